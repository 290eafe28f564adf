/*
 * Binds SongItem entries to RecyclerView cards showing title, size, image and a download icon. On
 * each bind, the icon is hidden if the song's local file already exists. Tapping a card opens
 * PlayGeetJavaActivity with the song URL. Tapping the icon checks write permission, connectivity
 * and free memory in turn, then hides the icon and starts DownloadService with the URL and title.
 */
package com.weldaza.hanumanchalisa.adapter

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.weldaza.hanumanchalisa.PlayGeetJavaActivity
import com.weldaza.hanumanchalisa.R
import com.weldaza.hanumanchalisa.model.SongItem
import com.weldaza.hanumanchalisa.network.Constaint
import com.weldaza.hanumanchalisa.network.DownloadService
import com.splunk.mint.Mint

class SongAdapter(val mValues: ArrayList<SongItem>, val context: FragmentActivity) : RecyclerView.Adapter<SongAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues.get(position)
        holder.name.text = item.title
        // The size is shown as given, e.g. size "3.5" renders as File Size 3.5mb, with no space
        // before mb.
        holder.size.text = "File Size " + item.size + "mb"
        // Visibility is set on both branches because holders are recycled; a holder last used for
        // a downloaded song would otherwise keep its icon hidden.
        if (getPathAvailable(item.url)) {
            holder.mDownload.visibility = View.GONE
        } else {
            holder.mDownload.visibility = View.VISIBLE
        }
        Glide.with(context).load(item.imagePath).override(120, 100).into(holder.mImage)
        holder.mCardView.setOnClickListener(View.OnClickListener { v ->
            if (!Constaint.isConnected(context) && holder.mDownload.visibility != View.GONE) {
                Snackbar.make(v, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()
            } else {
                val intent = Intent(context, PlayGeetJavaActivity::class.java)
                intent.putExtra("key", 0)
                intent.putExtra("url", item.url)
                context.startActivity(intent)

                Mint.logEvent(item.url + " button pressed")

            }
        })
        holder.mDownload.setOnClickListener(View.OnClickListener { v ->
            if (checkPermission()) {
                if (Constaint.isConnected(context)) {
                    if (Constaint.getAvailableMemory()) {
                        // Hidden right away, before the service finishes, so the icon stays hidden
                        // until the next bind checks the file again.
                        holder.mDownload.visibility = View.GONE
                        var intent = Intent(context, DownloadService::class.java)
                        intent.putExtra("url", item.url)
                        intent.putExtra("name", item.title)
                        context.startService(intent)
                        Mint.logEvent(item.url + "Download button pressed")

                    } else {
                        Snackbar.make(v, "आपकी डिवाइस स्टोरेज फुल है कृपया कुछ फाइल्स को हटा दें फिर डाउनलोड करें। धन्यवाद!", Snackbar.LENGTH_LONG).show()

                    }
                } else {
                    Snackbar.make(v, "Internet not available, Cross check your internet connectivity and try again.", Snackbar.LENGTH_LONG).show()


                }
            } else {
                requestPermission()
            }


        })

    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermission() {
        // Request code 1 matches the value of PERMISSION_REQUEST_CODE in SongListActiviy.
        ActivityCompat.requestPermissions(context, arrayOf(WRITE_EXTERNAL_STORAGE), 1)
    }

    /**
     * Returns true only when the file that Constaint.getSongFile maps from this URL exists on
     * disk; it also logs that path on every call, which means on every bind.
     */
    fun getPathAvailable(url: String): Boolean {

        var file = Constaint.getSongFile(url)
        Log.e("PATH", file.absolutePath)
        if (!file.exists())
            return false
        return true
    }

    /**
     * Each lookup throws if fragment_item lacks the id or the view is of another type.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val name: TextView = mView.findViewById(R.id.name)
        val size: TextView = mView.findViewById(R.id.size)
        val mImage: ImageView = mView.findViewById(R.id.image)
        val mDownload: ImageView = mView.findViewById(R.id.download)
        val mCardView: CardView = mView.findViewById(R.id.card_view)
        override fun toString(): String {
            return super.toString() + " '" + name.getText() + "'"
        }

    }



}
