/*
 * Holds one chat list row made of a name text view and an emoji image view, for a RecyclerView
 * adapter to fill in.
 */
package com.baijiahulian.live.ui.workshop.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiahulian.live.ui.R

class EmojiViewHolder(itemView:View) :RecyclerView.ViewHolder(itemView){
    /**
     * Each view is looked up by id on first access and cached after that.
     */
    val emojiViewName: TextView by lazy {
        itemView.findViewById<TextView>(R.id.work_shop_item_chat_view_emoji_name)
    }
    val emojiViewContent: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.work_shop_item_chat_view_emoji_content)
    }

}
