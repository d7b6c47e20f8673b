/*
 * Shows a sheet anchored at the bottom of the screen, half the screen tall, that lists a group's
 * child questions as a five-column grid. Before the grid is built, initData refreshes each
 * question's answered state from AnswerManager. It then hands the list, the selected index, a
 * status code and a background resource to ChildQuestionIndexAdapter. Tapping a cell closes the
 * sheet and forwards the question and its position to the listener set through
 * setOnItemClickListener. The close control only dismisses the sheet and logs a click event.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.adapter.ChildQuestionIndexAdapter;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.brivonix.practice.util.AnswerManager;
import com.hk.brivonix.study.view.GridItemDecoration;
import com.hk.brivonix.practice.util.HomeworkUtil;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.List;

public class ChildQuestionIndexDialogFragment extends StudentBaseDialogFragment implements View.OnClickListener {

    /**
     * Outer receiver for grid taps. It may stay null, in which case a tap only closes the sheet.
     * The adapter callback reads it at tap time, so it can be set any time before the user taps.
     */
    private OnItemClickListener<IQuestion> mOnItemClickListener;
    private RecyclerView recycler;
    private ChildQuestionIndexAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.practice_dialog_fragment_child_question_index;
    }

    @Override
    protected void initData() {
        contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.practice_in_bottom_to_top));

        // All four values come from the fragment arguments, which must be present. The loop below
        // needs a non-null serializable list under "list", while the int keys fall back to 0 when
        // absent.
        int status = getArguments().getInt("code");
        int selectedIndex = getArguments().getInt("index");
        int doneBackgroundRes = getArguments().getInt("integer");
        List<? extends IQuestion> iQuestionList = (List<? extends IQuestion>) getArguments().getSerializable("list");

        for (int i = 0, size = iQuestionList.size(); i < size; i++) {
            IQuestion question = iQuestionList.get(i);
            // A question counts as still answerable only when the lookup for its number returns
            // null or an empty list. Any stored answer marks it done, and this runs before the
            // adapter is built so the grid shows the refreshed state.
            List<AnswerModel> modelList = AnswerManager.getInstance().find(question.getQuestionNumber(), 2);
            boolean canAnswer = modelList == null || modelList.size() == 0;
            // 重新设置下作答状态
            HomeworkUtil.questionStatusChange(question, canAnswer);
        }
        adapter = new ChildQuestionIndexAdapter(iQuestionList, selectedIndex, status, doneBackgroundRes);

        adapter.setOnItemClickListener(new OnItemClickListener<IQuestion>() {

            @Override
            public void onItemClick(IQuestion iQuestion, int pos) {
                // Dismisses first, then forwards to the outer listener. dismissAllowingStateLoss
                // avoids the exception a plain dismiss raises once the state has been saved.
                dismissAllowingStateLoss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(iQuestion, pos);
                }
            }
        });

        recycler = (RecyclerView) viewQuery.id(R.id.practice_dialog_fragment_child_question_index_recycler).view();
        // The column count 5 passed to the decoration matches the GridLayoutManager span below, so
        // change both together. The 15 dp is turned into pixels for the current screen.
        recycler.addItemDecoration(new GridItemDecoration(0, DpPx.dip2px(getContext(), 15), 5, true));
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        viewQuery.id(R.id.practice_dialog_fragment_child_question_index_dismiss).clicked(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.practice_dialog_fragment_child_question_index_dismiss) {
            dismissAllowingStateLoss();
            // Logs the close tap as an analytics event after the dismiss has been requested.
            HubbleUtil.onClickEvent(v.getContext(), "4959851824244736", HubbleStatisticsUtils.questionDetailCompButtonType("4"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the sheet also closes it, but that path skips the analytics event sent by
        // the close control.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener<IQuestion> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // Half the screen height, for example 1920 px tall gives a 960 px sheet. Integer division
        // drops an odd pixel.
        params.height = ScreenUtil.getScreenHeight(getContext()) / 2;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

}
