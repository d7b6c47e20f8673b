/*
 * Shows each category as a RecyclerView row with its name and a flowing set of SelectorButtons,
 * one per child. One button across the whole list is selected, tracked in mSelectedView. Each
 * button carries its parent category and child index as view tags, which the shared click listener
 * reads back and reports to OnSelectCategoryListener before moving the selection. The first
 * selection comes from the stored user category in QuestionHodler, or, when none is stored, the
 * first button bound while nothing is selected.
 */
package com.hk.brivonix.question.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.CategoryItemChildModel;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.hk.brivonix.question.util.QuestionHodler;
import com.hk.zenvenix.common.ui.v5.button.SelectorButton;
import com.hk.zenvenix.common.ui.view.AutoChangeRowLayout;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectAdapter extends RecyclerView.Adapter<CategorySelectAdapter.CategorySelectHolder> {

    /**
     * Adapter-owned list; setCategoryList copies entries into it, and null input leaves it empty.
     */
    private List<CategoryItemModel> mCategoryList = new ArrayList<>();
    private OnSelectCategoryListener mSelectCategoryListener;
    /**
     * The one selected button across all rows, shared between binding and click handling.
     */
    private View mSelectedView;

    public void setCategoryList(List<CategoryItemModel> list) {
        /*添加数据*/
        mCategoryList.clear();
        if (list != null) {
            mCategoryList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnSelectCategoryListener(OnSelectCategoryListener listener) {
        mSelectCategoryListener = listener;
    }

    /**
     * Receives the tapped button's parent category and its index into that category's children
     * array.
     */
    interface OnSelectCategoryListener {
        void onSelected(CategoryItemModel parent, int index);
    }

    @NonNull
    @Override
    public CategorySelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.question_recycler_item_category_select, parent, false);
        return new CategorySelectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategorySelectHolder holder, int position) {
        CategoryItemModel entity = mCategoryList.get(position);
        holder.bindData(entity);
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    class CategorySelectHolder extends RecyclerView.ViewHolder {

        private TextView major;
        private AutoChangeRowLayout subLayout;

        public CategorySelectHolder(@NonNull View itemView) {
            super(itemView);
            major = (TextView) itemView.findViewById(R.id.question_recycler_item_category_select_major);
            subLayout = (AutoChangeRowLayout) itemView.findViewById(R.id.question_recycler_item_category_select_sub);
            // Vertical spacing between wrapped rows of buttons.
            subLayout.setDividerRow(itemView.getContext().getResources().
                    getDimensionPixelOffset(R.dimen.resource_library_16dp));
        }

        public void bindData(CategoryItemModel entity) {
            if (entity == null) {
                return;
            }
            major.setText(entity.getName());
            // A recycled holder drops the buttons from its previous binding before new ones are
            // added.
            subLayout.removeAllViews();
            final Context context = itemView.getContext();

            final CategoryUserItemModel mCategoryUserItemModel = QuestionHodler.getCategoryUserItem();

            int length = entity.getChildren().length;
            int verticalPad = context.getResources().getDimensionPixelOffset(R.dimen.resource_library_7dp);
            int horizontalPad = context.getResources().getDimensionPixelOffset(R.dimen.resource_library_12dp);
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    CategoryItemChildModel childModel = entity.getChildren()[i];
                    SelectorButton selectorButton = new SelectorButton(context);
                    selectorButton.setText(childModel.getName());
                    selectorButton.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
                    selectorButton.setOnClickListener(categoryItemClickListener);
                    selectorButton.setTag(R.id.adapter_item_data, entity);
                    selectorButton.setTag(R.id.adapter_item_index, i);

                    // Example: with a stored category id 12, the child with id 12 is selected;
                    // with nothing stored, only the first button bound while mSelectedView is
                    // still null becomes selected.
                    if (mCategoryUserItemModel != null && mCategoryUserItemModel.getId() == childModel.getId()) {
                        selectorButton.setSelected(true);
                        mSelectedView = selectorButton;
                    } else if (mCategoryUserItemModel == null && mSelectedView == null) {
                        selectorButton.setSelected(true);
                        mSelectedView = selectorButton;
                    }
                    subLayout.addView(selectorButton);
                }
            } else {
                // Placeholder for a category with no children; it gets no tags or click listener,
                // so it can never be selected.
                TextView noSubject = new SelectorButton(context);
                noSubject.setText("没有二级科目");
                noSubject.setTextColor(context.getResources().getColor(R.color.resource_library_CD1512));
                noSubject.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
                subLayout.addView(noSubject);
            }
        }
    }

    private View.OnClickListener categoryItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the selected button again does nothing, so the listener is not notified
            // twice for the same choice.
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);
            if (mSelectCategoryListener != null) {
                // The tags set in bindData give back the child index and the parent category for
                // the listener.
                int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_index);
                CategoryItemModel parent = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, CategoryItemModel.class);
                mSelectCategoryListener.onSelected(parent, index);
            }
            // Deselecting the previous view and then storing v keeps a single highlighted button
            // after each tap.
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            mSelectedView = v;
        }
    };
}
