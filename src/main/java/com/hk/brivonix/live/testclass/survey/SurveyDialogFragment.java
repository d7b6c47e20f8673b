/*
 * Shows a timed survey question as a full-screen, undimmed dialog and collects the student's
 * choices. newInstance stores the raw survey JSON and room number, and init then builds a
 * SurveyPresenter from them, fills the option grid and reads the answer time. A one-second Handler
 * tick counts that time down from onStart and submits an empty answer when it runs out, while the
 * submit button sends the selected option texts instead. The presenter calls back
 * showAnswerResult, which shows the verdict for three seconds, then dismisses the dialog and tears
 * the presenter down.
 */
package com.hk.brivonix.live.testclass.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SurveyDialogFragment extends BaseDialogFragment implements SurveyContract.View,View.OnClickListener {

    /**
     * Shared by the countdown tick and the delayed dismiss in showAnswerResult; removing
     * mCountDownRunnable from it is what stops the countdown.
     */
    private Handler handler = new Handler();
    private SurveyPresenter mPresenter;
    private OptionAdapter mAdapter;
    private ViewQuery mViewQuery;
    /**
     * Seconds left to answer, taken from the presenter (60 when the survey gives none) and
     * decremented once per tick.
     */
    private int mTime;

    /**
     * Each tick decrements first and reposts only while mTime is zero or more, so starting from 60
     * the runnable runs 61 times and calls submit(null) on the tick that takes mTime to -1;
     * submit(null) grades as NoAnswer and sends nothing.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mTime --;
            mViewQuery.id(R.id.student_dialog_fragment_survey_count_down).text(String.valueOf(mTime));
            if (mTime >= 0) {
                handler.postDelayed(this,1000);
            } else {
                mPresenter.submit(null);
            }
        }
    };

    /**
     * onStart runs again whenever the fragment restarts, so this flag keeps the countdown from
     * being posted more than once per fragment.
     */
    private boolean isStartCountDown;

    /**
     * Returns null after a toast when the survey data is null or empty, so callers must check
     * before showing it; otherwise both strings travel in the arguments bundle under the keys
     * initData reads back.
     */
    public static SurveyDialogFragment newInstance(String surveyData,String roomNumber) {

        if (TextUtils.isEmpty(surveyData)) {
            ToastUtils.showShortToast(BaseApplication.getInstance().getApplicationContext(),"错误数据(Survey)");
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("data", surveyData);
        bundle.putString("number",roomNumber);

        SurveyDialogFragment fragment = new SurveyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public SurveyDialogFragment() {
        super();
        setIsOverridePop(false);
    }

    /**
     * Must run before initView, which reads mPresenter, mAdapter and mTime; creating the presenter
     * also sends its receipt report.
     */
    private void initData() {

        String roomNumber = getArguments().getString("number");
        String surveyData = getArguments().getString("data");

        mPresenter = new SurveyPresenter(this,surveyData,roomNumber,SurveyPresenter.TYPE_LIVE);
        mAdapter = new OptionAdapter();
        mAdapter.setData(mPresenter.getOptions());

        mTime = mPresenter.getAnswerTime();
    }

    private void initView() {

        contentBackgroundColor(0);
        hideTitleBar();

        mViewQuery = ViewQuery.with(contentView);
        mViewQuery.id(R.id.student_dialog_fragment_survey_close).clicked(this);
        mViewQuery.id(R.id.student_dialog_fragment_survey_submit).clicked(this);
        mViewQuery.id(R.id.student_dialog_fragment_survey_suspend).clicked(this);

        mViewQuery.id(R.id.student_dialog_fragment_survey_question_type).text(mPresenter.isSingleSelect() ? "单选" : "多选");
        mViewQuery.id(R.id.student_dialog_fragment_survey_count_down).text(String.valueOf(mTime));

        // The span count equals the option count (1 when the survey has no options), so all
        // options sit side by side in a single row.
        GridLayoutManager manager = new GridLayoutManager(getContext(),mPresenter.getOptionSize());
        RecyclerView view = mViewQuery.id(R.id.student_dialog_fragment_survey_option_recycler).view(RecyclerView.class);
        view.setLayoutManager(manager);
        view.setAdapter(mAdapter);
        view.setNestedScrollingEnabled(false);
    }

    /**
     * Expands the operation panel from the collapsed suspend button: the button is hidden first,
     * then the panel slides in over one second.
     */
    private void showOperationLayout() {
        mViewQuery.id(R.id.student_dialog_fragment_survey_suspend).gone();
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).visible();

        Animation inAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.live_anim_in_left_to_right);
        inAnimation.setDuration(1000);
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).view().startAnimation(inAnimation);
    }

    /**
     * Reverse of showOperationLayout; the panel stays visible while it slides out, and only when
     * the animation ends is it removed and the suspend button shown again with a fixed label.
     */
    private void hideOperationLayout() {
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.live_anim_out_right_to_left);
        outAnimation.setDuration(1000);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

                                          @Override
                                          public void onAnimationEnd(Animation animation) {
                                              mViewQuery.id(R.id.student_dialog_fragment_survey_suspend).visible();
                                              mViewQuery.id(R.id.student_dialog_fragment_survey_suspend).text("50");
                                              mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).gone();
                                          }

                                          @Override
                                          public void onAnimationRepeat(Animation animation) { }
                                      }
        );
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).view().startAnimation(outAnimation);
    }

    /**
     * Enables submit only while at least one option is selected; called after every option click.
     */
    private void submitEnable() {
        List<OptionAdapter.Survey> surveys = mAdapter.data;

        if (surveys == null) {
            return;
        }

        boolean enable = false;
        for (int i = 0; i < surveys.size(); i++) {
            OptionAdapter.Survey survey = surveys.get(i);
            if (survey.selected) {
                enable = true;
                break;
            }
        }

        mViewQuery.id(R.id.student_dialog_fragment_survey_submit).enable(enable);

    }

    /**
     * Closing from the presenter's side counts as no answer: submit(null) grades NoAnswer, so
     * nothing reaches the server.
     */
    @Override
    public void close() {
        mPresenter.submit(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_survey;
    }

    @Override
    public Context getMyContext() {
        return getContext();
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle bundle) {
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button only collapses the panel back to the suspend button; it does not end
        // the survey.
        if (id == R.id.student_dialog_fragment_survey_close) {
            hideOperationLayout();
        } else if (id == R.id.student_dialog_fragment_survey_submit) {
            // Stops the countdown so its tick no longer updates the label; a later submit(null)
            // would be ignored anyway, since the presenter accepts one submission.
            handler.removeCallbacks(mCountDownRunnable);
            mPresenter.submit(mAdapter.getSelected());
        } else if (id == R.id.student_dialog_fragment_survey_suspend) {
            showOperationLayout();
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is not focusable, so it does not take key focus from the activity beneath,
        // and the listener below consumes the back key so it cannot dismiss the survey.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Copies the activity's system UI visibility flags onto the dialog so that bars the
        // activity hides stay hidden while the dialog shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }

        return dialog;
    }


    /**
     * Covers dismissal by any path; destroy null-checks what it cancels, so running it again after
     * the delayed dismiss in showAnswerResult is harmless.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        handler.removeCallbacks(mCountDownRunnable);
        mPresenter.destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isStartCountDown) {
            isStartCountDown = true;
            handler.postDelayed(mCountDownRunnable,1000);
        }
    }

    /**
     * Full-screen window with no dimming, so the content behind stays visible through the
     * transparent background.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.windowAnimations = R.style.DialogFragmentAnimScale;
        layoutParams.dimAmount = 0.0f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Maps the verdict to an icon and a message, shows them with the correct options in place of
     * the operation panel, then after 3000 ms dismisses, stops the countdown and destroys the
     * presenter; state loss is allowed because this delayed call may land after the host has saved
     * its state.
     */
    @Override
    public void showAnswerResult(SurveyPresenter.SurveyAnswerType type) {

        int rd = 0;
        int sd = 0;
        switch (type) {
            case Right:
                sd = R.drawable.live_icon_survey_answer_right;
                rd = R.string.live_survey_answer_right;
                break;
            case Error:
                sd = R.drawable.live_icon_survey_answer_error;
                rd = R.string.live_survey_answer_error;
                break;
            case NoAnswer:
                sd = R.drawable.live_icon_survey_answer_no_submit;
                rd = R.string.live_survey_answer_no_submit;
                break;
        }

        mViewQuery.id(R.id.student_dialog_fragment_survey_result_txt).text(rd);
        mViewQuery.id(R.id.student_dialog_fragment_survey_result_img).image(sd);
        mViewQuery.id(R.id.student_dialog_fragment_survey_result_right).text(mPresenter.getRightOptions());

        mViewQuery.id(R.id.student_dialog_fragment_survey_result_layout).visible();
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).gone();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
                handler.removeCallbacks(mCountDownRunnable);
                mPresenter.destroy();
            }
        },3_000);

    }

    /**
     * Keeps one Survey entry per option text; each entry is set as the tag on its option view so
     * the shared click listener can find and update it.
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

        private List<Survey> data = new ArrayList<>();
        private View clickView;
        private int width;

        public OptionAdapter() {}

        /**
         * Returns the selected option texts in option order; these are what the presenter grades
         * and encodes.
         */
        public List<String> getSelected() {
            List<String> list = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).selected) {
                    list.add(data.get(i).optionText);
                }
            }

            return list;
        }

        /**
         * Rebuilds the entries from scratch, so earlier selections are lost; more than four
         * options switches to narrower cells, e.g. five options get 60dp cells and four get 96dp.
         */
        public void setData(List<String> options) {
            data.clear();
            if (options != null && options.size() > 0) {
                for (String text : options) {
                    Survey survey = new Survey();
                    survey.optionText = text;
                    data.add(survey);
                }
            }

            if (data.size() > 4) {
                width = DpPx.dip2px(getContext(),60);
            } else {
                width = DpPx.dip2px(getContext(),96);
            }

            notifyDataSetChanged();
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.live_item_view_survey_option,parent,false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {

            // Applies the width chosen in setData to recycled views as well.
            if (holder.option.getLayoutParams().width != width) {
                holder.option.getLayoutParams().width = width;
            }

            holder.option.setText(data.get(position).optionText);
            holder.option.setTag(R.id.adapter_item_data,data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * In single-select mode, clicking a different option first clears the previous view and
         * its entry; the clicked view then toggles, so clicking the same option twice deselects
         * it. The entry mirrors the view's selected state, and submitEnable refreshes the button.
         */
        private View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Survey survey = ViewUtil.getViewTagObjcet(v,R.id.adapter_item_data,Survey.class);

                if (mPresenter.isSingleSelect()) {
                    if (clickView != null && clickView != v) {
                        Survey s = ViewUtil.getViewTagObjcet(clickView,R.id.adapter_item_data,Survey.class);
                        clickView.setSelected(false);
                        s.selected = false;
                    }
                }

                v.setSelected(!v.isSelected());
                clickView = v;

                if (survey != null) {
                    survey.selected = v.isSelected();
                }
                submitEnable();
            }
        };

        public class OptionHolder extends RecyclerView.ViewHolder {

            private TextView option;

            public OptionHolder(View itemView) {
                super(itemView);
                option = (TextView) itemView.findViewById(R.id.student_recycler_item_survey_option_content);
                option.setOnClickListener(optionClickListener);
            }
        }

        /**
         * Per-option state; selected is what getSelected and submitEnable read.
         */
        private class Survey {
            String optionText;
            boolean selected;
        }
    }
}
