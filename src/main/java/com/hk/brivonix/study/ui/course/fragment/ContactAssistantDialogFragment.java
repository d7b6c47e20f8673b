/*
 * Shows a dialog with an assistant's avatar, name, WeChat QR code and WeChat number, taken from
 * the AssistantInfoModel that newInstance stores as a serialized argument. initData reads the
 * model back and fills the views. bindViews wires two buttons. The copy button puts the WeChat
 * number on the clipboard, shows a toast, asks StudyJumper to open WeChat and closes the dialog.
 * The call button hands the assistant's mobile number to CommonJumper.openCallPhone.
 */
package com.hk.brivonix.study.ui.course.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.AssistantInfoModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 联系助教弹框
 */
public class ContactAssistantDialogFragment extends StudentBaseDialogFragment {

    private AssistantInfoModel assistantInfoModel;

    public static ContactAssistantDialogFragment newInstance(AssistantInfoModel infoModel) {
        ContactAssistantDialogFragment fragment = new ContactAssistantDialogFragment();
        Bundle bundle = new Bundle();
        // The model is stored under "infoModel" so it stays with the fragment's arguments across
        // recreation; initData reads it back with the same key.
        bundle.putSerializable("infoModel", infoModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_contact_assistant;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            assistantInfoModel = (AssistantInfoModel) getArguments().getSerializable("infoModel");
        }

        // If the model is missing, every view stays as the layout defines it.
        if (assistantInfoModel != null) {
            // The avatar is circle-cropped and resized to an 80dp square, converted to pixels for
            // the screen density.
            ImageLoader.with(getActivity())
                    .circleCrop()
                    .resize(DpPx.dip2px(getContext(), 80), DpPx.dip2px(getContext(), 80))
                    .load(assistantInfoModel.avatarUrl,
                            viewQuery.id(R.id.student_dialog_fragment_contact_assistant_avatar).view(ImageView.class));
            viewQuery.id(R.id.student_dialog_fragment_contact_assistant_name).text(assistantInfoModel.displayName);

            ImageLoader.with(getActivity()).load(assistantInfoModel.weixinQrcodeUrl,
                    viewQuery.id(R.id.student_dialog_fragment_contact_assistant_qr_code).view(ImageView.class));

            // The prefix is joined by plain string concatenation, so a null number shows as the
            // text "null".
            viewQuery.id(R.id.student_dialog_fragment_contact_assistant_weixin_number).text("微信咨询 添加：" +
                    assistantInfoModel.weixinNumber);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        viewQuery.id(R.id.student_dialog_fragment_contact_assistant_copy_weixin_number).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons do nothing if the model could not be read.
                if (assistantInfoModel != null) {
                    // The number is on the clipboard before StudyJumper is asked to open WeChat,
                    // and the dialog is dismissed last.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(assistantInfoModel.weixinNumber);
                    ToastUtils.showShortToast(getActivity(), "复制成功");
                    StudyJumper.goToWeChatWithDialog(getActivity());
                    dismiss();
                }
            }
        });
        viewQuery.id(R.id.student_dialog_fragment_contact_assistant_call).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assistantInfoModel != null) {
                    // Unlike the copy button, calling leaves the dialog open.
                    CommonJumper.openCallPhone(getActivity(), assistantInfoModel.mobile);
                }
            }
        });
    }

    private void callAssistant(String mobile) {
        StudyJumper.callPhoneNumber(getActivity(), mobile);
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        // Landscape keeps a 40dp side margin converted to pixels, and portrait uses none.
        return DpPx.dip2px(getActivity(), 40);
    }
}
