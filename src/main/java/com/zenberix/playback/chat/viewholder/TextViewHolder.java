/*
 * Holds the views of a text-only chat row, looked up once per created row so a RecyclerView
 * adapter can rebind recycled rows without searching the view tree again.
 */
package com.zenberix.playback.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberix.playback.ui.R;

/**
 * 普通文本聊天消息 || 系统消息 || 上麦申请
 *
 */
public class TextViewHolder extends RecyclerView.ViewHolder {

    //消息文本
    public TextView messageInfo, messageSenderType;
    public TextView markTv;

    // 用户等级icon
    public ImageView labelUrl;
    // 用户昵称后的文案
    public TextView hitTvAfter;

    /**
     * Reads the same five ids as the emoji and image holders, without their media views; a layout
     * lacking one of them leaves that field null.
     */
    public TextViewHolder(View itemView) {
        super(itemView);
        messageInfo = itemView.findViewById(R.id.item_liveback_message_txt);
        messageSenderType = itemView.findViewById(R.id.item_liveback_message_type_txt);
        markTv = itemView.findViewById(R.id.item_liveback_message_type_mark_iv);
        labelUrl = itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
        hitTvAfter = itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
    }
}
