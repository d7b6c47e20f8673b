/*
 * RecyclerView adapter for the row of numbered buttons that index a question's child questions.
 * Each bind labels the button and marks the selected one. It also picks a text colour list and
 * background from mQuestionEnum and the question's status or collected flag. One shared click
 * listener, attached when a holder is created, reads the question and position from tags written
 * at bind time and forwards them to the listener given to setOnItemClickListener. The four
 * ColorStateLists are parsed from XML on first use and then reused.
 */
package com.hk.brivonix.practice.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildQuestionIndexAdapter extends RecyclerView.Adapter<ChildQuestionIndexAdapter.IndexHolder> {
    private List<IQuestion> mData = new ArrayList<>();
    /**
     * -1 matches no position, so by default no button is selected.
     */
    private int mSelectIndex = -1;
    /**
     * -1 means top-level questions labelled by title; any other value produces "parent.child"
     * labels.
     */
    private int mParentIndex = -1;
    /**
     * Colouring mode: 1 colours by right/wrong status, 2 by the collected flag, and any other
     * value uses the status table in the last branch.
     */
    private int mQuestionEnum = 0;
    private OnItemClickListener<IQuestion> mItemClickListener;

    private ColorStateList mCollectTrueColorList;
    private ColorStateList mCollectFalseColorList;
    private ColorStateList mWrongRightColorList;
    private ColorStateList mWrongErrorColorList;

    public ChildQuestionIndexAdapter(List<? extends IQuestion> questionList, int selectIndex, int mQuestionEnum, int parentIndex) {
        // A null list leaves the adapter empty; the entries are copied, so the caller's list
        // object is not shared.
        if (questionList != null) {
            this.mData.addAll(questionList);
        }
        this.mSelectIndex = selectIndex;
        this.mParentIndex = parentIndex;
        this.mQuestionEnum = mQuestionEnum;
    }

    @Override
    public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_recycler_item_child_question_index, null);

        // One listener instance serves every item and learns which item was clicked from the tags
        // set at bind time.
        view.setOnClickListener(mViewClickListener);

        return new IndexHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexHolder viewHolder, int position) {
        // Tags are rewritten on every bind, so after recycling a click reports the item now shown,
        // not the one the view first held.
        viewHolder.itemView.setTag(R.id.adapter_item_data, mData.get(position));
        viewHolder.itemView.setTag(R.id.adapter_item_index, position);

        viewHolder.buttonTv.setText(getBtnText(position));
        viewHolder.buttonTv.setSelected(position == mSelectIndex);

        // Wrong-question mode: statuses 30, 40 and 50 get the right style, and every other status
        // gets the error style.
        if (mQuestionEnum == 1) {
            int status = mData.get(position).getStatus();
            if (status == 30 || status == 40 || status == 50) {
                viewHolder.buttonTv.setTextColor(getWrongRightColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_wrong_right);
            } else {
                viewHolder.buttonTv.setTextColor(getWrongErrorColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_wrong_error);
            }
        } else if (mQuestionEnum == 2) {
            if (mData.get(position).isCollected()) {
                viewHolder.buttonTv.setTextColor(getCollectTrueColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_collect_true);
            } else {
                viewHolder.buttonTv.setTextColor(getCollectFalseColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_collect_false);
            }
        } else {
            // Default mode: 1, 22, 10 and 11 use the collected-true style, 20 the wrong-error
            // style, and 30, 40 and 50 the wrong-right style. Any other status sets neither colour
            // nor background.
            int status = mData.get(position).getStatus();

            if (status == 1 || status == 22) {
                viewHolder.buttonTv.setTextColor(getCollectTrueColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_collect_true);
            } else if (status == 10 || status == 11) {
                viewHolder.buttonTv.setTextColor(getCollectTrueColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_collect_true);
            } else if (status == 20) {
                viewHolder.buttonTv.setTextColor(getWrongErrorColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_wrong_error);
            } else if (status == 30 || status == 40 || status == 50) {
                viewHolder.buttonTv.setTextColor(getWrongRightColorList(viewHolder.itemView.getContext().getResources()));
                viewHolder.buttonTv.setBackgroundResource(R.drawable.practice_btn_question_index_wrong_right);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<IQuestion> listener) {
        mItemClickListener = listener;
    }

    private String getBtnText(int position) {
        IQuestion model = mData.get(position);
        // Top level shows the title, or position + 1 when the title is empty. Child level combines
        // both indices; e.g. parent 2 and position 0 give "3.1".
        if (mParentIndex == -1) {
            return TextUtils.isEmpty(model.getTitle()) ? String.valueOf(position + 1) : model.getTitle();
        }

        return (mParentIndex + 1) + "." + (position + 1);
    }

    private ColorStateList getCollectTrueColorList(Resources resources) {
        // Parsed once and cached; if parsing throws, the field stays null, null is returned and
        // the next call tries again. The other three colour getters follow the same pattern.
        if (mCollectTrueColorList == null) {
            XmlResourceParser xml = resources.getXml(R.drawable.resource_library_text_color_question_index_collect_true);

            try {
                mCollectTrueColorList = ColorStateList.createFromXml(resources, xml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mCollectTrueColorList;
    }

    private ColorStateList getWrongRightColorList(Resources resources) {
        if (mWrongRightColorList == null) {
            XmlResourceParser xml = resources.getXml(R.drawable.resource_library_text_color_question_index_wrong_right);

            try {
                mWrongRightColorList = ColorStateList.createFromXml(resources, xml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mWrongRightColorList;
    }

    public ColorStateList getCollectFalseColorList(Resources resources) {
        if (mCollectFalseColorList == null) {
            XmlResourceParser xml = resources.getXml(R.drawable.resource_library_text_color_question_index_collect_false);

            try {
                mCollectFalseColorList = ColorStateList.createFromXml(resources, xml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mCollectFalseColorList;
    }

    public ColorStateList getWrongErrorColorList(Resources resources) {
        if (mWrongErrorColorList == null) {
            XmlResourceParser xml = resources.getXml(R.drawable.resource_library_text_color_question_index_wrong_error);
            try {
                mWrongErrorColorList = ColorStateList.createFromXml(resources, xml);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mWrongErrorColorList;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's edits change what later binds
     * show.
     */
    public List<IQuestion> getQuestionList() {
        return mData;
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_index);
            IQuestion model = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, IQuestion.class);
            // Does nothing when no listener is set or when the tag lookup returns null.
            if (model != null && mItemClickListener != null) {
                mItemClickListener.onItemClick(model, index);
            }
        }
    };

    /**
     * Holder that keeps only the index button's text view.
     */
    static class IndexHolder extends RecyclerView.ViewHolder {
        TextView buttonTv;

        public IndexHolder(View itemView) {
            super(itemView);
            buttonTv = (TextView) itemView.findViewById(R.id.practice_recycler_item_child_question_index_btn);
        }
    }
}
