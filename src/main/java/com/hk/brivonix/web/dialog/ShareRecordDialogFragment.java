/*
 * Bottom sheet offering two share targets and a cancel button, which reports the choice through
 * OnShareClickListener. bindViews wires the three buttons. Until a listener has been set with
 * setShareClickListener, every button does nothing, not even closing the sheet.
 */
package com.hk.brivonix.web.dialog;

import android.view.View;

import com.hk.brivonix.web.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class ShareRecordDialogFragment extends StudentBaseDialogFragment {

    private OnShareClickListener shareClickListener;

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


    @Override
    protected void initData() {

    }


    @Override
    protected void bindViews(ViewQuery query) {
        query.id(R.id.poetry_dialog_fragment_share_record_weChat_friend).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both share buttons dismiss first and then notify, so the listener runs while the
                // sheet is already closing.
                if (shareClickListener != null) {
                    dismiss();
                    shareClickListener.onWechatFriendClick();
                }
            }
        });

        query.id(R.id.poetry_dialog_fragment_share_record_weChat_friend_circle).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareClickListener != null) {
                    dismiss();
                    shareClickListener.onWechatFriendCircleClick();
                }
            }
        });

        query.id(R.id.poetry_dialog_fragment_share_record_cancel).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel notifies before dismissing, the reverse order of the share buttons.
                if (shareClickListener != null) {
                    shareClickListener.onCancel();
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_dialog_fragment_share_record;
    }


    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * onCancel has an empty default, so implementers only have to supply the two share callbacks.
     */
    public interface OnShareClickListener {
        void onWechatFriendClick();

        void onWechatFriendCircleClick();

        default void onCancel() {
        }
    }
}
