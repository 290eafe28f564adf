/*
 * Lists Hindi songs in a vertical RecyclerView. On each onCreateView it inflates the shared list
 * layout, rebuilds hindiList in place, and hands that list plus the hosting activity to a
 * SongAdapter. The list is a field kept across view recreation, so the fill step resets it rather
 * than appending.
 */
package com.weldaza.hanumanchalisa.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.weldaza.hanumanchalisa.R
import com.weldaza.hanumanchalisa.adapter.SongAdapter
import com.weldaza.hanumanchalisa.model.SongItem

import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 */
class HindiSongFragment : Fragment() {

    /**
     * Held by the fragment, not the view, so its contents persist while views are destroyed and
     * rebuilt.
     */
    val hindiList: ArrayList<SongItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)
        // Must run before the adapter below is constructed so the adapter is given the filled
        // list.
        fillHindiSongList()

        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            // this@HindiSongFragment is required because within with() the receiver is the
            // RecyclerView.
            layoutManager = LinearLayoutManager(this@HindiSongFragment.activity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            // Throws a NullPointerException if the fragment has no activity at this point.
            adapter = SongAdapter(hindiList, activity!!)
        }

        return view
    }

    fun fillHindiSongList() {
        // Without clearing, a second onCreateView would append another twelve entries, leaving
        // twenty-four rows with each song shown twice.
        hindiList.clear()
        // Each entry passes a title, a drawable id, a url string made of an id followed by query
        // parameters, and a float size, in SongItem's constructor order.
        hindiList.add(SongItem("सुंदर कांड", R.drawable.icon, "1e2o-oCg61Q3zcyhGAQ7KdfyJmT38-K-F?alt=media&key=YOUR_API_KEY",  69.78f))
        hindiList.add(SongItem("अमृतवाणी", R.drawable.anuradha, "1hoAe8zj02XO8OgeMrdAPuEfxaI1EoC00?alt=media&key=YOUR_API_KEY", 63.86f))
        hindiList.add(SongItem("हनुमान गाथा", R.drawable.kumar_vishu, "1soZMzVCUeY3rH6xMGrX_2ZmsN2Hg-EBP?alt=media&key=YOUR_API_KEY", 63.86f))
        hindiList.add(SongItem("लखबीर सिंह लक्खा स्पेशल", R.drawable.lbl, "1zmlKaJx6ClIxPfUHgFDhac2ZrbgUN7Io?alt=media&key=YOUR_API_KEY", 63.86f))
        hindiList.add(SongItem("जय हो जय हो", R.drawable.lbl, "1amJzZCpiAyGkXywdxJRf0ZPUwb1UlHIf?alt=media&key=YOUR_API_KEY", 75.74f))
        hindiList.add(SongItem("खुश होगें हनुमान", R.drawable.lbl, "1XWqIhnhpPutYhLXiYs55LWSXJxuFYpMb?alt=media&key=YOUR_API_KEY", 69.13f))
        hindiList.add(SongItem("पावन तनय संकच मोचन", R.drawable.lbl, "1AYgFIFQ0U7WN0fQYM3qxwjUmQqKf3dWD?alt=media&key=YOUR_API_KEY", 69.78f))
        hindiList.add(SongItem("राम न मिलेंगे हनुमान के बीना", R.drawable.lbl, "1zmlKaJx6ClIxPfUHgFDhac2ZrbgUN7Io?alt=media&key=YOUR_API_KEY", 69.78f))
        hindiList.add(SongItem("आजा लौट के आजा हनुमान", R.drawable.icon, "15Mee7FlHwz6ojZPnKTCLxSt8jhXOYnx4?alt=media&key=YOUR_API_KEY", 69.78f))
        hindiList.add(SongItem("जय बजरंग बली", R.drawable.icon, "1uSDpT0Oh94EMML0T2pjxhBtNUx35NSrP?alt=media&key=YOUR_API_KEY", 69.78f))
        hindiList.add(SongItem("तेरी जय हो", R.drawable.icon, "11VvPC4UqY-SV76PKwSD3BQxP6KvgXLzF?alt=media&key=YOUR_API_KEY", 69.78f))
        hindiList.add(SongItem("हनुमान जी स्पेशल भजन", R.drawable.icon, "1c-6bnOT6gsp8aK4YytDtrQDBDhkBnS0B?alt=media&key=YOUR_API_KEY", 69.78f))
    }
}
