/*
 * A share sheet anchored to the bottom of the screen, offering two share targets and a cancel
 * button, each reported through one OnShareClickListener that the caller sets. bindViews looks up
 * the three text views and wires their handlers. The style and margin overrides make the base
 * dialog sit at the bottom with no margin in portrait or landscape.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.sharerecord;

import android.widget.TextView;

import com.hk.brivonix.poetry.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 分享录音弹窗
 */
public class ShareRecordDialogFragment extends StudentBaseDialogFragment {

    private TextView tvWeChatFriend;
    private TextView tvWeChatFriendCircle;
    private TextView tvCancel;
    private OnShareClickListener shareClickListener;

    public interface OnShareClickListener {
        void onWechatFriendClick();
        void onWechatFriendCircleClick();
        /**
         * Has an empty default body, so implementers only have to handle the two share targets.
         */
        default void onCancel() {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(ViewQuery query) {
        tvWeChatFriend = query.id(R.id.poetry_dialog_fragment_share_record_weChat_friend).view(TextView.class);
        tvWeChatFriendCircle = query.id(R.id.poetry_dialog_fragment_share_record_weChat_friend_circle).view(TextView.class);
        tvCancel = query.id(R.id.poetry_dialog_fragment_share_record_cancel).view(TextView.class);
        initListener();
    }


    private void initListener() {
        tvWeChatFriend.setOnClickListener(v -> {
            // With no listener set, none of the three buttons respond, not even cancel, because
            // each dismiss call sits inside the null check.
            if(shareClickListener != null){
                dismiss();
                shareClickListener.onWechatFriendClick();
            }
        });
        tvWeChatFriendCircle.setOnClickListener(v -> {
            if(shareClickListener != null){
                dismiss();
                shareClickListener.onWechatFriendCircleClick();
            }
        });
        // Cancel notifies the listener before dismissing, whereas the two share handlers dismiss
        // first and then call back.
        tvCancel.setOnClickListener(v -> {
            if(shareClickListener != null){
                shareClickListener.onCancel();
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_dialog_fragment_share_record;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener){
        this.shareClickListener = shareClickListener;
    }
}
