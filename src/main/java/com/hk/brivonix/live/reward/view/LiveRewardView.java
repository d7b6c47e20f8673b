/*
 * A gift-sending panel. requestData sets a pending count of two and asks the presenter for gifts;
 * loadGift and loadCredit each lower the count, and when it reaches zero the operation listener's
 * onOpen reports the panel as ready. initViews fills a horizontal gift list and shows the balance.
 * Picking a gift highlights it and sets the send state by its cost. Send disables the button and
 * asks the presenter to reward the selected gift for the room and session. rewardSuccess
 * re-enables the button, has the reward manager play the gift, updates the balance and notifies
 * the success listener, while onError closes the panel.
 */
package com.hk.brivonix.live.reward.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.reward.LiveRewardContract;
import com.hk.brivonix.live.reward.LiveRewardManager;
import com.hk.brivonix.live.reward.OnOperationListener;
import com.hk.brivonix.live.reward.adapter.LiveRewardAdapter;
import com.hk.brivonix.live.reward.model.RewardFlowerModel;
import com.hk.brivonix.live.reward.presenter.LiveRewardPresenter;
import com.hk.zenvenix.common.list.HorizontalItemDecoration;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;

public class LiveRewardView extends BaseBusinessView implements
        LiveRewardContract.IView {

    private TextView mSendButton;
    private TextView mCreditText;
    private TextView mNoEnoughCredit;
    private RewardFlowerModel mFlowerModel;
    private int mCredit = 0;
    /**
     * Starts at MAX_VALUE so any gift's cost lowers it; with an empty gift list it stays there,
     * which is above any balance, so sending starts disabled.
     */
    private int mMinCredit = Integer.MAX_VALUE;
    private View mLastSelected;
    private RewardFlowerModel.Gift mSelectedGift;
    private int mSessionId;

    private LiveRewardContract.IPresenter mPresenter;
    private LiveRewardManager mRewardManager;
    private String mRoomNum;

    private OnOperationListener mOperationListener;

    private OnRewardSuccessListener mRewardSuccessListener;
    private View.OnClickListener mOnSendBtnClick;
    /**
     * The number of responses still outstanding before the panel opens.
     */
    private int mRequestCount;

    public LiveRewardView(Context c, LiveRewardManager rewardManager, String roomNum) {
        super(c);
        this.mRewardManager = rewardManager;
        mRoomNum = roomNum;
        mPresenter = new LiveRewardPresenter(this, rewardManager);
    }

    @Override
    protected void release2() {
        mPresenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_view_reward;
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected void initViews() {
        HubbleUtil.onShowEventV2(getActivity(), "4250577054492672", "");
        LiveRewardAdapter adapter = new LiveRewardAdapter(R.layout.live_item_view_reward_gift, null);
        RecyclerView recyclerView = getContentView().findViewById(R.id.view_live_reward_gift);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(DpPx.dip2px(getActivity(), 8)));

        mCreditText = findView(R.id.view_live_reward_credit);
        // Shows whatever balance loadCredit stored before the views were built, or 0 if none has
        // arrived.
        mCreditText.setText(String.format("目前拥有%d学分", mCredit));

        mSendButton = findView(R.id.view_live_reward_send);

        mNoEnoughCredit = findView(R.id.view_live_reward_no_credit);

        // mFlowerModel must already be set by loadGift, otherwise this loop throws
        // NullPointerException.
        for (RewardFlowerModel.Gift gift : mFlowerModel.rewardGifts) {
            if (gift.credit < mMinCredit) {
                mMinCredit = gift.credit;
            }
        }

        adapter.addData(mFlowerModel.rewardGifts);
        // For example, gifts costing 5 and 10 with a balance of 3 give a minimum of 5, which is
        // greater than 3, so the button is disabled and the hint is shown.
        if (mMinCredit > mCredit) {
            enableSend(false);
        }

        mSendButton.setOnClickListener(view -> {
            HubbleUtil.onClickEventV2(getActivity(), "4250575248648192", "");
            if (mSelectedGift != null) {
                // The button stays disabled until rewardSuccess turns it back on; with no gift
                // selected no request is sent, but the external send listener still runs.
                mSendButton.setAlpha(0.5f);
                mSendButton.setEnabled(false);
                mPresenter.reward(mSelectedGift, 1, mRoomNum, mSessionId);
            }
            if (mOnSendBtnClick != null) {
                mOnSendBtnClick.onClick(view);
            }
        });

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Tapping the item that is already selected does nothing. A different item clears the
            // old highlight, highlights itself and re-checks the send state against its cost.
            if (view != mLastSelected) {
                if (null != mLastSelected) {
                    mLastSelected.setBackground(null);
                }
                mLastSelected = view;
                mLastSelected.setBackground(getActivity().getResources().getDrawable(R.drawable.resource_library_shape_c8_w1_ffff6c00));
                mSelectedGift = adapter.getItem(position);
                if (mSelectedGift != null) {
                    // Equal cost counts as affordable: a balance of 10 and a cost of 10 enables
                    // sending.
                    if (mCredit < mSelectedGift.credit) {
                        enableSend(false);
                    } else {
                        enableSend(true);
                    }
                }

            }
        });

        findView(R.id.view_live_reward_temp).setOnClickListener(v -> {
            if (mOperationListener != null) {
                mOperationListener.onClose(LiveRewardView.this);
            }
        });
    }

    /**
     * The hint's visibility acts as the stored state, which makes repeated calls no-ops. Enabling
     * only acts while the hint is not INVISIBLE, and disabling only while it is not VISIBLE.
     */
    private void enableSend(boolean enable) {
        if (enable) {
            if (mNoEnoughCredit.getVisibility() != View.INVISIBLE) {
                mSendButton.setAlpha(1f);
                mSendButton.setEnabled(true);
                mNoEnoughCredit.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mNoEnoughCredit.getVisibility() != View.VISIBLE) {
                mSendButton.setAlpha(0.5f);
                mSendButton.setEnabled(false);
                mNoEnoughCredit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Context getC() {
        return getActivity();
    }

    @Override
    public void loadCredit(int credit) {
        mCredit = credit;
        // The two responses can arrive in either order; only the one that brings the count to zero
        // opens the panel.
        mRequestCount--;
        if (mRequestCount == 0 && mOperationListener != null) {
            mOperationListener.onOpen(this);
        }
    }

    @Override
    public void loadGift(RewardFlowerModel model) {
        mRequestCount--;
        this.mFlowerModel = model;
        if (mRequestCount == 0 && mOperationListener != null) {
            mOperationListener.onOpen(this);
        }
    }

    @Override
    public void onError() {
        // Any error closes the panel, even when one response has already arrived.
        if (mOperationListener != null) {
            mOperationListener.onClose(this);
        }
    }

    public void requestData() {
        if (null != mPresenter) {
            // Two responses are expected: loadGift and loadCredit each lower the count by one.
            mRequestCount = 2;
            mPresenter.requestGift();
        }
    }

    @Override
    public void rewardSuccess(RewardFlowerModel.Gift gift, int updatedCredit) {
        mSendButton.setAlpha(1f);
        mSendButton.setEnabled(true);
        if (gift != null) {
            mRewardManager.start(true, gift);
            // A zero or negative balance is stored as 0 and shown with a separate fixed text.
            if (updatedCredit > 0) {
                mCreditText.setText(String.format("目前拥有%d学分", updatedCredit));
                mCredit = updatedCredit;
            } else {
                mCredit = 0;
                mCreditText.setText("目前有0学分");
            }
            if (mSelectedGift != null) {
                // This check can only disable. For example, a balance of 12 and a gift of 10 leave
                // 2, which is below 10, so sending turns off; if the balance still covers the
                // gift, the button stays enabled.
                if (mSelectedGift.credit > mCredit) {
                    enableSend(false);
                }
            }
            if (mRewardSuccessListener != null) {
                mRewardSuccessListener.onRewardSuccess(gift);
            }
        }
    }

    public interface OnRewardSuccessListener {
        void onRewardSuccess(RewardFlowerModel.Gift gift);
    }

    public void setSessionId(int sessionId) {
        this.mSessionId = sessionId;
    }

    public void setOnSendBtnClick(View.OnClickListener onSendBtnClick) {
        mOnSendBtnClick = onSendBtnClick;
    }

    public void setOperationListener(OnOperationListener operationListener) {
        this.mOperationListener = operationListener;
    }

    public void setRewardSuccessListener(OnRewardSuccessListener rewardSuccessListener) {
        mRewardSuccessListener = rewardSuccessListener;
    }
}
