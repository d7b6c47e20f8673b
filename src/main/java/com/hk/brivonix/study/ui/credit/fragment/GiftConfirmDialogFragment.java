/*
 * Confirmation dialog shown before exchanging a gift. It displays the gift name, count and a
 * detail line, and the label of that detail line depends on whether the gift is virtual or must be
 * posted. The host can update the content and count after the dialog is shown, and receives
 * onConfirmClick only through a listener it sets. Confirm and cancel both close the dialog, and
 * only confirm calls the listener.
 */
package com.hk.brivonix.study.ui.credit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class GiftConfirmDialogFragment extends StudentBaseDialogFragment {

    /**
     * Argument keys shared by newInstance and initData.
     */
    private static final String GIFT_NAME = "name";
    private static final String GIFT_COUNT = "count";
    private static final String GIFT_NEED_POST = "needPost";
    private static final String GIFT_VIRTUAL = "virtual";
    private static final String GIFT_CONTENT = "content";

    private String giftName;
    private int giftCount;
    private boolean needPost;
    private boolean isVirtual;
    private String content;

    private OnGiftConfirmClickListener listener;

    public static GiftConfirmDialogFragment newInstance(String name,
                                                        int count,
                                                        boolean needPost,
                                                        boolean virtual,
                                                        String content) {
        GiftConfirmDialogFragment dialogFragment = new GiftConfirmDialogFragment();
        Bundle bundle = new Bundle();
        // Empty name or content is not stored, so initData reads null and keeps the layout's text
        // for that view.
        if (!TextUtils.isEmpty(name)) {
            bundle.putString(GIFT_NAME, name);
        }
        bundle.putInt(GIFT_COUNT, count);
        bundle.putBoolean(GIFT_NEED_POST, needPost);
        bundle.putBoolean(GIFT_VIRTUAL, virtual);
        if (!TextUtils.isEmpty(content)) {
            bundle.putString(GIFT_CONTENT, content);
        }
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_gift_confirm;
    }

    @Override
    protected void initData() {
        // Without arguments every field keeps its default, so the count shows "0" and the use-time
        // label is chosen.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(GIFT_NAME))) {
                giftName = getArguments().getString(GIFT_NAME);
            }
            giftCount = getArguments().getInt(GIFT_COUNT);
            needPost = getArguments().getBoolean(GIFT_NEED_POST);
            isVirtual = getArguments().getBoolean(GIFT_VIRTUAL);
            if (!TextUtils.isEmpty(getArguments().getString(GIFT_CONTENT))) {
                content = getArguments().getString(GIFT_CONTENT);
            }
        }

        if (!TextUtils.isEmpty(giftName)) {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_name).text(giftName);
        }
        viewQuery.id(R.id.student_dialog_fragment_gift_confirm_count).text(String.valueOf(giftCount));
        // virtual is checked first, so a gift that is both virtual and needPost shows the spec
        // label. The address label appears only for a non-virtual gift that needs posting.
        if (isVirtual) {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_content_left).text(R.string.label_gift_spec);
        } else if (needPost) {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_content_left).text(R.string.gift_confirm_address);
        } else {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_content_left).text(R.string.gift_confirm_use_time);
        }
        if (!TextUtils.isEmpty(content)) {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_content).text(content);
        }

        // The event is skipped when the fragment is not attached to a context.
        if (getContext() != null) {
            HubbleStatisticsSDK.onEventV2(getContext(), "4", "33753200", null, "");
        }
    }

    /**
     * The listener is kept only in this field and not in the arguments. A fragment recreated by
     * the system therefore has no listener until it is set again.
     */
    public void setGiftConfirmClickListener(OnGiftConfirmClickListener listener) {
        this.listener = listener;
    }

    /**
     * Writes straight to the view without updating the content field, so the views must already be
     * bound. An empty value leaves the current text as it is.
     */
    public void setGiftContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            viewQuery.id(R.id.student_dialog_fragment_gift_confirm_content).text(content);
        }
    }

    /**
     * Like setGiftContent, this only changes the displayed text, not giftCount.
     */
    public void setGiftCount(int giftCount) {
        viewQuery.id(R.id.student_dialog_fragment_gift_confirm_count).text(String.valueOf(giftCount));
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Each handler is wrapped in BaseClickListener together with its own string key. Returning
        // null is the inner OnClickListener's result.
        viewQuery.id(R.id.student_dialog_fragment_gift_confirm_cancel).clicked(new BaseClickListener("33753975", new OnClickListener() {
            @Override
            public String onClick(View view) {
                dismiss();
                return null;
            }
        }));
        viewQuery.id(R.id.student_dialog_fragment_gift_confirm_convert).clicked(new BaseClickListener("33754039", new OnClickListener() {
            @Override
            public String onClick(View view) {
                // The dialog is dismissed before the listener runs, so the host's confirm handling
                // starts after the dialog has closed.
                dismiss();
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return null;
            }
        }));
    }

    public interface OnGiftConfirmClickListener {
        void onConfirmClick();
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLandscapeMargin() {
        // Landscape mode keeps a 40 dp margin converted to pixels, while portrait keeps none.
        return DpPx.dip2px(getActivity(), 40);
    }
}
