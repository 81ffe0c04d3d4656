/*
 * Binds FileInfo rows to item_home views for a RecyclerView. setList copies the given items into
 * list and redraws everything. The click and long-click listeners are optional and receive the
 * item bound to the row.
 */
package com.belvenor.sjcdsc.ui.adapter

import android.annotation.SuppressLint
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.bean.FileInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.item_home.view.*

/** The rows of a file list: name, size and date. The list is the adapter's own copy. */
class HomeAdapter : RecyclerView.Adapter<HomeAdapter.Holder>() {
    interface OnItemClickListener {
        fun onItemClick(pos: Int, item: FileInfo, data: Boolean)
    }

    interface LongItemClickListener {
        fun onItemLongClick(pos: Int, item: FileInfo)
    }

    // This list is public and mutable, and MediaActivity keeps a reference to it, so a later
    // setList or clear also empties that reference.
    val list = ArrayList<FileInfo>()
    private var onItemClickListener: OnItemClickListener? = null
    private var longItemClickListener: LongItemClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setList(data: List<FileInfo>) {
        list.clear()
        // Because the items are copied, later changes to the caller's list show only after another
        // setList.
        list.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setLongItemClickListener(listener: LongItemClickListener) {
        longItemClickListener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.itemView.name.text = item.fileName
        holder.itemView.size.text = Formatter.formatFileSize(holder.itemView.context, item.fileSize)
        // time is in epoch milliseconds and is formatted in the device's locale and time zone.
        holder.itemView.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.time))
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so it reflects any moves since binding; the
            // last argument is always false here.
            onItemClickListener?.onItemClick(holder.adapterPosition, item, false)
        }
        holder.itemView.setOnLongClickListener {
            longItemClickListener?.onItemLongClick(holder.adapterPosition, item)
            // Returning true consumes the long press, so the plain click listener does not fire as
            // well.
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
