/*
 * Holds the views of one chat row that shows a GIF emoji, looked up once from the inflated item
 * view so a RecyclerView adapter can rebind recycled rows without searching again. Every field is
 * public and is filled by whoever binds the row.
 */
package com.zenberix.playback.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenberix.playback.ui.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description:
 * <p>
 *      ChatText
 * <p>
 */
public class EmojiViewHolder extends RecyclerView.ViewHolder {

    //消息文本
    public TextView messageInfo, messageSenderType;
    //Gif
    public GifImageView gifImg;
    //标签信息
    public TextView markTv;
    // 用户等级icon
    public ImageView labelUrl;
    // 用户昵称后的文案
    public TextView hitTvAfter;

    /**
     * Each lookup yields null when the inflated layout lacks that id, so the row layout must carry
     * all six ids.
     */
    public EmojiViewHolder(View itemView) {
        super(itemView);
        messageInfo = itemView.findViewById(R.id.item_liveback_message_txt);
        messageSenderType = itemView.findViewById(R.id.item_liveback_message_type_txt);
        gifImg = itemView.findViewById(R.id.item_liveback_message_gif_img);
        markTv = itemView.findViewById(R.id.item_liveback_message_type_mark_iv);
        labelUrl = itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
        hitTvAfter = itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
    }
}
