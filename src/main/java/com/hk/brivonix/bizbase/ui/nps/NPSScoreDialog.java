/*
 * Asks for a score from 0 to 10 in a bottom dialog. bindViews reads the NPSCommentModel from
 * arguments, logs a show event, and builds eleven round buttons in one row with at most one
 * selected at a time; the first pick enables the OK button. OK logs the score and, when
 * fractionLabels has an entry at that score's index, opens NPSCommentDialog for that bucket with a
 * shared from_page value. The dialog dismisses itself after OK whether or not a score was chosen.
 */
package com.hk.brivonix.bizbase.ui.nps;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

public class NPSScoreDialog extends StudentBaseDialogFragment {


    private NPSCommentModel mNPSCommentModel;
    /**
     * Currently selected score button; null until the first tap.
     */
    private TextView mLastSelected;
    private View mOkButton;

    public static NPSScoreDialog newInstance(@NonNull NPSCommentModel data) {
        NPSScoreDialog dialog = new NPSScoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_nps_score;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The animation style is set on a copy of the attributes and applied with
                // setAttributes.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.windowAnimations = R.style.BottomLeftAnimation;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        // Not cancelable, so only the close and OK buttons dismiss it.
        setCancelable(false);
        if (getArguments() == null || (mNPSCommentModel = (NPSCommentModel) getArguments().getSerializable("object")) == null) {
            dismissAllowingStateLoss();
        }
        HashMap<String, String> attr = new HashMap<>();
        attr.put("source", mNPSCommentModel.sceneID); // 投票场景 ID
        HubbleUtil.onShowEvent(getContext(), "6975256189888512", attr);
        viewQuery.id(R.id.bizbase_dialog_fragment_nps_score_recommend).text(String.format(getString(R.string.bizbase_dialog_fragment_nps_recommend), getString(R.string.app_name)));
        viewQuery.id(R.id.bizbase_dialog_fragment_nps_score_recommend_willing).text(String.format(getString(R.string.bizbase_dialog_fragment_nps_recommend_willing), getString(R.string.app_name)));
        // Close swaps in a different exit animation before dismissing. mOkButton is assigned
        // below, but the lambda reads it only when tapped; posting dismiss lets the attribute
        // change land first.
        viewQuery.id(R.id.bizbase_dialog_fragment_nps_score_close).clicked(v -> {
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.windowAnimations = R.style.BJBaseDialogFragmentAnim;
                    window.setAttributes(lp);
                }
            }
            mOkButton.post(() -> dismiss());
        });

        mOkButton = viewQuery.id(R.id.bizbase_dialog_fragment_nps_score_ok).view();
        final int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Example: 1080 px screen at density 3 gives space1 60, space2 15, and width (1080 - 120 -
        // 180) / 11 = 70. The buttons share the row by weight, and width serves as their height.
        final float space1 = DpPx.dip2px(getContext(), 20);
        final float space2 = space1 / 4;
        final int width = (int) ((screenWidth - space1 * 2 - space2 * 12) / 11);
        LinearLayout mLinearLayout = (LinearLayout) viewQuery.id(R.id.bizbase_dialog_fragment_nps_score_container).view();
        for (int i = 0; i < 11; i++) {
            final TextView tv = new TextView(getContext());
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.bizbase_ff5200));
            tv.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bizbase_shape_r100_w1_ff5200, null));
            tv.setText(String.valueOf(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, width);
            lp.weight = 1;
            // The first button has no left margin, so the row holds ten gaps of space2.
            if (i != 0) {
                lp.leftMargin = (int) space2;
            }
            mLinearLayout.addView(tv, lp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first pick enables OK if it is not already enabled.
                    if (!mOkButton.isEnabled()) {
                        mOkButton.setEnabled(true);
                    }
                    v.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bizbase_shape_r100_ff5200, null));
                    tv.setTextColor(getResources().getColor(R.color.white));
                    // The previous button returns to the outlined style; tapping the current one
                    // again leaves it selected.
                    if (mLastSelected != null && mLastSelected != tv) {
                        mLastSelected.setTextColor(getResources().getColor(R.color.bizbase_ff5200));
                        mLastSelected.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bizbase_shape_r100_w1_ff5200, null));
                    }
                    mLastSelected = tv;
                }
            });
        }
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastSelected != null) {
                    try {
                        // The score is parsed back from the button text, so it is 0 to 10.
                        int value = Integer.parseInt(mLastSelected.getText().toString());
                        String user_role = UserHolderUtil.getUserHolder().getUserId();
                        // Built from user id and current millis, e.g. "u1_1000", and passed to
                        // NPSCommentDialog so both logged events carry the same from_page.
                        String fromPage = user_role + "_" + System.currentTimeMillis();
                        HashMap<String, String> attr = new HashMap<>();
                        attr.put("source", mNPSCommentModel.sceneID); // 投票场景 ID
                        attr.put("user_role", user_role);
                        attr.put("from_page", fromPage);

                        HubbleUtil.onClickEvent(getContext(), "6975295669823488", attr, "", String.valueOf(value));
                        // Only scores below the bucket count get a follow-up: with five buckets,
                        // scores 0 to 4 open the comment dialog.
                        if (value < mNPSCommentModel.fractionLabels.size()) {
                            NPSCommentDialog npsCommentDialog = NPSCommentDialog.newInstance(mNPSCommentModel.sceneID, mNPSCommentModel.fractionLabels.get(value), contentView.getHeight(), fromPage);
                            npsCommentDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "NPSCommentDialog", true);
                        }
                    } catch (Exception e) {
                        // Any exception is printed and the dialog still dismisses below.
                        e.printStackTrace();
                    }
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void initData() {

    }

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
}
