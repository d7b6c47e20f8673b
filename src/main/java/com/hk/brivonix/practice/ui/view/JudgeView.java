/*
 * Shows question options in a two-column grid and lets the user pick one (single mode, the
 * default) or several. Selection lives in each QuestionOptionModel's isSelected flag. A click
 * toggles that flag; in single mode it also clears the previously chosen option, marks the view as
 * needing a save and calls the listener. getOptionStr joins the selected option indexes into an
 * answer string and setAnswer reads such a string back. setOption creates the layout manager and
 * adapter on its first call with a non-empty list.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IEventId;
import com.hk.brivonix.practice.interfaces.OnSelectedListener;
import com.hk.brivonix.practice.model.PracticeEvent;
import com.hk.brivonix.practice.model.QuestionOptionModel;
import com.hk.brivonix.practice.util.QuestionUtil;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JudgeView extends RecyclerView {
    /**
     * Applied to each item view's enabled state on bind; a disabled view does not perform clicks.
     */
    private boolean isEnable = true; // 选项是否可用
    private boolean isNeedSave = false;
    private boolean isSingle = true;  // 单选
    /**
     * When false, items get no click listener on bind, and a listener attached earlier does
     * nothing.
     */
    private boolean isOptional = true;// 是否可点击选择
    private OptionAdapter mAdapter;
    private int mQuestionEnum;

    private OnSelectedListener mSelectedListener;

    //打点
    private String mLoggerId;
    private String mAudioEventId;
    private String mImageEventId;

    public JudgeView(Context context) {
        this(context, null);
    }

    public JudgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps the list from taking part in nested scrolling with a scrolling parent.
        setNestedScrollingEnabled(false);
    }

    /**
     * Drops the cached single-mode selection, so the next bind or click starts with no previous
     * option to clear.
     */
    public void clearCache() {
        if (mAdapter != null) {
            mAdapter.selectedView = null;
        }
    }

    /**
     * Concatenates the optionIndex of each selected option in list order: with A and C selected it
     * returns "AC", and with nothing selected an empty string.
     */
    public String getOptionStr() {
        int count = mAdapter.getItemCount();
        StringBuilder options = new StringBuilder();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                QuestionOptionModel optionModel = mAdapter.getItem(i);
                if (optionModel.isSelected) {
                    options.append(optionModel.optionIndex);
                }
            }
        }
        return options.toString();
    }

    public boolean isNeedSave() {
        return isNeedSave;
    }

    public void resetNeedSave() {
        isNeedSave = false;
    }

    /**
     * Matching is by substring, so "AC" selects options A and C; options not in the string are
     * left as they were, not cleared. An empty answer changes nothing.
     */
    public void setAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) return;
        if (mAdapter != null) {
            int count = mAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                QuestionOptionModel optionModel = mAdapter.getItem(i);
                if (answer.contains(optionModel.optionIndex)) {
                    optionModel.isSelected = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setAudioEventId(String audioEventId) {
        this.mAudioEventId = audioEventId;
    }

    public void setImageEventId(String imageEventId) {
        this.mImageEventId = imageEventId;
    }

    public void setLoggerId(String loggerId) {
        this.mLoggerId = loggerId;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mSelectedListener = listener;
    }

    public void setOption(List<QuestionOptionModel> options) {
        setOption(options, null);
    }

    /**
     * With an answer, only options whose index occurs in it are shown: answer "B" on options A and
     * B shows only B. Without an answer all options are shown. A null or empty list returns before
     * anything is created.
     */
    public void setOption(List<QuestionOptionModel> options,
                          String answer) {
        if (options == null || options.size() == 0) return;
        if (mAdapter == null) {
            setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter = new OptionAdapter();
            setAdapter(mAdapter);
        }
        List<QuestionOptionModel> filterOptions = new ArrayList<>();
        if(!TextUtils.isEmpty(answer)){
            for(QuestionOptionModel option : options){
                if(answer.contains(option.optionIndex)){
                    filterOptions.add(option);
                }
            }
        }else{
            filterOptions.addAll(options);
        }
        mAdapter.replaceData(filterOptions);
    }

    public void setOptionEnable(boolean enable) {
        // The list is rebound only when the flag really changes, because convertItem reads it for
        // every item; setOptional below follows the same rule.
        boolean isNeedRefresh = enable != isEnable;
        this.isEnable = enable;
        if (mAdapter != null && isNeedRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOptional(boolean optional) {
        boolean isNeedRefresh = optional != isOptional;
        this.isOptional = optional;
        if (mAdapter != null && isNeedRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setQuestionEnum(int qEnum) {
        this.mQuestionEnum = qEnum;
    }

    public void setSingle(boolean single) {
        this.isSingle = single;
    }

    private class OptionAdapter extends StudentBaseQuickAdapter<QuestionOptionModel, BaseViewHolder> implements IEventId {
        /**
         * Item view of the selected option in single mode, used to clear that option when another
         * is chosen; it is set on bind or click and cleared by clearCache.
         */
        View selectedView;

        public OptionAdapter() {
            super(R.layout.practice_recycler_item_question_option, null);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Listeners for the rich content are attached once per created holder, not on each
            // bind; the child click listener is given this adapter.
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            ((RichTextLayout) holder.getView(R.id.practice_recycler_item_question_option_content))
                    .setOnCreateCustomViewListener(QuestionUtil.createCustomViewListener());
            ((RichTextLayout) holder.getView(R.id.practice_recycler_item_question_option_content))
                    .setOnChildClickListener(QuestionUtil.createChildClickListener(this));
            return holder;
        }

        @Override
        protected void convertItem(BaseViewHolder holder, QuestionOptionModel item) {
            holder.setText(R.id.practice_recycler_item_question_option_label, item.optionIndex);
            ((RichTextLayout) holder.getView(R.id.practice_recycler_item_question_option_content))
                    .setData(item.bodyStructured);
            holder.itemView.setEnabled(isEnable);
            // The model is stored as a tag so the click listener can find which option a view
            // shows.
            holder.itemView.setTag(R.id.adapter_item_data, item);
            holder.itemView.setSelected(item.isSelected);
            // Caches the first selected item bound in single mode, for example after setAnswer, so
            // a later click can clear it.
            if (isSingle && item.isSelected && selectedView == null) {
                selectedView = holder.itemView;
            }
            if (isOptional) holder.itemView.setOnClickListener(itemClickListener);
        }

        private void notifyAnswerChange() {
            // Only question type 3 posts a change event on the EventBus; other types get no event.
            if (mQuestionEnum == 3) {
                EventBus.getDefault().post(new PracticeEvent(268435489));
            }
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOptional) {
                    boolean isSelected = v.isSelected();
                    QuestionOptionModel optionModel = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data,
                            QuestionOptionModel.class);
                    //更改状态
                    if (optionModel != null) {
                        // The toggle is based on the view's selected state, which convertItem
                        // keeps equal to the model.
                        optionModel.isSelected = !isSelected;

                        if (isSingle) {
                            // Clears the previous pick first; if that pick is the clicked view
                            // itself, this only repeats the deselect made above.
                            if (selectedView != null) {
                                QuestionOptionModel option = ViewUtil.getViewTagObjcet(selectedView,
                                        R.id.adapter_item_data, QuestionOptionModel.class);
                                option.isSelected = false;
                                selectedView.setSelected(option.isSelected);
                            }

                            // Example: with A selected, clicking B selects B, clears A and caches
                            // B; clicking B again clears it and leaves no cached view.
                            if (optionModel.isSelected) {
                                //选中做缓存处理
                                selectedView = v;
                            } else {
                                selectedView = null;
                            }
                        }
                        v.setSelected(optionModel.isSelected);

                        if (mSelectedListener != null) {
                            // The listener is called with null, not with the chosen option.
                            mSelectedListener.onSelected(null);
                        }
                        // Raised on every click that finds a model; callers read it with
                        // isNeedSave and clear it with resetNeedSave.
                        isNeedSave = true;
                        notifyAnswerChange();
                    }

                    //选项点击打点
                    HubbleUtil.onClickEventV2(JudgeView.this.getContext(), "27049483", mLoggerId);
                }

            }
        };

        /**
         * These getters expose the ids set on the outer view to anything that receives this
         * adapter as an IEventId, such as the child click listener.
         */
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
    }
}
