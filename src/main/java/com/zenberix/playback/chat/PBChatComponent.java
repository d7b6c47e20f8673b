/*
 * Extends the shared chat component for playback. It builds each chat row's sender name and
 * message as colored spans, adds role badges, user labels and streak marks, and renders text,
 * emoji and image messages through the holder-specific branches of setBindViewHolder. A filter
 * button switches between all messages and teacher/assistant-only messages and flashes a hint
 * text, while a switch-chat component event shows or hides the message area. Above the messages, a
 * small RecyclerView lists quick-stats tags with counts: quickStatsUpdate stores each new model,
 * carries earlier counts over by tag name into quickStartCount, and redraws only the positions
 * whose count changed, so each item animates from its old value to its new one.
 */
package com.zenberix.playback.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralania.emoji.EmojiLoader;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.IPBUserModel;
import com.zenberix.pbvm.models.PBChatExtension;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.playback.chat.viewholder.EmojiViewHolder;
import com.zenberix.playback.chat.viewholder.ImageViewHolder;
import com.zenberix.playback.chat.viewholder.TextViewHolder;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.chat.ChatComponent;
import com.zenberix.playback.ui.component.chat.LinearLayoutWrapManager;
import com.zenberix.playback.ui.component.chat.quick.IncNumTextView;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.util.AnimHelper;
import com.zenberix.playback.util.DipUtil;
import com.baijiahulian.liveplayer.keyboard.LPDefEmoticons;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PicturePreviewDialogFragment;
import com.zenberix.playback.util.SkinAnalysisEngine;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PBChatComponent extends ChatComponent {

    private LinearLayout pbMessageNotice;
    private QuickStatsAdapter quickStatsAdapter;
    /**
     * Starts with no rank, so the adapter reports zero items until the first non-empty update
     * replaces it. After that it holds the latest model, whose tags and counts the adapter binds
     * by position.
     */
    private PBQuickStatsUpdateModel quickStatsUpdateModel = new PBQuickStatsUpdateModel();
    /**
     * Holds the count each position showed before the latest update. It is the animation start in
     * onBindViewHolder and the baseline for deciding which items changed. It starts as four zeros
     * and is widened when more tags arrive.
     */
    private int[] quickStartCount = new int[4];//记录每个item当前分值
    /**
     * Set by the switch-chat event and read by quickStatsUpdate, so the quick stats stay hidden
     * while chat is closed.
     */
    private boolean isOpenChat = true;////是否打开讨堂
    private LinearLayout pbChatContainer;
    private ImageView pbChatFilterIv;
    private RecyclerView quickStatsRecycleView;
    private TextView pbFilterHintTv;


    public PBChatComponent(Context context) {
        super(context);
    }

    @Override
    protected SpannableStringBuilder getSpanText(IPBMsgModel msg) {
        // Messages from the current user, matched by user number against statusGetter's custom
        // info, show the fixed label "我说" instead of their own name.
        String senderName = msg.getFrom().getName();
        if (statusGetter.getCustomInfo() != null && msg.getFrom().getNumber().equals(statusGetter.getCustomInfo().userNumber)) {
            senderName = "我说";
        }
        // Names of 9 or more characters keep their first 8 and get a trailing ellipsis, so
        // "abcdefghij" becomes "abcdefgh···"; 8-character names are left whole.
        if (senderName.length() >= 9) {
            senderName = senderName.substring(0, 8) + "···";
        }

        // Teacher and assistant rows are indented by two positions. The span ranges below count
        // getIndent's output as that many characters.
        int offsets = 0;
        if (msg.getFrom().getType() == LPConstants.LPUserType.Teacher || msg.getFrom().getType() == LPConstants.LPUserType.Assistant) {
            offsets = 2;
        }
        // Image and emoji messages show only the name and colon here, because their content is
        // drawn by the holder's image views instead.
        String s = msg.getMessageType() == LPConstants.MessageType.Image || msg.getMessageType() == LPConstants.MessageType.Emoji ? "" : msg.getContent();
        String senderContent = getIndent(offsets) + senderName + ": " + s;
        SpannableStringBuilder sp = new SpannableStringBuilder(senderContent);
        // The sender color covers the name plus its colon, and the message color covers everything
        // after. For example, a student "Tom" sending "hi" gives "Tom: hi", with sender color on
        // 0..4 and message color from 4 to the end; a teacher shifts both ranges by 2.
        sp.setSpan(new ForegroundColorSpan(getMsgSenderColor(msg.getFrom())), offsets,
                senderName.length() + offsets + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getMsgColor(msg.getFrom())), offsets + senderName.length() + 1,
                sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // When the user has a label URL, a space carrying an ImageSpan is put in front of the
        // text.
        if (msg.getChatExtension() != null && msg.getChatExtension().user != null && !TextUtils.isEmpty(msg.getChatExtension().user.labelUrl)) {
            Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.item_empty_bg);
            if (d != null) {
                sp.insert(0, " ");
                // The drawable is 50dp wide and zero high, so it reserves blank width at the start
                // of the line without adding height. The label itself is loaded by
                // setChatExtension into a separate image view.
                d.setBounds(0, 0, DipUtil.dip2px(getContext(), 50), 0);
                sp.setSpan(new ImageSpan(d), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    @Override
    public void onComponentEvent(int event, Bundle data) {
        super.onComponentEvent(event, data);
        switch (event) {
            case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_CHAT:
                // The stored flag also gates the quick-stats visibility in later quickStatsUpdate
                // calls, not just this toggle.
                isOpenChat = data.getBoolean("bool_data");
                if (isOpenChat) {
                    openOrCloseChat(true);
                } else {
                    openOrCloseChat(false);
                }
                break;
        }
    }

    @Override
    protected void onInitView() {

        // The parent sets up its own views first; the lookups below expect that layout to be in
        // place.
        super.onInitView();
        pbChatContainer = (LinearLayout) findViewById(R.id.chat_message_control_ll);
        pbChatContainer.setVisibility(View.VISIBLE);
        pbChatFilterIv = (ImageView) findViewById(R.id.chat_messgae_control_iv);
        //收起
        pbChatFilterIv.setSelected(false);
        pbFilterHintTv = (TextView) findViewById(R.id.liveback_fragment_chat_hint_tv);

        pbMessageNotice = (LinearLayout) findViewById(R.id.chat_message_notice_ll);
        quickStatsRecycleView = (RecyclerView) findViewById(R.id.chat_message_quick_stats_update_recycler);
        quickStatsRecycleView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        quickStatsAdapter = new QuickStatsAdapter();
        quickStatsRecycleView.setAdapter(quickStatsAdapter);

        //设置显示全部,老师或者助教
        pbChatFilterIv.setOnClickListener(v -> {
            if (presenter != null) {
                // The selected state is read before it is toggled, so the event and the filter get
                // the new state. Starting unselected, a click sends true, marks the button
                // selected, and calls showHintTv(false), which shows "只看老师发言". Clicks do nothing
                // until a presenter exists.
                notifyComponentEvent(UIEventKey.CUSTOM_CODE_SET_TAONLY, BundlePool.obtain(!pbChatFilterIv.isSelected()));
                showOnlyTeacherMsg(!pbChatFilterIv.isSelected());
                pbChatFilterIv.setSelected(!pbChatFilterIv.isSelected());
                showHintTv(!pbChatFilterIv.isSelected());
            }
        });
    }

    @Override
    protected LPConstants.PartnerType getPartnerType() {
        // Always HK here, so setBindViewHolder takes the HK image branch unless a subclass
        // overrides this.
        return LPConstants.PartnerType.HK;
    }

    @Override
    protected String getMarkHitTimes(PBChatExtension.User user) {
        // Users titled MVP, in either case, get no streak text.
        if (!TextUtils.isEmpty(user.title) && (user.title.equals("MVP") || user.title.equals("mvp"))) {
            return "";
        } else {
            // Streaks of 3 to 9 read as the number plus "连", so 5 gives "5连". Streaks of 10 or
            // more read "超神", and streaks below 3 give an empty string.
            if (user.successiveHitTimes >= 3) {
                if (user.successiveHitTimes >= 10) {
                    return "超神";
                } else {
                    return user.successiveHitTimes + "连";
                }
            } else {
                return "";
            }
        }
    }

    @Override
    protected void setBindViewHolder(RecyclerView.ViewHolder holder, IPBMsgModel msg) {
        // Label and mark views are set first for every holder type; the branches below then fill
        // in the type-specific content.
        setChatExtension(msg, holder);
        if (holder instanceof TextViewHolder) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.messageInfo.setText(getSpanText(msg));
            // Web and email links are made clickable only for teacher and assistant messages.
            if (msg.getFrom().getType() == LPConstants.LPUserType.Teacher ||
                    msg.getFrom().getType() == LPConstants.LPUserType.Assistant) {//只识别老师和助教的链接
                Linkify.addLinks(viewHolder.messageInfo, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            } else {
                // Other senders get the auto-link mask cleared, so a holder reused from a teacher
                // row does not keep linking.
                viewHolder.messageInfo.setAutoLinkMask(0);
            }
            setMessageSenderType(viewHolder.messageSenderType, msg);
        } else if (holder instanceof EmojiViewHolder) {
            EmojiViewHolder viewHolder = (EmojiViewHolder) holder;
            // The component's current width is passed so the emoji views can be sized against it.
            setEmojiParams(viewHolder.messageInfo, viewHolder.gifImg, msg, getView().getWidth());
            // A message URL takes priority and is loaded with Glide. Otherwise a content key found
            // in the built-in emoticon map is shown from local resources, and anything else hides
            // the image.
            if (msg.getUrl() != null) {
                viewHolder.gifImg.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(msg.getUrl()).into(viewHolder.gifImg);
            } else if (LPDefEmoticons.sXhsEmoticonHashMap.containsKey(msg.getContent())) {
                viewHolder.gifImg.setVisibility(View.VISIBLE);
                viewHolder.gifImg.setImageResource(EmojiLoader.getEmojiResourceId(getContext(), msg.getContent()));
            } else {
                viewHolder.gifImg.setVisibility(View.GONE);
            }
            viewHolder.messageInfo.setText(getSpanText(msg));
            setMessageSenderType(viewHolder.messageSenderType, msg);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // Clicking the image opens a preview dialog that is given the same message URL.
            if (getPartnerType() == LPConstants.PartnerType.HK) {
                viewHolder.imgContainer.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(msg.getUrl()).into(viewHolder.chatImg);
                viewHolder.imgContainer.setOnClickListener(v -> {
                    PicturePreviewDialogFragment fragment = new PicturePreviewDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(PicturePreviewDialogFragment.PICTURE_IMAGE_URL, msg.getUrl());
                    fragment.setArguments(bundle);
                    showDialogFragment(getContext(), fragment);
                });
            } else if (getPartnerType() == LPConstants.PartnerType.GT) {
                viewHolder.imgContainerGT.setVisibility(View.VISIBLE);
                viewHolder.imgContainerGT.setOnClickListener(v -> {
                    PicturePreviewDialogFragment fragment = new PicturePreviewDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(PicturePreviewDialogFragment.PICTURE_IMAGE_URL, msg.getUrl());
                    fragment.setArguments(bundle);
                    showDialogFragment(getContext(), fragment);
                });
            }

            // The caption is set for every image row, so the sender name and colon appear beside
            // the picture.
            viewHolder.messageInfo.setText(getSpanText(msg));
            setMessageSenderType(viewHolder.messageSenderType, msg);
        }
    }

    private void setChatExtension(IPBMsgModel msg, RecyclerView.ViewHolder holder) {
        // Each holder type gets the same treatment. Every path sets all three views, label, mark
        // and hitTvAfter, to visible or gone, so a recycled holder never keeps the previous row's
        // state.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            if (msg.getChatExtension() != null && msg.getChatExtension().user != null) {

                if (msg.getChatExtension().user.labelUrl != null && !msg.getChatExtension().user.labelUrl.equals("")) {
                    textViewHolder.labelUrl.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(msg.getChatExtension().user.labelUrl).into(textViewHolder.labelUrl);
                } else {
                    textViewHolder.labelUrl.setVisibility(View.GONE);
                }

                // A non-empty title shows the mark views even when getMarkHitTimes returns an
                // empty string, for example for an MVP or a streak below 3.
                if (msg.getChatExtension().user.title != null && !msg.getChatExtension().user.title.equals("")) {
                    textViewHolder.markTv.setVisibility(View.VISIBLE);
                    textViewHolder.hitTvAfter.setVisibility(View.VISIBLE);
                    textViewHolder.markTv.setText(getMarkHitTimes(msg.getChatExtension().user));
                } else {
                    textViewHolder.hitTvAfter.setVisibility(View.GONE);
                    textViewHolder.markTv.setVisibility(View.GONE);
                }

            } else {
                // With no extension or no user, all three extra views are hidden.
                textViewHolder.labelUrl.setVisibility(View.GONE);
                textViewHolder.hitTvAfter.setVisibility(View.GONE);
                textViewHolder.markTv.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmojiViewHolder) {
            EmojiViewHolder emojiViewHolder = (EmojiViewHolder) holder;
            if (msg.getChatExtension() != null && msg.getChatExtension().user != null) {

                if (msg.getChatExtension().user.labelUrl != null && !msg.getChatExtension().user.labelUrl.equals("")) {
                    emojiViewHolder.labelUrl.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(msg.getChatExtension().user.labelUrl).into(emojiViewHolder.labelUrl);
                } else {
                    emojiViewHolder.labelUrl.setVisibility(View.GONE);
                }

                if (msg.getChatExtension().user.title != null && !msg.getChatExtension().user.title.equals("")) {
                    emojiViewHolder.markTv.setVisibility(View.VISIBLE);
                    emojiViewHolder.hitTvAfter.setVisibility(View.VISIBLE);
                    emojiViewHolder.markTv.setText(getMarkHitTimes(msg.getChatExtension().user));
                } else {
                    emojiViewHolder.hitTvAfter.setVisibility(View.GONE);
                    emojiViewHolder.markTv.setVisibility(View.GONE);
                }

            } else {
                emojiViewHolder.labelUrl.setVisibility(View.GONE);
                emojiViewHolder.hitTvAfter.setVisibility(View.GONE);
                emojiViewHolder.markTv.setVisibility(View.GONE);
            }
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            if (msg.getChatExtension() != null && msg.getChatExtension().user != null) {

                if (msg.getChatExtension().user.labelUrl != null && !msg.getChatExtension().user.labelUrl.equals("")) {
                    imageViewHolder.labelUrl.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(msg.getChatExtension().user.labelUrl).into(imageViewHolder.labelUrl);
                } else {
                    imageViewHolder.labelUrl.setVisibility(View.GONE);
                }
                if (msg.getChatExtension().user.title != null && !msg.getChatExtension().user.title.equals("")) {
                    imageViewHolder.markTv.setVisibility(View.VISIBLE);
                    imageViewHolder.hitTvAfter.setVisibility(View.VISIBLE);
                    imageViewHolder.markTv.setText(getMarkHitTimes(msg.getChatExtension().user));
                } else {
                    imageViewHolder.hitTvAfter.setVisibility(View.GONE);
                    imageViewHolder.markTv.setVisibility(View.GONE);
                }
            } else {
                imageViewHolder.labelUrl.setVisibility(View.GONE);
                imageViewHolder.hitTvAfter.setVisibility(View.GONE);
                imageViewHolder.markTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Teacher, assistant, the current user, and all other students each get their own name color,
     * checked in that order. A teacher who is also the current user therefore still gets the
     * teacher color.
     */
    private int getMsgSenderColor(IPBUserModel user) {
        if (user.getType() == LPConstants.LPUserType.Teacher) {
            return ContextCompat.getColor(getContext(), R.color.liveback_blue_300);
        } else if (user.getType() == LPConstants.LPUserType.Assistant) {
            return ContextCompat.getColor(getContext(), R.color.live_orange);
        } else {
            //自己发送的文字高亮
            if (statusGetter.getCustomInfo() != null && user.getNumber().equals(statusGetter.getCustomInfo().userNumber)) {
                // The current user's own name uses a fixed literal color rather than a resource.
                return Color.parseColor("#1EB955");
            }

            return ContextCompat.getColor(getContext(), R.color.live_chat_student_name);
        }
    }

    @Override
    protected int getMsgColor(IPBUserModel user) {
        // Message text uses one color for every sender; only the name color varies.
        return ContextCompat.getColor(getContext(), R.color.live_gray_800);
    }

    @Override
    protected void setMessageSenderType(TextView messageTypeTv, IPBMsgModel msg) {
        // Only teacher and assistant rows show a role badge; it is hidden for everyone else so
        // recycled holders stay clean.
        if (msg.getFrom().getType() == LPConstants.LPUserType.Teacher ||
                msg.getFrom().getType() == LPConstants.LPUserType.Assistant) {
            messageTypeTv.setText(getMsgType(msg.getFrom().getType()));
            messageTypeTv.setBackgroundDrawable(getMsgTypeBg(msg.getFrom().getType()));
            messageTypeTv.setVisibility(View.VISIBLE);
        } else {
            messageTypeTv.setVisibility(View.GONE);
        }
    }

    private String getMsgType(LPConstants.LPUserType type) {
        // This is only called for teachers and assistants, so any type other than assistant is
        // labelled as the main teacher.
        return type == LPConstants.LPUserType.Assistant ? "辅导" : "主讲";
    }

    private Drawable getMsgTypeBg(LPConstants.LPUserType type) {
        return type == LPConstants.LPUserType.Assistant ?
                ContextCompat.getDrawable(getContext(), R.drawable.wzzb_shape_bg_corners_5dp_color_orange) :
                ContextCompat.getDrawable(getContext(), R.drawable.wzzb_shape_bg_corners_5dp_color_blue_200);
    }

    private void openOrCloseChat(boolean open) {

        // Opening shows the message and quick-stats lists, hides the notice, and reports a click
        // statistic. The quick-stats list is shown unconditionally here; the next quickStatsUpdate
        // applies its own visibility rules again.
        if (open) {
            pbMessageNotice.setVisibility(View.GONE);//公告
            messageRecycleView.setVisibility(View.VISIBLE);
            quickStatsRecycleView.setVisibility(View.VISIBLE);
            pbChatContainer.setVisibility(View.VISIBLE);
            PBActionStatistics.getInstance().onClickReport(getContext(), "4682934790023168");
        } else {
            // Closing hides the filter container entirely, but only makes the lists invisible, so
            // they keep their layout space.
            pbChatContainer.setVisibility(View.GONE);
            pbMessageNotice.setVisibility(View.VISIBLE);//公告
            pbMessageNotice.setVisibility(View.VISIBLE);//公告
            messageRecycleView.setVisibility(View.INVISIBLE);
            quickStatsRecycleView.setVisibility(View.INVISIBLE);
            PBActionStatistics.getInstance().onClickReport(getContext(), "4682933729454080");
        }

    }

    @Override
    public void setQuickStats(PBQuickStatsUpdateModel updateModel) {
        quickStatsUpdate(updateModel);
    }

    private void quickStatsUpdate(PBQuickStatsUpdateModel updateModel) {
        // A null model or an empty tag list clears the stats: the list is hidden, the model is
        // reset to an empty one, and all recorded start values drop back to zero.
        if (updateModel == null || updateModel.rank.tags.length == 0) {
            quickStatsAdapter.notifyDataSetChanged();
            quickStatsUpdateModel = new PBQuickStatsUpdateModel();
            quickStatsRecycleView.setVisibility(View.GONE);
            // The loop is bound to the size of quickStartCount, which grows to fit the tag count
            // before the recording loop.
            for (int i = 0; i < quickStartCount.length; i++) {
                quickStartCount[i] = 0;
            }
            return;
        }
        //显示控制
        if (presenter != null && isSeeTeacher() && isOpenChat) {
            quickStatsRecycleView.setVisibility(View.VISIBLE);
        } else {
            quickStatsRecycleView.setVisibility(View.GONE);
        }


        //记录数值
        if (quickStartCount.length < updateModel.rank.tags.length) {
            quickStartCount = Arrays.copyOf(quickStartCount, updateModel.rank.tags.length);
        }
        // Each new tag takes the previous count of the tag with the same name, whatever its old
        // position. For example, old tags [A,B] with counts ["3","5"] and new tags [B,A,C] set
        // positions 0 and 1 to 5 and 3, while position 2 keeps its earlier value. Counts must be
        // integer strings, since Integer.parseInt throws otherwise.
        for (int i = 0; i < updateModel.rank.tags.length; i++) {
            if (quickStatsUpdateModel.rank != null) {
                for (int j = 0; j < quickStatsUpdateModel.rank.tags.length; j++) {
                    if (updateModel.rank.tags[i].equals(quickStatsUpdateModel.rank.tags[j])) {
                        quickStartCount[i] = Integer.parseInt(quickStatsUpdateModel.rank.counts[j]);
                    }
                }
            }
        }
        // The new model replaces the old only after the carry-over loop has read the old counts.
        quickStatsUpdateModel = updateModel;
        //判断是否需要更新界面item
        for (int j = 0; j < quickStatsUpdateModel.rank.tags.length; j++) {
            if (!quickStatsUpdateModel.rank.counts[j].equals(String.valueOf(quickStartCount[j]))) {
                quickStatsAdapter.notifyItemChanged(j);
            }
        }

    }

    /**
     * 顶部配置item
     */
    private class QuickStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same item layout; there is one view type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzzb_item_quick_stats_update_layout, parent, false);
            return new QuickStatsHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            QuickStatsHolder quickStatsHolder = (QuickStatsHolder) holder;
            // Skin fonts and colors are applied on every bind, with the named skin keys falling
            // back to the default color resources.
            SkinAnalysisEngine.getInstance().setViewFount(quickStatsHolder.mark);
            int innerColorValue = SkinAnalysisEngine.getInstance().getResourceId("liveback_quick_stats_inner_color", R.color.liveback_orange_310);
            int outColorValue = SkinAnalysisEngine.getInstance().getResourceId("liveback_quick_stats_out_color", R.color.liveback_white);
            quickStatsHolder.divider.setInnerAndOutColor(getContext().getResources().getColor(innerColorValue), getContext().getResources().getColor(outColorValue));
            quickStatsHolder.count.setInnerAndOutColor(getContext().getResources().getColor(innerColorValue), getContext().getResources().getColor(outColorValue));
            SkinAnalysisEngine.getInstance().setViewSkin(quickStatsHolder.mark);

            // The tag text and count come from the same position in the current model's parallel
            // tags and counts arrays.
            quickStatsHolder.mark.setText(quickStatsUpdateModel.rank.tags[position]);

            // Counts of 99999 or more are shown as the fixed text 99999 with no animation.
            if (Integer.parseInt(quickStatsUpdateModel.rank.counts[position]) >= 99999) {
                quickStatsHolder.count.setText("99999");
                return;
            }
            /*
             * 实现数字递增的动画
             * */
            quickStatsHolder.count
                    .setDuration(2.0f)//设置动画时间
                    .setStartAndEndNumber(quickStartCount[position], Integer.parseInt(quickStatsUpdateModel.rank.counts[position]))//设置起始数字
                    .start();
        }

        @Override
        public int getItemCount() {
            // Zero items while the model has no rank, which is both the initial state and the
            // state after a clearing update.
            if (quickStatsUpdateModel.rank == null) {
                return 0;
            } else {
                return quickStatsUpdateModel.rank.tags.length;
            }
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID.
            return position;
        }

    }

    private static class QuickStatsHolder extends RecyclerView.ViewHolder {

        TextView mark;
        IncNumTextView count;
        IncNumTextView divider;

        /**
         * Caches the three item views once per holder, so binding does no view lookups.
         */
        QuickStatsHolder(View itemView) {
            super(itemView);
            mark = (TextView) itemView.findViewById(R.id.item_quick_stats_update_mark);
            count = (IncNumTextView) itemView.findViewById(R.id.item_quick_stats_update_count);
            divider = (IncNumTextView) itemView.findViewById(R.id.item_quick_stats_update_divider);
        }
    }

    /**
     * The flag only picks the text: true shows "查看全部发言", false shows "只看老师发言". The hint is
     * animated either way.
     */
    public void showHintTv(boolean visible) {
        if (visible) {
            pbFilterHintTv.setText("查看全部发言");
        } else {
            pbFilterHintTv.setText("只看老师发言");
        }
        // The hint slides in from the bottom and out again, with 2 seconds passed to AnimHelper.
        AnimHelper.bottomEnterExit(getContext(), pbFilterHintTv, 2, TimeUnit.SECONDS);
    }
}
