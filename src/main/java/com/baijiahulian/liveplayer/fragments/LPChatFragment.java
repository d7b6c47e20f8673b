package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.database.LPMessageModel;
import com.baijiahulian.liveplayer.keyboard.LPDefEmoticons;
import com.baijiahulian.liveplayer.keyboard.LPEmojEntity;
import com.baijiahulian.liveplayer.utils.LPRxUtils;
import com.baijiahulian.liveplayer.viewmodels.LPChatViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPChatModule;
import com.baijiahulian.liveplayer.views.LPScrollRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 聊天信息显示框
 */
public class LPChatFragment extends LPBaseFragment implements LPChatViewModel.LPChatFragmentInterface {
    /**
     * Assigned by LPChatFragment$$InjectAdapter.injectMembers, so this field must stay visible to
     * that class in the same package.
     */
    @Inject
    LPChatViewModel viewModel;

    private LPScrollRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageAdapter mAdapter;
    /**
     * Backing list for the adapter, oldest message at index 0 and newest at the end. Every change
     * to it needs the matching adapter notify call.
     */
    List<LPMessageModel> mMessageList = new ArrayList<>();
    private LinearLayout mNewMessageLayout;
    private TextView mNewMessageTv;
    private ImageView mNewMessageIv;
    /**
     * Count shown in the new-message banner. It resets when the banner is tapped or the list
     * settles on its last item.
     */
    private int mUnreadNum = 0;

    /**
     * Updated by onScrolled and read once scrolling goes idle.
     */
    private int firstVisibleItem = 0, lastVisibleItem = 0;
    /**
     * Mode is the 5-second delay before fading starts; time is the repeating 3-second fade. Both
     * are cancelled in onDestroy.
     */
    Subscription alphaSubscriptionMode, alphaSubscriptionTime;

    @Override
    public void addMessage(LPMessageModel message, boolean fromSelf) {
        mMessageList.add(message);
        mAdapter.notifyItemInserted(mMessageList.size() - 1);
        // Any new message restores full opacity and restarts the fade countdown.
        changeNormalMode();
        if (mAdapter != null && mLayoutManager != null) {
            if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 2) {
                mRecyclerView.smoothScrollToPosition(mMessageList.size() - 1);
            } else if (!fromSelf) {
                mUnreadNum++;
                mNewMessageLayout.setVisibility(View.VISIBLE);
                mNewMessageTv.setText(String.valueOf(mUnreadNum) + "条新消息");
            }
        }
    }

    @Override
    public void addFrontMessages(List<LPMessageModel> messageList) {
        boolean isFirstLoad = false;
        if (mMessageList.size() == 0)
            isFirstLoad = true;
        mMessageList.addAll(0, messageList);
        if (mAdapter != null) {
            mAdapter.notifyItemRangeInserted(0, messageList.size());
            if (isFirstLoad)
                mRecyclerView.smoothScrollToPosition(mMessageList.size() - 1);
        }
        changeNormalMode();
    }

    /**
     * Views of one chat row from lp_item_message.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTv;
        public TextView mContentTv;
        public LinearLayout mLinearLayout;
        public GifImageView mEmojIv;

        public ViewHolder(View view) {
            super(view);
            mNameTv = (TextView) view.findViewById(R.id.lp_item_message_name_tv);
            mContentTv = (TextView) view.findViewById(R.id.lp_item_message_content_tv);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.lp_item_message_layout);
            mEmojIv = (GifImageView) view.findViewById(R.id.lp_item_message_emoj_iv);
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lp_item_message, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            LPMessageModel tempModel = mMessageList.get(position);
            int alpha = (int) (tempModel.alpha * 255);
            viewHolder.mLinearLayout.getBackground().setAlpha(alpha);
            viewHolder.mNameTv.setText(TextUtils.isEmpty(tempModel.from.name) ? "" : tempModel.from.name + ":");
            // Names of the current user's own messages are blue; all other senders are orange.
            if (tempModel.from.number.equals(getLPSdkContext().getCurrentUser().number))
                viewHolder.mNameTv.setTextColor(getContext().getResources().getColor(R.color.lp_chat_blue));
            else viewHolder.mNameTv.setTextColor(getContext().getResources().getColor(R.color.lp_chat_orange));
            // A message whose whole content is an emoticon key is shown as its gif instead of
            // text. A resId of 0 means no "<icon>_gif" drawable was found, and no image is set.
            if (LPDefEmoticons.sXhsEmoticonHashMap.containsKey(tempModel.content)) {
                LPEmojEntity emojEntity = LPDefEmoticons.sXhsEmoticonHashMap.get(tempModel.content);
                viewHolder.mContentTv.setVisibility(View.GONE);
                viewHolder.mEmojIv.setVisibility(View.VISIBLE);
                int resId = getResources().getIdentifier(emojEntity.getIconUri()+"_gif","drawable", getActivity().getPackageName());
                if (resId != 0)
                    viewHolder.mEmojIv.setImageResource(resId);
            } else {
                viewHolder.mContentTv.setVisibility(View.VISIBLE);
                viewHolder.mEmojIv.setVisibility(View.GONE);
                viewHolder.mContentTv.setText(TextUtils.isEmpty(mMessageList.get(position).content) ? "" : mMessageList.get(position).content);
            }
        }

        @Override
        public int getItemCount() {
            return LPChatFragment.this.mMessageList.size();
        }
    }

    @Override
    protected Object getModule() {
        return new LPChatModule(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lp_fragment_chat;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews();
        registerListner();
        initDatas();
    }

    private void initViews() {
        mRecyclerView = (LPScrollRecyclerView) view.findViewById(R.id.lp_fragment_chat_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mNewMessageLayout = (LinearLayout) view.findViewById(R.id.lp_fragment_chat_new_message_layout);
        mNewMessageTv = (TextView) view.findViewById(R.id.lp_fragment_chat_new_message_tv);
        mNewMessageIv = (ImageView) view.findViewById(R.id.lp_fragment_chat_new_message_iv);
    }

    private void initDatas() {
        // The first history request is anchored at the current time.
        viewModel.getMoreMessages(new Date(), true);
    }

    @Override
    public void onDestroy() {
        viewModel.onDestroy();
        LPRxUtils.unSubscribe(alphaSubscriptionMode);
        LPRxUtils.unSubscribe(alphaSubscriptionTime);
        mRecyclerView.clearOnScrollListeners();
        super.onDestroy();
    }

    private void registerListner() {
        mNewMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewMessageLayout.setVisibility(View.GONE);
                // Jumps without animation to the newest message and clears the unread count.
                mRecyclerView.scrollToPosition(mMessageList.size() - 1);
                mUnreadNum = 0;
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger restores opacity and restarts the fade countdown. Returning
                // false lets RecyclerView still handle the gesture.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    changeNormalMode();
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When idle at the top, requests messages older than the oldest one shown. The
                // size check protects the read of index 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0 && mMessageList.size() > 0) {
                    viewModel.getMoreMessages(mMessageList.get(0).getTimestamp(), false);
                }
                // Settling on the last message counts as reading everything.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mMessageList.size() > 0 && lastVisibleItem == mMessageList.size() - 1) {
                    mUnreadNum = 0;
                    mNewMessageLayout.setVisibility(View.GONE);
                }
            }
        });

        //右滑关闭聊天窗口
        mRecyclerView.setOnRightScrollListener(new LPScrollRecyclerView.OnRightScrollListener() {
            @Override
            public void OnRightScroll() {
                viewModel.closeChatWindow();
            }
        });
    }

    private void changeNormalMode() {
        // Resets every row to full opacity, cancels any running fade, and starts changeAlphaMode
        // after 5 quiet seconds.
        for (LPMessageModel model : mMessageList) {
            model.alpha = 1;
        }
        mAdapter.notifyDataSetChanged();
        LPRxUtils.unSubscribe(alphaSubscriptionMode);
        LPRxUtils.unSubscribe(alphaSubscriptionTime);
        alphaSubscriptionMode = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        changeAlphaMode();
                    }
                });
    }

    private void changeAlphaMode() {
        // With no messages there is nothing to fade, and no repeating timer is started.
        if (mMessageList.size() == 0)
            return;
        float initAlha = 1;
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        // Walks up from the bottom of the visible range. The three newest visible rows stay at
        // 1.0, and each further row loses 0.2, down to a floor of 0.2. With last = 10, rows 10-8
        // stay at 1.0, row 7 gets 0.8, row 6 gets 0.6, row 5 gets 0.4, and row 4 and above get
        // 0.2.
        for (int i = last; i >= first; i--) {
            // Visible positions can be -1 when nothing is laid out; those are skipped.
            if (i < 0 || i > mMessageList.size() - 1)
                continue;
            if (last - i < 3) {
                mMessageList.get(i).alpha = initAlha;
            } else {
                double tempAlha = initAlha - (last - i - 2) * 0.2;
                LPMessageModel model = mMessageList.get(i);
                model.alpha = Double.compare(tempAlha, 0.2) > 0 ? tempAlha : 0.2;
            }
        }
        mAdapter.notifyItemRangeChanged(first, last - first);
        changeAlphaByTime(first, last);
    }

    /**
     * Every 3 seconds, lowers each row in the captured range by 0.2 down to the 0.2 floor, so a
     * row at 1.0 goes 0.8, 0.6, 0.4, then 0.2. first and last are fixed when the timer starts and
     * do not follow later scrolling.
     */
    private void changeAlphaByTime(final int first, final int last) {
        LPRxUtils.unSubscribe(alphaSubscriptionTime);
        alphaSubscriptionTime = Observable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        for (int i = last; i >= first; i--) {
                            double alpha = mMessageList.get(i).alpha;
                            if (Double.compare(alpha, 0.2) > 0) {
                                if (i == first && Double.compare(alpha, 0.2) <= 0) {
                                    LPRxUtils.unSubscribe(alphaSubscriptionTime);
                                    return;
                                }
                                double tempAlha = alpha - 0.2;
                                mMessageList.get(i).alpha = Double.compare(tempAlha, 0.2) > 0 ? tempAlha : 0.2f;
                            }
                        }
                        mAdapter.notifyItemRangeChanged(first, last - first + 1);
                    }
                });
    }
}
