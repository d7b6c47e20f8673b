/*
 * Shows an invitation dialog that the user cannot close, with a circle-cropped avatar and a join
 * button whose taps go to a listener the caller sets. bindViews looks up the views, loads the
 * avatar, turns off closing by outside touch and by the back key, then wires the click handler.
 * The layout and margin overrides tell the base dialog to centre it with 20dp side margins.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.libaiinvite;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 李白邀请弹窗
 */
public class LiBaiInviteDialogFragment extends PoetryBaseDialogFragment {

    /**
     * Set through setJoinClickListener and may stay null, in which case join taps do nothing.
     */
    private OnJoinClickListener clickListener;
    private TextView tvJoin;
    private ImageView ivLiBai;

    public interface OnJoinClickListener{
        void onJoinClick();
    }

    @Override
    protected void initData() {
    }

    private void initListener() {
        tvJoin.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onJoinClick();
            }
        });
    }
    @Override
    protected void bindViews(ViewQuery query) {
        tvJoin = query.id(R.id.poetry_dialog_fragment_libai_invite_join).view(TextView.class);
        ivLiBai = query.id(R.id.poetry_dialog_fragment_libai_invite_avatar).view(ImageView.class);
        // Loads a local drawable, cropped to a circle with a 2dp white border, using the host
        // activity, so the fragment must be attached by this point.
        ImageLoader.with(getActivity()).circleCrop(DpPx.dip2px(getActivity(), 2), getActivity().getResources()
                .getColor(R.color.resource_library_white)).load(R.drawable.poetry_libai,ivLiBai);

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // 拦截返回键，禁止关闭弹窗
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true for KEYCODE_BACK consumes both its down and up events, so the dialog
            // stays open; any other key returns false and gets default handling.
            if (keyCode==KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });

        initListener();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_dialog_fragment_libai_invite;
    }

    @Override
    protected int getHorizontalMargin() {
        return DpPx.dip2px(getActivity(), 20);
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomAligned() {
        return false;
    }

    public void setJoinClickListener(OnJoinClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
