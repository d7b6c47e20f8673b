/*
 * Shows a non-cancelable dialog with a QR code image, a title, an action button that opens a
 * scheme through BJActionUtil, and a close button. Callers configure it with setQrCodeUrl before
 * it is shown. initData loads the QR image, and bindViews fills the texts, wires the clicks and
 * sends show and click events through HubbleUtil, tagged by mType. A long press on the QR code
 * opens a reusable confirm dialog that saves the image, and dismissal is forwarded to an optional
 * listener.
 */
package com.hk.brivonix.study.ui.course.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.interfaces.OnDialogFragmentDismissListener;
import com.hk.brivonix.study.ui.course.dialog.CommonConfirmCancelDialogFragment;
import com.hk.brivonix.study.util.SaveBitmapUtils;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

/**
 * 班级群弹框
 */
public class ClassGroupDialogFragment extends StudentBaseDialogFragment {

    private String mQrCodeUrl;
    private String mScheme;
    private String mTitle;
    private String mButtonText;
    private boolean mHideContactButton;
    /**
     * Defaults to "2", and bindViews also turns a null or empty value into "2"; any value other
     * than "2" or "3" leaves element_type out of the event map.
     */
    private String mType = "2"; // 2: 联系老师，3: 加入班级群

    public static ClassGroupDialogFragment newInstance() {
        ClassGroupDialogFragment fragment = new ClassGroupDialogFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_class_group;
    }

    @Override
    protected void initData() {
        // When arguments exist, their qrCodeUrl entry replaces the value from setQrCodeUrl, even
        // when that entry is absent and yields null.
        if (getArguments() != null) {
            mQrCodeUrl = getArguments().getString("qrCodeUrl");
        }
        if (!TextUtils.isEmpty(mQrCodeUrl)) {
            ImageLoader.with(getActivity()).load(mQrCodeUrl, (ImageView) viewQuery.id(R.id.student_dialog_fragment_class_group_qr_code).view());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and is called after the base class has handled the dismissal.
        if (mOnDialogFragmentDismissListener != null) {
            mOnDialogFragmentDismissListener.onDismiss(dialog);
        }
    }

    private OnDialogFragmentDismissListener mOnDialogFragmentDismissListener;

    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener listener) {
        this.mOnDialogFragmentDismissListener = listener;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // One map is shared by the show event and the button click event, so both report the same
        // element_type.
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(mType)){
            mType = "2";
        }
        switch (mType){
            case "2":
                map.put("element_type", "联系老师");
                viewQuery.id(R.id.student_dialog_fragment_class_group_add).text("立即联系老师");
                break;
            case "3":
                map.put("element_type", "加入班级群");
                break;
        }
        HubbleUtil.onShowEvent(getContext(), "4043348873734144", map);
        // Back presses and outside touches don't close the dialog; only the close button or a
        // successful action dismisses it.
        setCancelable(false);
        viewQuery.id(R.id.student_dialog_fragment_class_group_add).text(mButtonText);
        viewQuery.id(R.id.student_dialog_fragment_class_group_text).text(mTitle);
        viewQuery.id(R.id.student_dialog_fragment_class_group_add).clicked(v -> {
            HubbleUtil.onClickEvent(getContext(), "4043353561982976", map);
            // The dialog closes before navigating, and dismissAllowingStateLoss avoids the
            // state-loss exception if the host has already saved its state; an empty scheme keeps
            // the dialog open and shows a retry toast.
            if (!TextUtils.isEmpty(mScheme)) {
                dismissAllowingStateLoss();
                BJActionUtil.sendToTarget(getContext(), mScheme);
            } else {
                showToast("跳转失败，请稍后重试");
            }
        });
        viewQuery.id(R.id.student_dialog_fragment_class_group_close).clicked(v -> {
            dismissAllowingStateLoss();
        });

        if (!mHideContactButton) {
            viewQuery.id(R.id.student_dialog_fragment_class_group_add).visibility(View.VISIBLE);
        } else {
            viewQuery.id(R.id.student_dialog_fragment_class_group_add).visibility(View.GONE);
        }

        //长按保存
        viewQuery.id(R.id.student_dialog_fragment_class_group_qr_code).view().setOnLongClickListener(v -> {
            HubbleUtil.onClickEventV2(getContext(), "4043367389358080", "");
            // The confirm dialog is built once and reused on later long presses; both of its
            // buttons dismiss it, after saving or cancelling.
            if (saveQRcodeDialogFragment == null) {
                CommonConfirmCancelDialogFragment.Builder fragmentBuilder = new CommonConfirmCancelDialogFragment.Builder();
                fragmentBuilder.confirmText = "保存图片";
                fragmentBuilder.cancelText = "取消";
                saveQRcodeDialogFragment = CommonConfirmCancelDialogFragment.newInstance(fragmentBuilder);
                saveQRcodeDialogFragment.setOnCancelClickListener(() -> saveQRcodeDialogFragment.dismiss());
                saveQRcodeDialogFragment.setOnConfirmClickListener(() -> {
                    HubbleUtil.onClickEventV2(getContext(), "4043370406766592", "");
                    // The save is given the QR URL rather than the displayed image.
                    SaveBitmapUtils.checkPermissionAndSave(getActivity(), mQrCodeUrl, null);
                    saveQRcodeDialogFragment.dismiss();
                });
            }

            // Works as a toggle: a fragment can be added only once, so a long press while the
            // confirm dialog is still added dismisses it instead of showing it again.
            if (saveQRcodeDialogFragment.isAdded()) {
                saveQRcodeDialogFragment.dismiss();
            } else {
                saveQRcodeDialogFragment.show(getChildFragmentManager(), "saveQRcodeDialogFragment");
            }
            // Returning false leaves the long press unconsumed under Android's rules.
            return false;
        });
    }

    private CommonConfirmCancelDialogFragment saveQRcodeDialogFragment;

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    /**
     * Must be called before the views are bound, because bindViews and initData read these fields;
     * a null or empty type falls back to "2".
     */
    public void setQrCodeUrl(String qrCodeUrl, String scheme, boolean hideContactButton, String title,
                             String buttonText, String type) {
        mQrCodeUrl = qrCodeUrl;
        mScheme = scheme;
        mHideContactButton = hideContactButton;
        mTitle = title;
        mButtonText = buttonText;
        mType = type;
    }

    @Override
    protected int getLandscapeMargin() {
        // Landscape uses a 40dp margin converted to pixels, and portrait uses none.
        return DpPx.dip2px(getActivity(), 40);
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }
}
