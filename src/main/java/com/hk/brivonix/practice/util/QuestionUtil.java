/*
 * Builds the two listeners a RichTextLayout uses for question content. The first inflates a
 * fixed-size audio chip for custom items and stores its optional settings as view tags, so other
 * code can read them from the audio view. The second reacts to taps by opening an image gallery,
 * toggling audio playback or starting the video player, and it logs click events.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.model.QuestionItem;
import com.hk.brivonix.practice.ui.view.RichTextLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionUtil {

    public static RichTextLayout.OnCreateCustomViewListener createCustomViewListener() {
        // Default variant with no root group, custom id 0 and no top margin, so only the duration
        // tag is stored.
        return createCustomViewListener(null, 0, null);
    }

    /**
     * 创建音频自定义view的listener
     */
    public static RichTextLayout.OnCreateCustomViewListener createCustomViewListener(final ViewGroup viewGroup, final int viewId, final Integer radius) {
        return new RichTextLayout.OnCreateCustomViewListener() {
            @Override
            public View onCreateView(Context context, RichTextLayout.IRichTextItem data) {
                // Every custom item is sized 100 x 29 dp before its view is made, whatever kind of
                // item it is.
                data.setWidth(DpPx.dip2px(context, 100));
                data.setHeight(DpPx.dip2px(context, 29));
                View audioView = LayoutInflater.from(context).inflate(R.layout.practice_view_question_audio, null);

                // Only QuestionItem data gets the duration label and tags; any other item returns
                // the bare inflated layout.
                if (data instanceof QuestionItem) {
                    String timeFormatText = HomeworkAudioUtil.timeFormat(((QuestionItem) data).getAudioDuration());
                    ((TextView) audioView.findViewById(R.id.practice_view_question_audio_second)).setText(timeFormatText);
                    audioView.setTag(R.id.practice_suspension_audio_time, timeFormatText);
                    // A viewId of 0 means no custom id and a null radius means no margin, so those
                    // tags are left absent instead of being stored as empty values.
                    if (viewId != 0) {
                        audioView.setTag(R.id.practice_suspension_custom_id, viewId);
                    }
                    if (radius != null) {
                        audioView.setTag(R.id.practice_suspension_margin_top, radius);
                    }
                    if (viewGroup != null) {
                        audioView.setTag(R.id.practice_suspension_audio_root, viewGroup);
                    }
                }
                return audioView;
            }
        };
    }


    public static RichTextLayout.OnChildClickListener createChildClickListener(IEventId iEventId) {
        return new RichTextLayout.OnChildClickListener() {
            @Override
            public void onClick(View v, RichTextLayout.IRichTextItem item) {
                // Rich types 2, 3 and 7 are handled as image, audio and video; any other type does
                // nothing. Cases 2 and 7 cast the item to QuestionItem, so those items must be of
                // that class.
                switch (item.getRichType()) {
                    case 2:
                        // 图片：只处理类型为 image 的内容
                        if ("image".equals(((QuestionItem) item).getTypeEnum())) {
                            // The tapped image becomes a one-item gallery opened at index 0, with
                            // the tapped ImageView passed along as the source view.
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPhotoPath(item.getContent());
                            List<PhotoInfo> photoInfoList = new ArrayList<>();
                            photoInfoList.add(photoInfo);
                            PracticeJumper.imageGallery(v.getContext(), photoInfoList, 0, (ImageView) v);
                            if (iEventId != null && !TextUtils.isEmpty(iEventId.getImageEventId()))
                                HubbleUtil.onClickEventV2(v.getContext(), iEventId.getImageEventId(), iEventId.getLoggerId());
                        }
                        break;
                    case 3:
                        // 音频：播放或停止
                        ImageView icon = v.findViewById(R.id.practice_view_question_audio_icon);
                        // The tapped view and the item's content go to playOrStop, which chooses
                        // between starting and stopping playback.
                        HomeworkAudioUtil.playOrStop(v, item.getContent(), -1);
                        if (iEventId != null && !TextUtils.isEmpty(iEventId.getAudioEventId()))
                            HubbleUtil.onClickEventV2(v.getContext(), iEventId.getAudioEventId(), iEventId.getLoggerId());
                        break;
                    case 7:
                        // 视频：跳转播放
                        QuestionItem questionItem = (QuestionItem) item;
                        if (!TextUtils.isEmpty(questionItem.getContent()))
                            PracticeJumper.videoPlayer(questionItem.getContent());
                        // The video click is logged with a fixed event id and no logger id, even
                        // when the content is empty and no player opens.
                        HubbleUtil.onClickEventV2(v.getContext(), "5582616856651776", null);
                        break;
                }
            }
        };
    }

}
