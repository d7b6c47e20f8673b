/*
 * Shows a playback's chat messages in a list inside a start-side drawer. initPresenter builds a
 * presenter with this view, and setPresenter stores it. The adapter keeps no data of its own and
 * reads the count and each message from the presenter. The presenter drives refreshes through the
 * notifyDataChanged methods, which also scroll toward the end. loadMessage shows the view, opens
 * the drawer, clears the ChatVM and hands it to the presenter. disConnect and destroy pass through
 * to the presenter. Switch-chat component events open or close the drawer, and entity-type player
 * events set visibility.
 */
package com.zenberix.playback.ui.component.oldchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.IPBUserModel;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.component.chat.LinearLayoutWrapManager;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.widget.custom.AutoExitDrawerLayout;
import com.zenberix.playback.util.PicturePreviewDialogFragment;

import pl.droidsonroids.gif.GifImageView;

public class OldChatComponent extends BaseComponent implements OldChatContract.View {

    private OldChatContract.Presenter presenter;
    private AutoExitDrawerLayout drawerLayout;
    private RelativeLayout chatContainer;
    private OldMessageAdapter messageAdapter;
    protected RecyclerView messageRecycleView;

    public OldChatComponent(Context context) {
        super(context);
    }

    /**
     * The checks run in order: teacher, then assistant, then the local user (number equal to the
     * custom info's userNumber) in fixed green, and everyone else in white. A teacher whose number
     * matches the local user still gets the teacher color.
     */
    private int getMsgSenderColor(IPBUserModel user) {
        if (user.getType() == LPConstants.LPUserType.Teacher) {
            return ContextCompat.getColor(getContext(), R.color.liveback_blue_300);
        }
        if (user.getType() == LPConstants.LPUserType.Assistant) {
            return ContextCompat.getColor(getContext(), R.color.live_orange);
        }
        if (statusGetter.getCustomInfo() != null && user.getNumber().equals(statusGetter.getCustomInfo().userNumber)) {
            return Color.parseColor("#1EB955");
        }
        return ContextCompat.getColor(getContext(), R.color.liveback_white);
    }

    protected int getMsgColor(IPBUserModel user) {
        // The message body color is white for every sender; because the method is protected, a
        // subclass can override it.
        return ContextCompat.getColor(getContext(), R.color.liveback_white);
    }

    private String getMsgType(LPConstants.LPUserType type) {
        if (type == LPConstants.LPUserType.Assistant) {
            return "辅导";
        }
        return "主讲";
    }

    @SuppressLint("WrongConstant")
    private void openOrCloseChat(boolean isOpen) {
        // false closes the start-side drawer and true opens it.
        if (!isOpen) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void clearChat() {
        // Only redraws from the presenter's current count; it removes no data, so the list empties
        // only if the presenter's source is already empty.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a run of full-width spaces, one per indent; 0 gives an empty string, which is what
     * getSpanText passes.
     */
    protected String getIndent(int indents) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < indents; i++) {
            indent.append("　");
        }
        return indent.toString();
    }

    protected SpannableStringBuilder getSpanText(IPBMsgModel model) {
        String fromName = model.getFrom().getName();
        // The local user's own messages use a fixed label instead of their name; this is checked
        // before truncation.
        if (statusGetter.getCustomInfo() != null && model.getFrom().getNumber().equals(statusGetter.getCustomInfo().userNumber)) {
            fromName = "我说";
        }
        // Names of 9 or more characters keep their first 8 plus an ellipsis; a 15-character name
        // becomes 11 characters, while an 8-character name is unchanged.
        if (fromName.length() >= 9) {
            fromName = fromName.substring(0, 8) + "···";
        }

        String msg = "";
        // Image and Emoji messages show only the sender and the colon; their content is carried by
        // the row's image instead.
        if (model.getMessageType() != LPConstants.MessageType.Image && model.getMessageType() != LPConstants.MessageType.Emoji) {
            msg = model.getContent();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getIndent(0) + fromName + ": " + msg);

        // With indent 0 and a name of length n, the sender color covers [0, n+1), which is the
        // name plus the colon. The body color covers the space and the message up to the end. For
        // "Amy: hi", "Amy:" is 0..4 and " hi" is 4..7. The "+ 0" terms match getIndent(0), so a
        // different indent needs both offsets changed.
        builder.setSpan(new ForegroundColorSpan(getMsgSenderColor(model.getFrom())), 0, fromName.length() + 0 + 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getMsgColor(model.getFrom())), 0 + fromName.length() + 1, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.OLD_CHAT_COMPONENT;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter receives this view; the reference used here is the one stored by
        // setPresenter.
        new OldChatComponentPresenter(this);
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        switch (eventCode) {
            case UIEventKey.CUSTOM_CODE_REQUEST_SWITCH_CHAT:
                // A true bool_data opens the drawer; false or a missing key closes it, since
                // getBoolean defaults to false.
                boolean isOpen = bundle.getBoolean("bool_data");
                openOrCloseChat(isOpen);
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_chat_old, null);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onInitView() {
        drawerLayout = (AutoExitDrawerLayout) findViewById(R.id.chat_drawer);
        chatContainer = (RelativeLayout) findViewById(R.id.chat_container);
        messageRecycleView = (RecyclerView) findViewById(R.id.message_view);
        messageRecycleView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        messageAdapter = new OldMessageAdapter();
        ((SimpleItemAnimator) messageRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        messageRecycleView.getItemAnimator().setChangeDuration(0);
        messageRecycleView.getItemAnimator().setAddDuration(0);
        messageRecycleView.getItemAnimator().setMoveDuration(0);
        messageRecycleView.getItemAnimator().setRemoveDuration(0);
        messageRecycleView.setAdapter(messageAdapter);
        //禁止drawerLayout出现时的滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        switch (eventCode) {
            case UIEventKey.CUSTOM_CODE_DISPATCH_ENTITY_TYPE:
                String result = bundle.getString("string_data");
                // Only the value "1" shows the chat; any other value, including null, hides it
                // with INVISIBLE, so it keeps its layout space.
                if (!"1".equals(result)) {
                    getView().setVisibility(View.INVISIBLE);
                } else {
                    getView().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public void loadMessage(ChatVM chatVM) {
        // The order matters: show the view, open the drawer, empty the ChatVM before the presenter
        // loads it, then refresh the list. The null checks let this run with no ChatVM or before a
        // presenter is set.
        getView().setVisibility(View.VISIBLE);
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
        if (chatVM != null) {
            chatVM.clearChat();
        }
        if (presenter != null) {
            presenter.load(chatVM);
        }
        clearChat();
    }

    public void disConnect() {
        if (presenter != null) {
            presenter.disConnect();
        }
        // Uses GONE, unlike the entity-type event, so the chat also gives up its layout space.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void notifyDataChanged() {
        messageAdapter.notifyDataSetChanged();
        // Redraws every row and then scrolls toward the item count, which is the end of the list.
        messageRecycleView.smoothScrollToPosition(messageAdapter.getItemCount());
    }

    @Override
    public void notifyDataChanged(int position) {
        // Expects the presenter's count to already include the message at position when this is
        // called.
        messageAdapter.notifyItemInserted(position);
        messageRecycleView.smoothScrollToPosition(messageAdapter.getItemCount());
    }

    @Override
    public void setPresenter(OldChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Holder for text rows inflated from the text item layout; the adapter fills only messageInfo.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView messageInfo;
        private TextView messageSenderType;
        private TextView markTv;
        private ImageView labelUrl;
        private TextView hitTvAfter;

        public TextViewHolder(View itemView) {
            super(itemView);
            messageInfo = itemView.findViewById(R.id.item_liveback_message_txt);
            messageSenderType = itemView.findViewById(R.id.item_liveback_message_type_txt);
            markTv = itemView.findViewById(R.id.item_liveback_message_type_mark_iv);
            labelUrl = itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
            hitTvAfter = itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
        }
    }

    /**
     * Holder for emoji rows; gifImg shows the message URL when there is one.
     */
    private static class EmojiViewHolder extends RecyclerView.ViewHolder {

        private TextView messageInfo;
        private TextView messageSenderType;
        private GifImageView gifImg;
        private TextView markTv;
        private ImageView labelUrl;
        private TextView hitTvAfter;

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

    /**
     * Holder for image rows; imgContainer wraps chatImg and takes the tap that opens the preview.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private TextView messageInfo;
        private TextView messageSenderType;
        private ImageView chatImg;
        private RelativeLayout imgContainer;
        private TextView markTv;
        private ImageView labelUrl;
        private TextView hitTvAfter;

        public ImageViewHolder(View itemView) {
            super(itemView);
            messageInfo = itemView.findViewById(R.id.item_liveback_message_txt);
            messageSenderType = itemView.findViewById(R.id.item_liveback_message_type_txt);
            chatImg = itemView.findViewById(R.id.item_liveback_message_chat_img);
            imgContainer = itemView.findViewById(R.id.item_liveback_message_img_container);
            markTv = itemView.findViewById(R.id.item_liveback_message_type_mark_iv);
            labelUrl = itemView.findViewById(R.id.item_live_message_from_text_type_personalityLabel);
            hitTvAfter = itemView.findViewById(R.id.item_live_message_from_text_type_mark_hit_tv_after);
        }
    }

    /**
     * Has no list of its own: every call reads the presenter, so the presenter must be set before
     * the RecyclerView asks for items.
     */
    private class OldMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        private static final int MESSAGE_TYPE_TEXT = 0;

        private static final int MESSAGE_TYPE_EMOJI = 1;

        private static final int MESSAGE_TYPE_IMAGE = 2;

        @Override
        public int getItemCount() {
            return presenter.getCount();
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Emoji and EmojiWithName map to the emoji layout and Image to the image layout;
            // everything else is text. EmojiWithName is not blanked by getSpanText, so its content
            // text still appears.
            switch (presenter.getMessage(position).getMessageType()) {
                case Emoji:
                case EmojiWithName:
                    return MESSAGE_TYPE_EMOJI;
                case Image:
                    return MESSAGE_TYPE_IMAGE;
                default:
                    return MESSAGE_TYPE_TEXT;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Skips binding when the position is past the presenter's current count, such as after
            // the data shrank before layout ran.
            if (position < presenter.getCount()) {
                IPBMsgModel model = presenter.getMessage(position);
                if (viewHolder instanceof TextViewHolder) {
                    TextViewHolder holder = (TextViewHolder) viewHolder;
                    // Only teacher and assistant messages get clickable email and web links; a
                    // mask of 0 turns linking off for others. The mask is set on every bind
                    // because holders are recycled.
                    if (model.getFrom().getType() != LPConstants.LPUserType.Teacher && model.getFrom().getType() != LPConstants.LPUserType.Assistant) {
                        holder.messageInfo.setAutoLinkMask(0x00000);
                    } else {
                        holder.messageInfo.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
                    }
                    holder.messageInfo.setText(getSpanText(model));

                } else if (viewHolder instanceof EmojiViewHolder) {
                    EmojiViewHolder holder = (EmojiViewHolder) viewHolder;
                    // A null URL hides the gif view, so a recycled row does not show an earlier
                    // image.
                    if (model.getUrl() != null) {
                        holder.gifImg.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(model.getUrl()).into(holder.gifImg);
                    } else {
                        holder.gifImg.setVisibility(View.GONE);
                    }
                    holder.messageInfo.setText(getSpanText(model));

                } else if (viewHolder instanceof ImageViewHolder) {
                    ImageViewHolder holder = (ImageViewHolder) viewHolder;
                    holder.imgContainer.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(model.getUrl()).into(holder.chatImg);
                    // The listener is set on every bind so it captures the current row's model URL
                    // for the preview dialog.
                    holder.imgContainer.setOnClickListener((view) -> {

                        PicturePreviewDialogFragment fragment = new PicturePreviewDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(PicturePreviewDialogFragment.PICTURE_IMAGE_URL, model.getUrl());
                        fragment.setArguments(bundle);
                        showDialogFragment(getContext(), fragment);
                    });
                    holder.messageInfo.setText(getSpanText(model));
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any view type other than the three known ones falls back to the text layout.
            if (viewType == MESSAGE_TYPE_TEXT) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wzzb_playback_chat_text_item, viewGroup, false);
                holder = new TextViewHolder(view);
            } else if (viewType == MESSAGE_TYPE_EMOJI) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wzzb_playback_chat_emoji_item, viewGroup, false);
                holder = new EmojiViewHolder(view);
            } else if (viewType == MESSAGE_TYPE_IMAGE) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wzzb_playback_chat_image_item, viewGroup, false);
                holder = new ImageViewHolder(view);
            } else {
                //默认
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wzzb_playback_chat_text_item, viewGroup, false);
                holder = new TextViewHolder(view);
            }
            return holder;
        }
    }
}
