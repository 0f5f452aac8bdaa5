/*
 * Shows a list of strings in a RecyclerView, one row per string, so an empty list gives no rows.
 * Each row is inflated from frame_item_stopservicecontent, and its TextView
 * frame_stopservicecontent_tv_id gets the string at that row's position.
 */
package com.tortenor.mobile.overseas.frame.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortenor.mobile.overseas.frame.R

class StopServiceContentAdapter(private val contentItemList: List<String>) :
    RecyclerView.Adapter<StopServiceContentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.frame_item_stopservicecontent, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contentItemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = contentItemList[position]
        holder.contentTv.text = result
    }

    /**
     * Finds the TextView once when the holder is made, so rebinding a recycled row only sets its
     * text.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val contentTv: TextView
        init {
            contentTv = view.findViewById(R.id.frame_stopservicecontent_tv_id)
        }

    }

}
