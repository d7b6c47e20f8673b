/*
 * Shows a timed choice question in a full-screen dialog and sends the student's picks to a
 * SurveyPresenter built from the fragment's arguments. The presenter supplies the options, the
 * single- or multi-select mode, the answer time and the correct options. The nested adapter keeps
 * each option's selection flag, and the fragment reads those flags back on submit. A
 * handler-driven countdown starts in onStart and submits an empty answer when time runs out, while
 * the submit button cancels it and submits the chosen texts. showAnswerResult swaps in the result
 * panel and dismisses the dialog three seconds later, and onDismiss stops the countdown and
 * destroys the presenter.
 */
package com.hk.brivonix.playback.survey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.testclass.survey.SurveyContract;
import com.hk.brivonix.live.testclass.survey.SurveyPresenter;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SurveyDialogFragment extends BaseLiveDialogFragment implements SurveyContract.View, View.OnClickListener {

    private SurveyPresenter mPresenter;
    private ViewQuery mViewQuery;
    private OptionAdapter mAdapter;
    private int mTime;
    private Handler handler = new Handler();
    private boolean isStartCountDown;
    private OnDialogFragmentDismissListener mDialogFragmentDismissListener;
    /**
     * Decrements before displaying, so with an answer time of 3 the ticks show 2, 1, 0 and then
     * -1. Only that fourth tick, about four seconds in, calls submit with null instead of
     * rescheduling itself.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mTime--;
            mViewQuery.id(R.id.student_dialog_fragment_survey_count_down).text(String.valueOf(mTime));
            if (mTime >= 0)
                handler.postDelayed(this, 1000);
            else
                mPresenter.submit(null);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_survey;
    }

    @Override
    public Context getMyContext() {
        return getContext();
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        initData();
        initView();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams wlp) {
        wlp.windowAnimations = R.style.DialogFragmentAnimScale;
        wlp.dimAmount = 0f;
        // The dialog window fills the screen. A dimAmount of 0 leaves the content behind it
        // undimmed.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void close() {
        // Closing counts as giving no answer: the presenter gets a null selection, the same as
        // when the countdown runs out.
        mPresenter.submit(null);
    }

    @Override
    public void showAnswerResult(SurveyPresenter.SurveyAnswerType type) {
        // Both stay 0 for any enum value other than the three handled cases.
        int txt = 0, imgId = 0;

        switch (type) {
            case NoAnswer:
                imgId = R.drawable.live_icon_survey_answer_no_submit;
                txt = R.string.live_survey_answer_no_submit;
                break;
            case Error:
                imgId = R.drawable.live_icon_survey_answer_error;
                txt = R.string.live_survey_answer_error;
                break;
            case Right:
                imgId = R.drawable.live_icon_survey_answer_right;
                txt = R.string.live_survey_answer_right;
                break;
        }

        mViewQuery.id(R.id.student_dialog_fragment_survey_result_txt).text(txt);
        mViewQuery.id(R.id.student_dialog_fragment_survey_result_img).image(imgId);
        // The correct options are shown with every outcome, then the result panel replaces the
        // operation panel and a dismiss is posted 3000 ms later.
        mViewQuery.id(R.id.student_dialog_fragment_survey_result_right).text(mPresenter.getRightOptions());
        mViewQuery.id(R.id.student_dialog_fragment_survey_result_layout).visible();
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).gone();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close only slides the operation panel out and brings back the suspend button; it neither
        // dismisses the dialog nor stops the countdown.
        if (id == R.id.student_dialog_fragment_survey_close) {
            hideOperationLayout();
        } else if (id == R.id.student_dialog_fragment_survey_submit) {
            // The countdown is removed first so a later tick cannot also submit a null answer
            // after this submission.
            handler.removeCallbacks(mCountDownRunnable);
            mPresenter.submit(mAdapter.getSelected());
        } else if (id == R.id.student_dialog_fragment_survey_suspend) {
            showOperationLayout();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside cancel the dialog, while the key listener below consumes Back so that
        // key cannot.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // FLAG_NOT_FOCUSABLE keeps this window from taking input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Copies the activity's system UI visibility flags onto the dialog's decor view so the
        // dialog keeps the same system bar state as the screen beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so no tick runs after the presenter is destroyed; the external
        // dismiss listener is notified last.
        handler.removeCallbacks(mCountDownRunnable);
        mPresenter.destroy();
        if (mDialogFragmentDismissListener != null)
            mDialogFragmentDismissListener.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag makes the countdown start only once. Without it, a later onStart after the
        // fragment stops and restarts would post a second runnable and the count would fall twice
        // as fast.
        if (!isStartCountDown) {
            isStartCountDown = true;
            handler.postDelayed(mCountDownRunnable, 1000);
        }
    }

    @Override
    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener mDialogFragmentDismissListener) {
        this.mDialogFragmentDismissListener = mDialogFragmentDismissListener;
    }

    private void initData() {
        // Expects the "data" and "number" arguments set by newInstance; if the fragment is created
        // any other way, getArguments returns null here.
        String number = getArguments().getString("number");
        mPresenter = new SurveyPresenter(this, getArguments().getString("data"), number, 2);
        mAdapter = new OptionAdapter();
        mAdapter.setData(mPresenter.getOptions());
        // The answer time is read once the presenter is built and becomes the first number shown
        // by initView.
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
        // One grid column per option, so all options lay out in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mPresenter.getOptionSize());

        final RecyclerView optionListView = mViewQuery.id(R.id.student_dialog_fragment_survey_option_recycler).view(RecyclerView.class);

        optionListView.setLayoutManager(layoutManager);
        optionListView.setAdapter(mAdapter);
        optionListView.setNestedScrollingEnabled(false);
    }

    private void submitEnable() {
        // Submit is enabled only while at least one option is selected; clearing the last
        // selection disables it again.
        if (mAdapter.data != null) {
            boolean enabled = false;
            for (int i = 0; i < mAdapter.data.size(); i++) {
                if (mAdapter.data.get(i).selected) {
                    enabled = true;
                    break;
                }
            }

            mViewQuery.id(R.id.student_dialog_fragment_survey_submit).enable(enabled);
        }
    }

    private void showOperationLayout() {
        mViewQuery.id(R.id.student_dialog_fragment_survey_suspend).gone();
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).visible();

        // The panel slides in over one second; setDuration overrides whatever duration the
        // animation resource holds.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_anim_in_left_to_right);
        animation.setDuration(1000);
        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).view().startAnimation(animation);
    }

    private void hideOperationLayout() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_anim_out_right_to_left);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mViewQuery.id(R.id.student_dialog_fragment_survey_operation_layout).view().startAnimation(animation);
    }

    /**
     * Returns null after showing a toast when the question is empty, so callers must check the
     * result before showing it.
     */
    public static SurveyDialogFragment newInstance(String question, String number) {
        if (TextUtils.isEmpty(question)) {
            ToastUtils.showShortToast("错误数据(Survey)");
            return null;
        }

        Bundle args = new Bundle();
        args.putString("data", question);
        args.putString("number", number);

        SurveyDialogFragment fragment = new SurveyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

        private List<Survey> data = new ArrayList<>();
        /**
         * The last option view clicked; in single-select mode it is the one to clear when a
         * different option is clicked.
         */
        private View clickView;
        private View.OnClickListener optionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Survey item = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, Survey.class);

                // In single-select mode, clicking a different option first clears the previous one
                // in both the view and its model. Clicking the same option again just toggles it,
                // which can leave nothing selected.
                if (mPresenter.isSingleSelect() && clickView != null && clickView != v){
                    Survey lastSelect = ViewUtil.getViewTagObjcet(clickView, R.id.adapter_item_data, Survey.class);
                    clickView.setSelected(false);
                    lastSelect.selected = false;
                }
                v.setSelected(!v.isSelected());
                clickView = v;
                // The model flag follows the view's selected state, so getSelected reports exactly
                // what the user sees.
                if(item != null){
                    item.selected = v.isSelected();
                }
                submitEnable();
            }
        };
        private int width;

        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Collects the texts of selected options in list order; the list is empty when nothing is
         * selected.
         */
        public List<String> getSelected() {
            List<String> dd = new ArrayList<>();
            for (int i = 0; i < this.data.size(); i++) {
                if (data.get(i).selected)
                    dd.add(data.get(i).optionText);
            }
            return dd;
        }

        public void setData(List<String> optionDatas) {
            data.clear();
            if (optionDatas != null && optionDatas.size() > 0) {
                for (String optionData : optionDatas) {
                    Survey survey = new Survey();
                    survey.optionText = optionData;
                    data.add(survey);
                }
            }

            // More than four options get 60 dp wide items, otherwise 96 dp. With 5 options each
            // item is 60 dp; with 4 options each is 96 dp.
            if (data.size() > 4)
                width = DpPx.dip2px(getContext(), 60);
            else
                width = DpPx.dip2px(getContext(), 96);

            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            // Width is reassigned only when it differs, because recycled holders keep the width
            // they were last given.
            if (holder.option.getLayoutParams().width != width)
                holder.option.getLayoutParams().width = width;
            holder.option.setText(data.get(position).optionText);
            // The Survey item is stored as a tag so the shared click listener can find which
            // option a view shows.
            holder.option.setTag(R.id.adapter_item_data, data.get(position));
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.live_item_view_survey_option, parent, false);
            return new OptionHolder(view);
        }

        public class OptionHolder extends RecyclerView.ViewHolder {

            private TextView option;

            public OptionHolder(View itemView) {
                super(itemView);
                option = (TextView) itemView.findViewById(R.id.student_recycler_item_survey_option_content);
                // One shared listener is attached when the holder is created, rather than on every
                // bind.
                option.setOnClickListener(optionClickListener);
            }
        }

        /**
         * Per-option model holding the option text and whether the user has selected it.
         */
        private class Survey {
            String optionText;
            boolean selected;
        }
    }
}
