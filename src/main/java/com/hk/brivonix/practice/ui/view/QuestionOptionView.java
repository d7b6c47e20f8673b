/*
 * Displays a question's answer options as a selectable list and tracks which ones the user picked.
 * setOption picks either a two-column grid with JudgeAdapter or a vertical list with
 * OptionAdapter, based on the type, and then loads the options. setAnswer and getOptionStr move
 * selections in and out as a string of option indexes. Both adapters share one click listener in
 * BaseAdapter. It toggles the tapped option, unselects the previous view in single mode, sets
 * isNeedSave, notifies the listener, and may post an event. The enable and optional flags are read
 * at bind time, so the setters that change them request a rebind.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.OnSelectedListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.brivonix.practice.util.VerticalItemDecoration;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionOptionView extends RecyclerView {
    /**
     * convertItem reads isEnable to enable each item view. isOptional decides both whether the
     * click listener is attached and whether a click acts.
     */
    private boolean isEnable = true;
    private boolean isSingle = true;
    private boolean isOptional = true;
    private int mQuestionType;


    /**
     * Set to true by each effective click and cleared only by resetNeedSave, so callers can poll
     * isNeedSave to learn whether selections changed since their last save.
     */
    private boolean isNeedSave;

    /**
     * Null until the first setOption call with non-empty options. Replaced whenever setOption gets
     * a different type. setAnswer does nothing while it is null.
     */
    private BaseAdapter<QuestionOptionModel, BaseViewHolder> mAdapter;

    private OnSelectedListener mSelectedListener;

    private String mImageEventId;
    private String mAudioEventId;
    private String mLoggerId;

    /**
     * notifyAnswerChange compares this with 3 to decide whether a click posts a PracticeEvent.
     */
    private int mQuestionEnum;

    public QuestionOptionView(Context context) {
        this(context, null);
    }

    public QuestionOptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With nested scrolling off, scroll gestures go to an enclosing scrolling parent instead
        // of this list.
        setNestedScrollingEnabled(false);
    }

    /**
     * Walks the adapter items in order and appends the optionIndex of each selected one. For
     * example, items A, B, C with A and C selected give "AC", and no selection gives an empty
     * string. It reads mAdapter directly, so setOption must have run first.
     */
    public String getOptionStr() {
        int itemCount = mAdapter.getItemCount();
        StringBuilder answer = new StringBuilder();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                QuestionOptionModel data = mAdapter.getItem(i);
                if (data.isSelected) {
                    answer.append(data.optionIndex);
                }
            }

        }
        return answer.toString();
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    public void resetNeedSave() {
        this.isNeedSave = false;
    }

    /**
     * Marks as selected every option whose optionIndex occurs anywhere in answer, using a
     * substring test; "AC" selects A and C. It only sets flags and never clears earlier
     * selections. A null or empty answer returns with nothing changed.
     */
    public void setAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                QuestionOptionModel data = mAdapter.getItem(i);
                if (answer.contains(data.optionIndex)) {
                    data.isSelected = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * OptionAdapter hands out the image id, audio id and logger id through IEventId. The logger id
     * is also sent with each click log.
     */
    public void setAudioEventId(String audioEventId) {
        this.mAudioEventId = audioEventId;
    }

    public void setImageEventId(String imageEventId) {
        this.mImageEventId = imageEventId;
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    public void setOnSelectedListener(OnSelectedListener mSelectedListener) {
        this.mSelectedListener = mSelectedListener;
    }

    public void setOption(List<QuestionOptionModel> options, int type) {
        setOption(options, null, type);
    }

    /**
     * A rebind is requested only when the value actually changes, because convertItem reads
     * isEnable as each row binds.
     */
    public void setOptionEnable(boolean enable) {
        boolean needNotifyData = enable != isEnable;
        this.isEnable = enable;
        if (mAdapter != null && needNotifyData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as setOptionEnable. The rebind lets convertItem attach the click listener to
     * rows that were bound while options were not selectable.
     */
    public void setOptional(boolean optional) {
        boolean needNotifyData = optional != isOptional;
        this.isOptional = optional;

        if (mAdapter != null && needNotifyData) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setQuestionEnum(int questionEnum) {
        mQuestionEnum = questionEnum;
    }

    /**
     * No rebind follows, so the new mode applies only to later clicks and binds.
     */
    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * With a non-empty answer, only options whose optionIndex appears in it are shown; answer "B"
     * with options A to D shows only B. Otherwise every option is shown. Null or empty options
     * leave the view untouched.
     */
    public void setOption(List<QuestionOptionModel> options, String answer, int type) {
        if (options == null || options.size() == 0) {
            return;
        }

        // The adapter and layout are rebuilt only on first use or when the type differs from the
        // type last shown; otherwise the existing adapter just gets new data.
        if (mAdapter == null || type != mQuestionType) {

            // type 8 is a true/false question shown as a two-column grid
            if (type == 8) {
                // A two-column grid is installed when there is no layout manager yet or the
                // current one is linear.
                RecyclerView.LayoutManager currentManager = getLayoutManager();
                if (currentManager == null || currentManager instanceof LinearLayoutManager) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    setLayoutManager(gridLayoutManager);
                }
                // Removes only the first decoration, which the list branch adds for vertical
                // spacing, so the grid cells sit without it.
                RecyclerView.ItemDecoration itemDecoration = getItemDecorationCount() > 0 ? getItemDecorationAt(0) : null;
                if (itemDecoration != null) {
                    removeItemDecoration(itemDecoration);
                }
                mAdapter = new JudgeAdapter();

            } else {
                RecyclerView.LayoutManager currentManager = getLayoutManager();
                // The check tests for GridLayoutManager because a grid is also a
                // LinearLayoutManager. Without it, a grid left from an earlier type would be kept
                // for the list.
                if (currentManager == null || currentManager instanceof GridLayoutManager) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    setLayoutManager(layoutManager);
                }
                RecyclerView.ItemDecoration itemDecoration = getItemDecorationCount() > 0 ? getItemDecorationAt(0) : null;
                if (itemDecoration == null) {
                    // The 10dp gap is converted to pixels and added only when no decoration
                    // exists. Reusing an existing one keeps repeated calls from stacking gaps.
                    itemDecoration = new VerticalItemDecoration(DpPx.dip2px(getContext(), 10.0F));
                    addItemDecoration(itemDecoration);
                }
                mAdapter = new OptionAdapter();
            }

            setAdapter(mAdapter);
        }
        // Stored after the rebuild check, so the next call compares against this type.
        mQuestionType = type;
        List<QuestionOptionModel> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(answer)) {
            for (QuestionOptionModel data : options) {
                if (answer.contains(data.optionIndex)) {
                    dataList.add(data);
                }
            }
        } else {
            dataList.addAll(options);
        }
        // Cleared before new data arrives so single mode does not track a row from the old data.
        // convertItem fills it again from the first selected row it binds.
        mAdapter.selectedView = null;
        mAdapter.replaceData(dataList);
    }

    /**
     * Base for both adapters, holding the single-selection tracker and the shared click handling.
     * Subclasses bind the views, attach clickListener and supply the analytics event id.
     */
    private abstract class BaseAdapter<T extends BaseItem, K extends BaseViewHolder> extends StudentBaseQuickAdapter<T, K> {
        /**
         * In single mode, the view of the currently selected option, kept so that a new selection
         * can unselect it.
         */
        View selectedView;

        /**
         * Reads the model from the R.id.adapter_item_data tag set at bind time, and sets it to the
         * inverse of the view's own selected state. In single mode the tracked view and its model
         * are unselected first. The tracker then points at the tapped view, or is cleared if that
         * view ended unselected. For example, tapping B while A is selected unselects A and
         * selects B. Tapping the tracked view itself leaves nothing selected.
         */
        protected View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOptional) {
                    boolean select = view.isSelected();
                    QuestionOptionModel data = ViewUtil.getViewTagObjcet(view, R.id.adapter_item_data, QuestionOptionModel.class);
                    if (data != null) {
                        data.isSelected = !select;
                        if (isSingle) {
                            if (selectedView != null) {
                                QuestionOptionModel unSelectedData = ViewUtil.getViewTagObjcet(selectedView, R.id.adapter_item_data, QuestionOptionModel.class);
                                unSelectedData.isSelected = false;
                                selectedView.setSelected(unSelectedData.isSelected);
                            }
                            if (data.isSelected) {
                                selectedView = view;
                            } else {
                                selectedView = null;
                            }
                        }
                        view.setSelected(data.isSelected);
                        if (mSelectedListener != null) {
                            // The listener receives null, so callers read the selection back
                            // through getOptionStr.
                            mSelectedListener.onSelected(null);
                        }
                        isNeedSave = true;
                        notifyAnswerChange();
                    }

                    // The click is logged whenever options are selectable, even if the view
                    // carries no model.
                    HubbleUtil.onClickEventV2(QuestionOptionView.this.getContext(), getEventId(), mLoggerId);
                }
            }
        };

        /**
         * Posts only when the question enum is 3; other question enums post nothing.
         */
        private void notifyAnswerChange() {
            if (mQuestionEnum == 3) {
                EventBus.getDefault().post(new PracticeEvent(268435489));
            }
        }

        public BaseAdapter(int layoutResId, String prefix) {
            super(layoutResId, prefix);

        }

        protected abstract String getEventId();
    }


    /**
     * Vertical rows, each with a label and rich content. It implements IEventId so that
     * QuestionUtil's child click listener can fetch the audio, image and logger ids.
     */
    private class OptionAdapter extends BaseAdapter<QuestionOptionModel, BaseViewHolder> implements IEventId {

        public OptionAdapter() {
            super(R.layout.practice_recycler_item_question_option, null);
        }

        @Override
        protected String getEventId() {
            return "27049483";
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

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The rich text listeners are attached once when the holder is created, not on every
            // bind.
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            ((RichTextLayout) holder.getView(R.id.practice_recycler_item_question_option_content)).setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
            ((RichTextLayout) holder.getView(R.id.practice_recycler_item_question_option_content)).setOnChildClickListener(QuestionUtil.createChildClickListener(this));
            return holder;
        }

        @Override
        protected void convertItem(BaseViewHolder helper, QuestionOptionModel data) {
            helper.setText(R.id.practice_recycler_item_question_option_label, data.optionIndex);
            ((RichTextLayout) helper.getView(R.id.practice_recycler_item_question_option_content)).setData(data.bodyStructured);
            helper.itemView.setEnabled(isEnable);
            // clickListener reads this tag to find the row's model.
            helper.itemView.setTag(R.id.adapter_item_data, data);
            helper.itemView.setSelected(data.isSelected);
            // Only the first selected row bound after selectedView was cleared becomes the
            // tracker. That is how a selection loaded through data or setAnswer gets unselected by
            // the next tap in single mode.
            if (isSingle && data.isSelected && selectedView == null) {
                selectedView = helper.itemView;
            }
            // Attached only while options are selectable. A row bound earlier keeps its listener,
            // but the click handler checks isOptional again.
            if (isOptional) {
                helper.itemView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Grid cells with one button each. The button, not the row, holds the tag, the selected state
     * and the click listener.
     */
    private class JudgeAdapter extends BaseAdapter<QuestionOptionModel, BaseViewHolder> {

        public JudgeAdapter() {
            super(R.layout.practice_recycler_item_question_judge, null);
        }

        @Override
        protected String getEventId() {
            return "50448925";
        }

        @Override
        protected void convertItem(BaseViewHolder helper, QuestionOptionModel item) {
            helper.getView(R.id.practice_recycler_item_question_judge_btn).setEnabled(isEnable);
            helper.getView(R.id.practice_recycler_item_question_judge_btn).setTag(R.id.adapter_item_data, item);
            helper.getView(R.id.practice_recycler_item_question_judge_btn).setSelected(item.isSelected);

            // The button text comes from the content of the first structured body element. Without
            // any body, position 0 gets one fixed label and every other position gets the other.
            if (item.bodyStructured != null && item.bodyStructured.size() > 0) {
                helper.setText(R.id.practice_recycler_item_question_judge_btn, item.bodyStructured.get(0).getContent());
            } else {
                helper.setText(R.id.practice_recycler_item_question_judge_btn, helper.getLayoutPosition() == 0 ? "正确" : "错误");
            }

            if (isSingle && item.isSelected && selectedView == null) {
                selectedView = helper.getView(R.id.practice_recycler_item_question_judge_btn);
            }
            if (isOptional) {
                helper.getView(R.id.practice_recycler_item_question_judge_btn).setOnClickListener(clickListener);
            }
        }
    }
}
