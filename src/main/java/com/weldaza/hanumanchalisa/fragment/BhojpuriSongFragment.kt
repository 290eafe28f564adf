/*
 * Shows a fixed set of songs in a vertical RecyclerView. onCreateView inflates the shared list
 * layout, refills bhojpuriList, then builds a SongAdapter over that same list, so the fill must
 * run before the adapter is created.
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

class BhojpuriSongFragment : Fragment() {

    /**
     * Lives with the fragment instance rather than its view, so it outlasts each onCreateView
     * call.
     */
    val bhojpuriList: ArrayList<SongItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)
        fillBhojpuriSongList()

        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            // Inside with() the receiver is the RecyclerView, so the fragment's activity needs the
            // labelled this.
            layoutManager = LinearLayoutManager(this@BhojpuriSongFragment.activity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            // activity!! throws if the fragment is not attached to an activity when the view is
            // created.
            adapter = SongAdapter(bhojpuriList, activity!!)
        }

        return view
    }

    /**
     * Holds a single entry; the list is cleared first, so a recreated view doesn't repeat it.
     */
    fun fillBhojpuriSongList() {
        bhojpuriList.clear()
        bhojpuriList.add(SongItem("मनोज तिवारी", R.drawable.hanumanji2, "bhojpuri/HITS_OF_MANOJ_TIWARI",  68.5f))
    }
}
