/*
 * Shows one step of a learning-target picker and reports the user's tag choices through
 * OnButtonClickListener. newInstance packs a display mode, a source type and the tag list into the
 * arguments. bindViews finds the views, hides both lists and wires the buttons. initData then
 * reads the arguments and sets up one of three modes. The first-page and single-select modes show
 * the tags in a GridView and report a selection as soon as a tag is clicked; the remaining mode
 * shows a wrapping flexbox RecyclerView and reports the selection from the confirm button.
 */
package com.hk.brivonix.bizbase.ui.learningTarget;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.learningTarget.adapter.InterestLabelGridViewAdapter;
import com.hk.brivonix.bizbase.ui.learningTarget.adapter.InterestLableRecyclerAdapter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterestLabelFragment extends StudentBaseFragment {
    /**
     * Receives back, skip and next-step events; every call site checks it for null, so events are
     * dropped until setClickListener is called.
     */
    private OnButtonClickListener clickListener;
    private static final String INTEREST_LABEL_FRAGMENT_IS_FIRST_PAGE = "INTEREST_LABEL_FRAGMENT_IS_FIRST_PAGE";
    private static final String INTEREST_LABEL_FRAGMENT_IS_SINGLE_SELECT = "INTEREST_LABEL_FRAGMENT_IS_SINGLE_SELECT";
    private static final String INTEREST_LABEL_FRAGMENT_ITEM_LIST = "INTEREST_LABEL_FRAGMENT_ITEM_LIST";
    private static final String INTEREST_LABEL_FRAGMENT_FROM_TYPE = "INTEREST_LABEL_FRAGMENT_FROM_TYPE";
    private TextView tvBackLastStep;
    private TextView tvSkip;
    private TextView tvTitle;
    private GridView gridView;
    private TextView tvNextStepOrComplete;
    private RefreshRecyclerView recyclerView;
    /**
     * Created only in the first-page or single-select mode; recyclerAdapter is created only in the
     * remaining mode.
     */
    private InterestLabelGridViewAdapter adapter;
    private InterestLableRecyclerAdapter recyclerAdapter;
    private boolean isFirstPageStyle;
    private boolean isSingleSelect;
    /**
     * Read from the arguments; -1 is the default, and wherever it is checked -1 shows the skip
     * button while any other value hides it.
     */
    private int fromType = -1;


    private void initListener() {
        tvBackLastStep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLastStepClick();
                }
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSkipClick();
                }
            }
        });
        tvNextStepOrComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The grid selection is passed on only when it holds at least one tag, whereas
                    // the recycler selection below is passed on even when it is empty.
                    if (adapter != null && adapter.getSelectList() != null && adapter.getSelectList().size() != 0) {
                        clickListener.onNextStepClick(adapter.getSelectList());
                    }
                    if (recyclerAdapter != null) {
                        clickListener.onNextStepClick(recyclerAdapter.getSelectList());
                    }
                }

            }
        });
    }

    /**
     * The list is cast to Serializable, so it must be a serializable List such as ArrayList or the
     * cast throws.
     */
    public static InterestLabelFragment newInstance(boolean isFirstPageStyle, boolean isSingleSelect, int fromType, List<LearningTargetModel.Tag> list) {
        InterestLabelFragment fragment = new InterestLabelFragment();
        Bundle args = new Bundle();
        args.putBoolean(INTEREST_LABEL_FRAGMENT_IS_FIRST_PAGE, isFirstPageStyle);
        args.putBoolean(INTEREST_LABEL_FRAGMENT_IS_SINGLE_SELECT, isSingleSelect);
        args.putSerializable(INTEREST_LABEL_FRAGMENT_ITEM_LIST, (Serializable) list);
        args.putInt(INTEREST_LABEL_FRAGMENT_FROM_TYPE, fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_interest_label;
    }

    @Override
    protected void initData() {
        // Needs bindViews to have run first, because every branch below touches the bound views;
        // with no arguments nothing is set up and both lists stay hidden.
        if (getArguments() != null) {
            isFirstPageStyle = getArguments().getBoolean(INTEREST_LABEL_FRAGMENT_IS_FIRST_PAGE);
            isSingleSelect = getArguments().getBoolean(INTEREST_LABEL_FRAGMENT_IS_SINGLE_SELECT);
            fromType = getArguments().getInt(INTEREST_LABEL_FRAGMENT_FROM_TYPE);

            if (isFirstPageStyle || isSingleSelect) {
                // The null check keeps an existing adapter, but the item listener below is set
                // again on every call.
                if (adapter == null)
                    adapter = new InterestLabelGridViewAdapter(getActivity(), (List<LearningTargetModel.Tag>) getArguments().getSerializable(INTEREST_LABEL_FRAGMENT_ITEM_LIST));
                adapter.setOnInterestItemClickListener(new InterestLabelGridViewAdapter.OnInterestItemClickListener() {
                    @Override
                    public void onInterestItemClick() {
                        // Grid modes move on as soon as a tag click leaves a non-empty selection,
                        // which is why the next-step button is hidden in those modes.
                        if (clickListener != null && adapter != null && adapter.getSelectList() != null && adapter.getSelectList().size() != 0) {
                            clickListener.onNextStepClick(adapter.getSelectList());
                        }
                    }
                });
            } else {
                // The argument list is copied into a fresh ArrayList before it reaches the
                // adapter; a null list in the arguments would make addAll throw.
                List<LearningTargetModel.Tag> tagList = new ArrayList<>();
                tagList.addAll((List<LearningTargetModel.Tag>) getArguments().getSerializable(INTEREST_LABEL_FRAGMENT_ITEM_LIST));
                if (recyclerAdapter == null)
                    recyclerAdapter = new InterestLableRecyclerAdapter(tagList);
            }

            if (isFirstPageStyle) {
                // Skip is offered only when the caller passed -1 as the from type.
                if (fromType != -1) {
                    tvSkip.setVisibility(View.GONE);
                } else {
                    tvSkip.setVisibility(View.VISIBLE);
                }
                // The first page has no previous step, so its back button is hidden.
                tvBackLastStep.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                tvTitle.setText("选择学习阶段");
                viewQuery.id(R.id.interest_label_title_tip).text("随时可以更改，请放心选择");
                tvNextStepOrComplete.setText("下一步");
                tvNextStepOrComplete.setVisibility(View.GONE);
                // 24 dp between grid rows, converted to pixels for the screen density.
                gridView.setVerticalSpacing(DpPx.dip2px(getActivity(), 24.0f));
                gridView.setAdapter(adapter);
                // Returning here keeps the recycler setup below from running in a grid mode.
                return;
            }
            if (isSingleSelect) {
                if (fromType != -1) {
                    tvSkip.setVisibility(View.GONE);
                } else {
                    tvSkip.setVisibility(View.VISIBLE);
                }
                tvBackLastStep.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                tvTitle.setText("请选择年级");
                viewQuery.id(R.id.interest_label_title_tip).text("随时可以更改，请放心选择");
                tvNextStepOrComplete.setText("确 定");
                tvNextStepOrComplete.setVisibility(View.GONE);
                gridView.setVerticalSpacing(DpPx.dip2px(getActivity(), 24.0f));
                tvBackLastStep.setVisibility(View.VISIBLE);
                gridView.setAdapter(adapter);
                return;
            }
            tvTitle.setText("以下是否还有你感兴趣的内容");
            tvNextStepOrComplete.setText("确 定");
            gridView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Row direction with wrapping lays tags out left to right and starts a new line when a
            // row is full, giving a tag-cloud layout.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            recyclerView.getRecycler().setLayoutManager(manager);
            recyclerView.getRecycler().setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(recyclerAdapter);

            // Reloads the adapter from a fresh copy of the arguments, so a repeated initData call
            // resets it to the original tags.
            List<LearningTargetModel.Tag> tagList = new ArrayList<>();
            tagList.addAll((List<LearningTargetModel.Tag>) getArguments().getSerializable(INTEREST_LABEL_FRAGMENT_ITEM_LIST));
            recyclerAdapter.replaceData(tagList);

            tvBackLastStep.setVisibility(View.VISIBLE);
            if (fromType != -1) {
                tvSkip.setVisibility(View.GONE);
            } else {
                tvSkip.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindViews(ViewQuery query) {
        tvBackLastStep = query.id(R.id.interest_label_last_step).view(TextView.class);
        tvSkip = query.id(R.id.interest_label_skip).view(TextView.class);
        tvTitle = query.id(R.id.interest_label_title).view(TextView.class);
        gridView = query.id(R.id.interest_label_grid_view).view(GridView.class);
        tvNextStepOrComplete = query.id(R.id.interest_label_next_step_or_complete).view(TextView.class);
        recyclerView = query.id(R.id.interest_label_recycler_view).view(RefreshRecyclerView.class);

        // Both lists start hidden until initData picks a mode.
        gridView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Listeners are attached here so they are in place before initData configures the buttons.
        initListener();
    }

    /**
     * Implemented by the host; onNextStepClick receives the adapter's current selection list.
     */
    public interface OnButtonClickListener {

        void onLastStepClick();

        void onSkipClick();

        void onNextStepClick(List<LearningTargetModel.Tag> tagList);
    }
}
