/*
 * Holds the views of one chat row that shows an image message, found once when the row is created
 * so a RecyclerView adapter can rebind recycled rows cheaply. Besides the text, sender type, mark
 * and label views shared with the other chat holders, it keeps the picture, its container and a
 * separate tappable container.
 */
package com.zenberix.playback.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberix.playback.ui.R;

/**
 * Description:
 * <p>
 *      ChatImage
 * <p>
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    //消息文本
    public TextView messageInfo, messageSenderType;
    //消息图片
    public ImageView chatImg;
    //消息图片容器
    public RelativeLayout imgContainer;
    // 点击查看图片容器
    public RelativeLayout imgContainerGT;
    //标签信息
    public TextView markTv;
    // 用户等级icon
    public ImageView labelUrl;
    // 用户昵称后的文案
    public TextView hitTvAfter;

    /**
     * Ids missing from the inflated layout leave the matching field null.
     */
    public ImageViewHolder(View itemView) {
        super(itemView);
        messageInfo = itemView.findViewById(R.id.item_liveback_message_txt);
        messageSenderType = itemView.findViewById(R.id.item_liveback_message_type_txt);
        chatImg = itemView.findViewById(R.id.item_liveback_message_chat_img);
        imgContainer = itemView.findViewById(R.id.item_liveback_message_img_container);
        imgContainerGT = itemView.findViewById(R.id.live_item_chat_message_image_click);
        markTv = itemView.findViewById(R.id.item_liveback_message_type_mark_iv);
        labelUrl = itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
        hitTvAfter = itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
    }



}
