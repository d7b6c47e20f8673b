/*
 * Shows the outcome of an in-class test as a full-screen, transparent dialog. It picks a GIF and a
 * message from the question and correct-answer counts, and adds an optional "+score" credit. The
 * values arrive through the arguments Bundle that newInstance builds. initData reads them once
 * during init and writes them into the layout through the ViewQuery helper that initView creates.
 * Tapping the content area dismisses the dialog.
 */
package com.hk.brivonix.live.testclass.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.ui.view.GifMovieView;
import com.hk.zenvenix.common.util.ViewQuery;

public class LiveTestResultDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and initData, which reads them back.
     */
    private static final String QUESTION_AMOUNT = "questionAmount";
    private static final String RIGHT_AMOUNT = "rightAmount";
    private static final String SCORE = "score";
    /**
     * View lookup helper bound to the inflated content view; it is null until initView assigns it.
     */
    private ViewQuery $;

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_test_in_class_result;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle mandatoryBundle) {
        // initView must run first, because initData uses the helper that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        if (getArguments() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Bundle.getInt yields 0 for a missing key; with both counts missing, 0 equals 0 and the
        // all-right branch is taken.
        int questionAmount = getArguments().getInt(QUESTION_AMOUNT);
        int rightAmount = getArguments().getInt(RIGHT_AMOUNT);
        int score = getArguments().getInt(SCORE);
        // Only a positive score shows the credit label, e.g. 15 becomes "+15"; zero or a negative
        // value hides the label and frees its space.
        if (score > 0) {
            $.id(R.id.student_dialog_fragment_test_in_class_result_credit).visible();
            $.id(R.id.student_dialog_fragment_test_in_class_result_credit).text("+" + score);
        } else {
            $.id(R.id.student_dialog_fragment_test_in_class_result_credit).gone();
        }
        // Branch order matters: equality is tested first, so 0 questions with 0 right counts as
        // all right rather than all wrong. For 5 questions with 3 right, neither of the first two
        // tests holds, and the partial message is formatted with 3.
        if (questionAmount == rightAmount) {
            $.id(R.id.student_dialog_fragment_test_in_class_result_gif).view(GifMovieView.class).setMovieResource(R.drawable.live_gif_test_in_class_all_right);
            $.id(R.id.student_dialog_fragment_test_in_class_result_score).text(
                    getActivity().getResources().getString(R.string.live_all_answer_right, questionAmount));
        } else if (rightAmount == 0) {
            $.id(R.id.student_dialog_fragment_test_in_class_result_gif).view(GifMovieView.class).setMovieResource(R.drawable.live_gif_test_in_class_all_wrong);
            $.id(R.id.student_dialog_fragment_test_in_class_result_score).text(
                    getActivity().getResources().getString(R.string.live_answer_wrong_keep_fighting));
        } else {
            $.id(R.id.student_dialog_fragment_test_in_class_result_gif).view(GifMovieView.class).setMovieResource(R.drawable.live_gif_test_in_class_keep_fighting);
            $.id(R.id.student_dialog_fragment_test_in_class_result_score).text(
                    getActivity().getResources().getString(R.string.live_answer_part_keep_fighting, rightAmount));
        }
    }

    private void initView() {
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();
        $ = ViewQuery.with(contentView);
        // The click target is the whole content view, so tapping anywhere on it reaches onClick.
        $.id(R.id.student_dialog_fragment_test_in_class_content).clicked(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing with state loss allowed avoids the exception a normal commit raises once the
        // host's state has been saved.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-focusable window does not take key focus from the activity beneath it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Copies the activity's system UI flags onto the dialog's decor view, so showing the
        // dialog keeps the same fullscreen or bar settings; setSystemUiVisibility needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.windowAnimations = R.style.DialogFragmentAnimScale;
        // Dims whatever lies behind the full-size window to half strength.
        windowParams.dimAmount = 0.5f;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Stores the three values as fragment arguments rather than fields, and initData reads them
     * back from there.
     */
    public static LiveTestResultDialog newInstance(int questionAmount, int rightAmount, int score) {
        LiveTestResultDialog liveTestResultDialog = new LiveTestResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(QUESTION_AMOUNT, questionAmount);
        bundle.putInt(RIGHT_AMOUNT, rightAmount);
        bundle.putInt(SCORE, score);
        liveTestResultDialog.setArguments(bundle);
        return liveTestResultDialog;
    }
}
