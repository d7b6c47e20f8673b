/*
 * Feeds an ExpandableListView with categories as groups and each category's children array as
 * child rows. A child is marked as chosen when its id matches an entry in the user-selection list.
 * Tapping a child replaces that list with one new entry holding the child's id and name and the
 * parent category id. It then refreshes the list and hands the entry to the hosting
 * ChoseCategoryActivity, so the context must be that activity. Lookups that fail by index or null
 * are caught and sent to the Bugly crash reporter instead of being thrown.
 */
package com.hk.brivonix.question.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CategoryItemModel> mList;
    private List<CategoryUserItemModel> mUserList;

    public CategoryListAdapter(Context context, List<CategoryItemModel> list, List<CategoryUserItemModel> userList) {
        this.context = context;
        mList = list;
        mUserList = userList;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        try {
            // An out-of-range index or a null children array is reported and yields null.
            return mList.get(groupPosition).getChildren()[childPosition];
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
        return null;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so unmatched rows
        // always start from the layout's default color and hidden icon.
        View view = LayoutInflater.from(context).inflate(R.layout.question_list_item_category_child, null);
        TextView mText = (TextView) view.findViewById(R.id.question_list_item_category_child_txt);
        ImageView mIcon = (ImageView) view.findViewById(R.id.question_list_item_category_child_icon);
        try {
            mText.setText(mList.get(groupPosition).getChildren()[childPosition].getName());
            if (mUserList.size() > 0) {
                // Linear scan by id; a match switches the text color and shows the check icon.
                for (int i = 0; i < mUserList.size(); i++) {
                    if (mUserList.get(i).getId() == mList.get(groupPosition).getChildren()[childPosition].getId()) {
                        mText.setTextColor(context.getResources().getColor(R.color.resource_library_3C3C3C));
                        mIcon.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before adding keeps at most one entry in the list passed in at
                // construction, which ChoseCategoryActivity obtains from the presenter.
                mUserList.clear();
                CategoryUserItemModel mModel = new CategoryUserItemModel();
                mModel.setId(mList.get(groupPosition).getChildren()[childPosition].getId());
                mModel.setName(mList.get(groupPosition).getChildren()[childPosition].getName());
                // Records the group's id as the major category of the new selection.
                mModel.setMajor_category_id(mList.get(groupPosition).getId());
                mUserList.add(mModel);
                CategoryListAdapter.this.notifyDataSetChanged();
                ((ChoseCategoryActivity) context).choseCategory(mModel);
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A null children array is reported and counted as 0 children.
            return mList.get(groupPosition).getChildren().length;
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mList == null) {
            return null;
        }
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are also inflated fresh, and the icon is chosen from isExpanded on each bind.
        View view = LayoutInflater.from(context).inflate(R.layout.question_list_item_category_group, null);
        TextView mText = (TextView) view.findViewById(R.id.question_list_item_category_group_txt);
        ImageView mIcon = (ImageView) view.findViewById(R.id.question_list_item_category_group_icon);
        if (mList.get(groupPosition) != null) {
            mText.setText(mList.get(groupPosition).getName());
        }
        if (isExpanded) {
            mIcon.setImageResource(R.drawable.question_ic_collapse);
        } else {
            mIcon.setImageResource(R.drawable.question_ic_expansion);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Forces a redraw on collapse and expand so group rows pick up the matching arrow icon.
        super.onGroupCollapsed(groupPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        notifyDataSetChanged();
    }
}
