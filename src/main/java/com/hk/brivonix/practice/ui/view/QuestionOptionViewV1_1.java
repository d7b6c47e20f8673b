/*
 * Shows a question's answer options as a RecyclerView and records which ones the user picks.
 * setOption builds the view once: a two-column grid with JudgeAdapter for question type 4,
 * otherwise a vertical list with OptionAdapter; later calls only swap the data. Both adapters
 * share BaseAdapter's click listener, which flips the isSelected flag on each OptionItemV1_1,
 * keeps a single choice through selectedView when isSingle is set, and raises isNeedSave.
 * getOptionStr reads the flags back as a string of option indexes, while setAnswer writes saved or
 * graded answers onto the same items and redraws them.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.OnSelectedListener;
import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.brivonix.practice.util.VerticalItemDecoration;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionViewV1_1 extends RecyclerView {
    /**
     * Created only by the first setOption call with non-empty options and kept afterwards, so
     * getOptionStr must not be called before that.
     */
    private BaseAdapter<QuestionDetailModelV1_1.OptionItemV1_1, BaseViewHolder> mAdapter;
    private OnSelectedListener mSelectedListener;
    /**
     * Applied to every item view or judge button at bind time, so a change through setOptionEnable
     * needs a redraw to show.
     */
    private boolean isEnable = true;
    /**
     * When true, a click clears the previously selected option before selecting the new one; it is
     * read at bind and click time only.
     */
    private boolean isSingle = true;
    /**
     * Gates both attaching the click listener during binding and acting on a click once it
     * arrives.
     */
    private boolean isOptional = true;
    /**
     * Raised by each click that changes a selection and kept until resetNeedSave, so the caller
     * can tell whether the answer must be persisted.
     */
    private boolean isNeedSave;

    /**
     * These three ids are read by OptionAdapter's IEventId getters at call time, so setting them
     * after the adapter exists still takes effect; the logger id is also sent with each logged
     * click.
     */
    private String mLoggerId;
    private String mAudioEventId;
    private String mImageEventId;

    public QuestionOptionViewV1_1(Context context) {
        this(context, null);
    }

    public QuestionOptionViewV1_1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Concatenates the optionIndex of each selected item in adapter order; for options A to D with
     * B and D selected it returns "BD", and with none selected an empty string.
     */
    public String getOptionStr() {
        int count = mAdapter.getItemCount();
        StringBuilder builder = new StringBuilder();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                QuestionDetailModelV1_1.OptionItemV1_1 item = mAdapter.getItem(i);
                if (item.isSelected) {
                    builder.append(item.optionIndex);
                }
            }
        }
        return builder.toString();
    }

    public QuestionOptionViewV1_1(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disables nested scrolling, so this list does not take part in nested scroll with a
        // scrolling parent.
        setNestedScrollingEnabled(false);
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    /**
     * Call after the answer is saved so that only later clicks raise the flag again.
     */
    public void resetNeedSave() {
        isNeedSave = false;
    }

    /**
     * 设置答案
     *
     * @param selectedValues 实际答案
     */
    public void setAnswer(String selectedValues) {
        // Only marks items whose index occurs in the string and never clears one, so this adds to
        // the current selection; matching uses String.contains, so "AC" selects options A and C.
        if (TextUtils.isEmpty(selectedValues)) {
            return;
        }

        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                QuestionDetailModelV1_1.OptionItemV1_1 item = mAdapter.getItem(i);
                if (selectedValues.contains(item.optionIndex)) {
                    item.isSelected = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置答案
     *
     * @param selectedValues 实际答案
     * @param rightAnswer    正确答案
     */
    public void setAnswer(String selectedValues, String rightAnswer) {
        // Returns only when both strings are empty; an option in rightAnswer gets isRightAnswer
        // true, a picked option not in it gets false, and an option in neither keeps its previous
        // value.
        if (TextUtils.isEmpty(selectedValues) && TextUtils.isEmpty(rightAnswer)) {
            return;
        }
        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                QuestionDetailModelV1_1.OptionItemV1_1 item = mAdapter.getItem(i);
                if (!TextUtils.isEmpty(rightAnswer) && rightAnswer.contains(item.optionIndex)) {
                    item.isRightAnswer = true;
                }
                if (!TextUtils.isEmpty(selectedValues) && selectedValues.contains(item.optionIndex)) {
                    // For a picked option this keeps true if the option was just marked right and
                    // otherwise turns null into false. Example: picked "AC", right "AB" gives A
                    // true, B true, C false and D unchanged, so C takes the false-branch
                    // background.
                    item.isRightAnswer = item.isRightAnswer != null && item.isRightAnswer;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAudioEventId(String mAudioEventId) {
        this.mAudioEventId = mAudioEventId;
    }

    public void setImageEventId(String mImageEventId) {
        this.mImageEventId = mImageEventId;
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    /**
     * 设置选项
     *
     * @param options      选项列表
     * @param questionType 类型 4.判断
     */
    public void setOption(List<QuestionDetailModelV1_1.OptionItemV1_1> options, int questionType) {
        // Passes no selected values, so every option is shown.
        setOption(options, null, questionType);
    }

    /**
     * 是否可选
     *
     * @param enable true 可选 false不可选
     */
    public void setOptionEnable(boolean enable) {
        // Redraws only when the value actually changes, since each bound item carries the flag.
        boolean flag = enable != isEnable;
        isEnable = enable;
        if (mAdapter != null && flag) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否可选
     */
    public void setOptional(boolean optional) {
        // Same change check as setOptionEnable; the redraw re-runs binding, which attaches click
        // listeners when this turns on.
        boolean flag = optional != isOptional;
        isOptional = optional;
        if (mAdapter != null && flag) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否单选
     */
    public void setSingle(boolean isSingle) {
        // Does not redraw; the new mode applies from the next bind and click.
        this.isSingle = isSingle;
    }

    /**
     * Null or empty options leave the view untouched. When selectedValues is non-empty only
     * options whose index occurs in it are shown, for example "B" on A to D leaves just B;
     * otherwise all are shown.
     */
    public void setOption(List<QuestionDetailModelV1_1.OptionItemV1_1> options, String selectedValues, int questionType) {
        if (options == null || options.size() == 0) {
            return;
        }
        // The layout manager, decoration and adapter class are chosen only here, on the first
        // call, so questionType on later calls does not change them.
        if (mAdapter == null) {
            RecyclerView.ItemDecoration itemDecoration = null;
            // 4: 判断题
            if (questionType == 4) {
                // GridLayoutManager extends LinearLayoutManager, so any linear or grid manager
                // already present is replaced by a new two-column grid here.
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null || layoutManager instanceof LinearLayoutManager) {
                    setLayoutManager(new GridLayoutManager(getContext(), 2));
                }
                // Drops the first decoration, if any, so the grid is laid out without it.
                itemDecoration = getItemDecorationCount() > 0 ? getItemDecorationAt(0) : null;
                if (itemDecoration != null) {
                    removeItemDecoration(itemDecoration);
                }
                mAdapter = new JudgeAdapter();

            } else {
                LayoutManager layoutManager = getLayoutManager();
                // A missing or grid manager is replaced with a vertical one; a plain
                // LinearLayoutManager already set is kept.
                if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
                    setLayoutManager(new LinearLayoutManager(getContext()));
                }
                // Adds the 10 dp vertical spacing only when no decoration exists, so repeated
                // setup does not stack spacing.
                itemDecoration = getItemDecorationCount() > 0 ? getItemDecorationAt(0) : null;
                if (itemDecoration == null) {
                    addItemDecoration(new VerticalItemDecoration(DpPx.dip2px(getContext(), 10)));
                }
                mAdapter = new OptionAdapter();
            }

            setAdapter(mAdapter);
        }
        List<QuestionDetailModelV1_1.OptionItemV1_1> list = new ArrayList<>();
        if (!TextUtils.isEmpty(selectedValues)) {
            for (QuestionDetailModelV1_1.OptionItemV1_1 item : options) {
                if (selectedValues.contains(item.optionIndex)) {
                    list.add(item);
                }
            }
        } else {
            list.addAll(options);
        }
        // Cleared before new data so the next binding pass records the first selected item of the
        // new list rather than a view from the old one.
        mAdapter.selectedView = null;
        mAdapter.replaceData(list);
    }

    /**
     * Rich-text option rows with an index label; it also supplies the event ids to the
     * QuestionUtil child click listener set on its content views.
     */
    private class OptionAdapter extends BaseAdapter<QuestionDetailModelV1_1.OptionItemV1_1, BaseViewHolder> implements IEventId {

        public OptionAdapter() {
            super(R.layout.practice_recycler_item_question_option_v_1_1, null);
        }

        @Override
        public String getAudioEventId() {
            return mAudioEventId;
        }

        @Override
        public String getImageEventId() {
            return mImageEventId;
        }

        @Override
        public String getLoggerId() {
            return mLoggerId;
        }

        /**
         * Uses the answer-check background when isRightAnswer is set and only otherwise the
         * selector background driven by isSelected; the item is stored as a tag so the shared
         * click listener can find it.
         */
        @Override
        protected void convertItem(BaseViewHolder baseViewHolder, QuestionDetailModelV1_1.OptionItemV1_1 item) {
            baseViewHolder.setText(R.id.practice_recycler_item_question_option_label, item.optionIndex);

            RichTextLayout richTextLayout = baseViewHolder.getView(R.id.practice_recycler_item_question_option_content);
            richTextLayout.setData(item.body);

            baseViewHolder.itemView.setEnabled(isEnable);
            baseViewHolder.itemView.setTag(R.id.adapter_item_data, item);
            if (item.isRightAnswer != null) {
                if (item.isRightAnswer) {
                    baseViewHolder.itemView.setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.resource_library_shape_c_15d564_2dp_r6));
                } else {
                    baseViewHolder.itemView.setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.resource_library_shape_c_ff212c_2dp_r6));
                }
            } else {
                baseViewHolder.itemView.setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.practice_selector_question_option_item_bg));
                baseViewHolder.itemView.setSelected(item.isSelected);
            }
            // In single mode the first selected item bound after a reset becomes selectedView,
            // which the click listener clears when another option is picked.
            if (isSingle && item.isSelected && selectedView == null) {
                selectedView = baseViewHolder.itemView;
            }
            if (isOptional) {
                baseViewHolder.itemView.setOnClickListener(clickListener);
            }
        }

        /**
         * The rich-text listeners are set once per created holder instead of on every bind.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            RichTextLayout contentView = holder.getView(R.id.practice_recycler_item_question_option_content);
            contentView.setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
            contentView.setOnChildClickListener(QuestionUtil.createChildClickListener(OptionAdapter.this));
            return holder;
        }

        @Override
        protected String getEventId() {
            return "27049483";
        }
    }


    /**
     * True/false choice shown as grid buttons; the button, not the row, carries the tag, selected
     * state and click listener.
     */
    private class JudgeAdapter extends BaseAdapter<QuestionDetailModelV1_1.OptionItemV1_1, BaseViewHolder> {

        public JudgeAdapter() {
            super(R.layout.practice_recycler_item_question_judge_v_1_1, null);
        }

        @Override
        protected void convertItem(BaseViewHolder baseViewHolder, QuestionDetailModelV1_1.OptionItemV1_1 item) {

            baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setEnabled(isEnable);
            baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setTag(R.id.adapter_item_data, item);
            // Same background rules as OptionAdapter, but the text colour changes too: the graded
            // states and the selected state each get their own colour.
            if (item.isRightAnswer != null) {
                if (item.isRightAnswer) {
                    baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.resource_library_shape_c_15d564_1dp_r21));
                    ((TextView) baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn)).setTextColor(QuestionOptionViewV1_1.this.getContext().getResources().getColor(R.color.resource_library_15D564));
                } else {
                    baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.resource_library_shape_c_ff212c_1dp_r21));
                    ((TextView) baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn)).setTextColor(QuestionOptionViewV1_1.this.getContext().getResources().getColor(R.color.resource_library_FF212C));
                }
            } else {
                baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setBackground(QuestionOptionViewV1_1.this.getContext().getResources().getDrawable(R.drawable.practice_selector_question_judge_item_bg_r21));
                baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setSelected(item.isSelected);
                if (item.isSelected) {
                    ((TextView) baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn)).setTextColor(QuestionOptionViewV1_1.this.getContext().getResources().getColor(R.color.resource_library_FF6C00));
                } else {
                    ((TextView) baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn)).setTextColor(QuestionOptionViewV1_1.this.getContext().getResources().getColor(R.color.resource_library_666666));
                }
            }
            // Text comes from the first body entry; without a body, position 0 gets the first
            // default label and every other position the second.
            if (item.body != null && item.body.size() > 0) {
                baseViewHolder.setText(R.id.practice_recycler_item_question_judge_btn, item.body.get(0).getContent());
            } else {
                baseViewHolder.setText(R.id.practice_recycler_item_question_judge_btn, baseViewHolder.getLayoutPosition() == 0 ? "正确" : "错误");
            }
            if (isSingle && item.isSelected && selectedView == null) {
                selectedView = baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn);
            }
            if (isOptional) {
                baseViewHolder.getView(R.id.practice_recycler_item_question_judge_btn).setOnClickListener(clickListener);
            }
        }

        @Override
        protected String getEventId() {
            return "50448925";
        }
    }


    /**
     * Shared by both adapters: holds the single-choice bookkeeping and click handling, leaving
     * each subclass to bind its own views and name its click event.
     */
    private abstract class BaseAdapter<T extends BaseItem, K extends BaseViewHolder> extends StudentBaseQuickAdapter<T, K> {

        public BaseAdapter(int layoutId, String emptyTips) {
            super(layoutId, emptyTips);
        }

        /**
         * The view currently showing the single selection, or null; set during binding and by
         * clicks, and reset by setOption.
         */
        View selectedView;
        protected OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOptional) {
                    // The new state is the inverse of the view's selected state rather than the
                    // item flag, so binding must keep the two in step.
                    boolean isSelected = v.isSelected();
                    QuestionDetailModelV1_1.OptionItemV1_1 itemV1_1 = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, QuestionDetailModelV1_1.OptionItemV1_1.class);
                    if (itemV1_1 != null) {
                        itemV1_1.isSelected = !isSelected;
                        if (isSingle) {
                            if (selectedView != null) {
                                // Clicking the already selected option in single mode keeps it
                                // selected and returns at once, so neither isNeedSave nor the
                                // click event is recorded.
                                if (selectedView == v) {
                                    itemV1_1.isSelected = true;
                                    return;
                                } else {
                                    // Deselects the previous option in both its data and its view
                                    // without a redraw.
                                    QuestionDetailModelV1_1.OptionItemV1_1 oldData = ViewUtil.getViewTagObjcet(selectedView, R.id.adapter_item_data, QuestionDetailModelV1_1.OptionItemV1_1.class);
                                    oldData.isSelected = false;
                                    selectedView.setSelected(oldData.isSelected);
                                }
                            }
                            // A click that deselects leaves no current selection.
                            if (itemV1_1.isSelected) {
                                selectedView = v;
                            } else {
                                selectedView = null;
                            }

                        }
                        // In multi mode only this toggle runs, so selecting A and then C makes
                        // getOptionStr return "AC".
                        v.setSelected(itemV1_1.isSelected);
                        isNeedSave = true;

                    }
                    // Logged for each optional click that reaches here, even when the tag held no
                    // item.
                    HubbleUtil.onClickEventV2(QuestionOptionViewV1_1.this.getContext(), getEventId(), mLoggerId);
                }
            }
        };

        /**
         * Id passed to HubbleUtil for every logged option click of this adapter.
         */
        protected abstract String getEventId();
    }

}
