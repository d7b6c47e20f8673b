/*
 * Bottom-docked share sheet with two share buttons and a cancel button, whose clicks go to an
 * OnShareClickListener set by the caller. bindViews finds the three TextViews and then wires their
 * listeners. Because the listener field is read at click time, it may be set before or after the
 * views are bound.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.view.View;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class ShareRecordDialogFragment extends StudentBaseDialogFragment {
    private TextView tvWeChatFriend, tvWeChatFriendCircle, tvCancel;
    private OnShareClickListener shareClickListener;

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * onCancel has an empty default, so callers need only implement the two share callbacks.
     */
    public interface OnShareClickListener {

        void onWechatFriendClick();

        void onWechatFriendCircleClick();

        //默认空实现
        default void onCancel() {
        }
    }
    private void initListener() {
        tvWeChatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the buttons do nothing, not even dismiss.
                if (shareClickListener != null) {
                    // Share buttons dismiss first and then call back; cancel does the reverse.
                    dismiss();
                    shareClickListener.onWechatFriendClick();
                }
            }
        });
        tvWeChatFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    dismiss();
                    shareClickListener.onWechatFriendCircleClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onCancel();
                    dismiss();
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_share_record;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
    @Override
    protected void bindViews(ViewQuery viewQuery) {
        tvWeChatFriend = viewQuery.id(R.id.poetry_dialog_fragment_share_record_weChat_friend).view(TextView.class);
        tvWeChatFriendCircle = viewQuery.id(R.id.poetry_dialog_fragment_share_record_weChat_friend_circle).view(TextView.class);
        tvCancel = viewQuery.id(R.id.poetry_dialog_fragment_share_record_cancel).view(TextView.class);
        // Called after the three lookups so none of the views is null when its listener is
        // attached.
        initListener();
    }
}
