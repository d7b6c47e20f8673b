/*
 * Shows playback chat messages in a RecyclerView placed in the lower-right corner of the player,
 * acting as the View side of the chat contract. The adapter keeps no list of its own: counts and
 * messages come from the presenter, which reads them from the ChatVM passed to loadMessage. The
 * scrolling flag is set by the scroll listener and mirrored to the presenter. While the user drags
 * or the list settles, it suppresses every adapter refresh. Subclasses decide how each message row
 * is bound and how quick stats are shown.
 */
package com.zenberix.playback.ui.component.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.chat.ChatVM;
import com.zenberix.pbvm.models.IPBMsgModel;
import com.zenberix.pbvm.models.IPBUserModel;
import com.zenberix.pbvm.models.PBChatExtension;
import com.zenberix.pbvm.models.PBQuickStatsUpdateModel;
import com.zenberix.playback.chat.viewholder.EmojiViewHolder;
import com.zenberix.playback.chat.viewholder.ImageViewHolder;
import com.zenberix.playback.chat.viewholder.TextViewHolder;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;

import pl.droidsonroids.gif.GifImageView;

public abstract class ChatComponent extends BaseComponent implements ChatComponentContract.View {

    protected RelativeLayout chatRootRL;

    protected RecyclerView messageRecycleView;

    private MessageAdapter messageAdapter;

    protected ChatComponentContract.Presenter presenter;

    /**
     * True while the list is not idle. The notify methods and clearChat return early while it is
     * set, and nothing here refreshes the list once it turns false.
     */
    private boolean scrolling = false;

    public ChatComponent(Context context) {
        super(context);
    }

    /**
     * Depends on mWidth, mHeight and the profiled margins, so it runs from onViewMeasuredOver. The
     * int cast applies before dividing, so both divisions are integer divisions. With mWidth 1920
     * and mProfiledWidth 40, width is 1840 / 4 = 460. With mHeight 1080 and mProfiledHeight 30,
     * height is 1020 / 3 * 2 = 680. profiledScreenDialogWidth then becomes 460 + 40 = 500. Casting
     * the layout params requires chatRootRL's parent to be a RelativeLayout.
     */
    private void fitChat() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatRootRL.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.width = (int) (mWidth - 2 * mProfiledWidth) / 4;
        layoutParams.height = (int) (mHeight - 2 * mProfiledHeight) / 3 * 2;
        layoutParams.rightMargin = (int) mProfiledWidth;
        layoutParams.bottomMargin = (int) mProfiledHeight;
        profiledScreenDialogWidth = layoutParams.width + layoutParams.rightMargin;
        chatRootRL.setLayoutParams(layoutParams);
        chatRootRL.setVisibility(View.VISIBLE);
        if (messageAdapter != null && !scrolling) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * setQuickStats(null) runs even while scrolling; only the adapter refresh is skipped.
     * messageAdapter is used without a null check, so this must run after onInitView.
     */
    @Override
    public void clearChat() {
        setQuickStats(null);
        if (scrolling) {
            return;
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The presenter drops its ChatVM first, so getCount returns 0. The refresh that follows
     * therefore empties the list before the view is hidden.
     */
    public void disConnect() {
        if (null != presenter) {
            presenter.disConnect();
        }
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        getView().setVisibility(View.GONE);
    }

    /**
     * Builds num full-width ideographic space characters. A num of zero or less gives an empty
     * string.
     */
    protected String getIndent(int num) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            builder.append("　");
        }
        return builder.toString();
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.CHAT_COMPONENT;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
        presenter = new ChatComponentPresenter(this);
    }

    /**
     * Returns the opposite of the presenter's flag, or false when no presenter is set.
     */
    protected boolean isSeeTeacher(){
        if (presenter != null) {
            return !presenter.getIsSeeTeacher();
        }
        return false;
    }

    /**
     * The order matters. The ChatVM's chat is cleared before the presenter subscribes to it, and
     * clearChat then refreshes the adapter with whatever count the presenter now reports. A null
     * chatVM still reaches presenter.load, which leaves getCount at 0.
     */
    public void loadMessage(ChatVM chatVM) {
        getView().setVisibility(View.VISIBLE);
        if (chatVM != null) {
            chatVM.clearChat();
        }
        if (presenter != null) {
            presenter.load(chatVM);
        }
        clearChat();
    }

    protected abstract String getMarkHitTimes(PBChatExtension.User user);

    /**
     * After a full refresh the list jumps to the last row. Math.max keeps the target at 0 for an
     * empty list: a count of 0 gives position 0 rather than -1.
     */
    @Override
    public void notifyDataChanged() {
        if (scrolling) {
            return;
        }
        messageAdapter.notifyDataSetChanged();
        messageRecycleView.scrollToPosition(Math.max(messageAdapter.getItemCount() - 1, 0));
    }

    /**
     * The presenter passes the last index as position, so the list follows the newest message.
     */
    @Override
    public void notifyItemInserted(int position) {
        if (scrolling) {
            return;
        }
        messageAdapter.notifyItemInserted(position);
        messageRecycleView.scrollToPosition(position);
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        super.onComponentEvent(eventCode, bundle);
        switch (eventCode) {
            // Moves the message list down by the "int_data" value. Bundle.getInt gives 0 when that
            // key is absent.
            case UIEventKey.CUSTOM_CODE_ADD_PK_VIEW:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageRecycleView.getLayoutParams();
                layoutParams.topMargin = bundle.getInt("int_data");
                messageRecycleView.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * The view is inflated without a parent, so the root's layout attributes from the XML are not
     * applied; the lint suppression covers this.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(getContext()).inflate(R.layout.wzzb_playback_chat, null, false);
    }

    @Override
    protected void onInitView() {

        chatRootRL = (RelativeLayout) findViewById(R.id.chat_message_root);
        messageRecycleView = (RecyclerView) findViewById(R.id.chat_message_recycleview);
        messageRecycleView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        // Next, the default item animator is cast to SimpleItemAnimator, which the cast assumes it
        // is. Change animations are turned off and every duration is set to zero, so inserts and
        // full refreshes draw at once.
        messageAdapter = new MessageAdapter();
        ((SimpleItemAnimator) messageRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        messageRecycleView.getItemAnimator().setChangeDuration(0);
        messageRecycleView.getItemAnimator().setAddDuration(0);
        messageRecycleView.getItemAnimator().setMoveDuration(0);
        messageRecycleView.getItemAnimator().setRemoveDuration(0);
        messageRecycleView.setAdapter(messageAdapter);
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle, whether dragging or settling, counts as scrolling.
                // The presenter's flag is kept in step so it also stops adding incoming messages.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    if (presenter != null) {
                        presenter.setScrolling(false);
                    }
                } else {
                    if (presenter != null) {
                        presenter.setScrolling(true);
                    }
                    scrolling = true;
                }
            }
        });
    }

    @Override
    protected void onInitListeners() {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
    }

    /**
     * fitChat needs the measured sizes, so sizing happens here rather than in onInitView.
     */
    @Override
    protected void onViewMeasuredOver() {
        fitChat();
    }

    /**
     * Needs a presenter; with none set this throws NullPointerException.
     */
    protected void showOnlyTeacherMsg(boolean isSeeTeacher) {
        presenter.showOnlyTeacherMsg(isSeeTeacher);
    }

    protected abstract LPConstants.PartnerType getPartnerType();

    /**
     * 是否显示身份（老师，助教）
     */
    protected abstract void setMessageSenderType(TextView textView, IPBMsgModel pbMessageModel);

    protected abstract int getMsgColor(IPBUserModel pbTeacherModel);

    /**
     * The default does nothing; subclasses may override it to size emoji rows.
     */
    protected void setEmojiParams(@NonNull TextView emoji_label, @NonNull GifImageView emoji_image, IPBMsgModel pbMessageModel, int maxWidth) {
    }

    protected abstract SpannableStringBuilder getSpanText(IPBMsgModel pbMessageModel);

    protected abstract void setBindViewHolder(RecyclerView.ViewHolder holder, IPBMsgModel msgModel);

    @Override
    public abstract void setQuickStats(PBQuickStatsUpdateModel pbQuickStatsUpdateModel);

    @Override
    public void setPresenter(ChatComponentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads the count and messages from the presenter on every call, so its contents follow
     * whatever ChatVM and pool the presenter holds at that moment.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

        private static final int MESSAGE_TYPE_TEXT = 0;
        private static final int MESSAGE_TYPE_EMOJI = 1;
        private static final int MESSAGE_TYPE_IMAGE = 2;

        @Override
        public int getItemCount() {
            return presenter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            IPBMsgModel pbMessageModel = presenter.getMessage(position);
            // Emoji and EmojiWithName share the emoji row and Image gets the image row. Every
            // other message type falls back to the text row.
            switch (pbMessageModel.getMessageType()) {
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
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Skips binding when the position is no longer below the presenter's count, for
            // example after the pool was trimmed or the ChatVM dropped between layout and bind.
            // The holder then keeps its earlier content.
            if (position < presenter.getCount()) {
                IPBMsgModel pbMessageModel = presenter.getMessage(position);
                setBindViewHolder(holder, pbMessageModel);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case MESSAGE_TYPE_EMOJI: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzzb_playback_chat_emoji_item, parent, false);
                    return new EmojiViewHolder(view);
                }
                case MESSAGE_TYPE_IMAGE: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzzb_playback_chat_image_item, parent, false);
                    return new ImageViewHolder(view);
                }
                case MESSAGE_TYPE_TEXT: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzzb_playback_chat_text_item, parent, false);
                    return new TextViewHolder(view);
                }
            }
            // Reached only for a view type outside the three constants, and it also builds a text
            // row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wzzb_playback_chat_text_item, parent, false);
            return new TextViewHolder(view);
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }
}
