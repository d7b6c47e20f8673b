/*
 * Holds one chat list row made of two text views, one for the name and one for the content, for a
 * RecyclerView adapter to fill in.
 */
package com.baijiahulian.live.ui.workshop.chat.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiahulian.live.ui.R

class TextViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){

    /**
     * Each view is looked up by id on first access and cached after that.
     */
    val textViewName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.work_shop_item_chat_view_text_name)
    }
    val textViewContent: TextView by lazy {
        itemView.findViewById<TextView>(R.id.work_shop_item_chat_view_text_content)
    }

}
