/*
 * Adapts a list of second-level knowledge nodes to an ExpandableListView. Each group is a
 * KnowledgeChildModel header with an expand icon, and its children are KnowledgeThreeChildModel
 * leaves shown as single text rows. SuperTreeViewAdapter creates one instance per outer child row
 * and adds exactly one node through getTreeNode and updateTreeNode. Group rows are recycled
 * through a ViewHolder stored in the view tag, while child rows are inflated fresh on every call.
 */
package com.hk.brivonix.question.ui.handout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.KnowledgeChildModel;
import com.hk.brivonix.question.model.KnowledgeThreeChildModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends BaseExpandableListAdapter {

    public static final int PaddingLeft = 38;
    /**
     * Static and mutable: all instances share it, getTextView uses it as the row height, and every
     * getChildView call overwrites it.
     */
    public static int ItemHeight = 48;
    private int myPaddingLeft = 0;
    Context context;
    List<TreeNode> treeNodes;

    /**
     * parent gives the group header name; childs are the leaves listed under it, in order.
     */
    public static class TreeNode {

        public KnowledgeChildModel parent;

        public List<KnowledgeThreeChildModel> childs;

        public TreeNode() {
            childs = new ArrayList<>();
        }
    }

    public TreeViewAdapter(Context context, int myPaddingLeft) {
        treeNodes = new ArrayList<>();
        this.context = context;
        this.myPaddingLeft = myPaddingLeft;
    }

    /**
     * Builds a full-width TextView whose height is the current ItemHeight value.
     */
    public static TextView getTextView(Context context) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        // Center the text vertically, aligned left
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }

    @Override
    public KnowledgeThreeChildModel getChild(final int groupPosition, final int childPosition) {
        KnowledgeThreeChildModel child = null;
        try {
            // Out-of-range indices are reported to the crash reporter and yield null; getChildView
            // checks for null before setting text.
            child = treeNodes.get(groupPosition).childs.get(childPosition);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return child;

    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // The child position is used as the id, so ids are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        TextView txt = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.question_list_item_third_title, parent, false);

        txt = (TextView) view.findViewById(R.id.question_list_item_third_title_txt);
        // Writes into the shared static, so the value getTextView later sees depends on the last
        // child row built by any instance.
        ItemHeight = txt.getHeight();
        if (getChild(groupPosition, childPosition) != null)
            txt.setText(getChild(groupPosition, childPosition).getName());

        return view;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Unlike the group and child getters, this lookup has no catch, so an invalid group
        // position throws.
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View layout = null;
        // The first use inflates the row and keeps its views in a ViewHolder tag. A recycled
        // convertView reuses that holder, so only the text and icon are reset below.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = inflater.inflate(R.layout.question_list_item_second_child, parent, false);
            holder.title = (TextView) layout.findViewById(R.id.question_view_second_child_title);
            holder.icon = (ImageView) layout.findViewById(R.id.question_view_second_child_icon);
            layout.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            layout = convertView;
        }
        if (getGroup(groupPosition) != null)
            holder.title.setText(getGroup(groupPosition).getName());

        // The icon is set on every bind because a recycled row may still carry the icon for the
        // other state.
        if (isExpanded) {
            holder.icon.setImageResource(R.drawable.question_ic_class_collapse);
        } else {
            holder.icon.setImageResource(R.drawable.question_ic_class_expansion);
        }
        return layout;
    }

    @Override
    public KnowledgeChildModel getGroup(final int groupPosition) {
        KnowledgeChildModel group = null;
        try {
            group = treeNodes.get(groupPosition).parent;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return group;
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Clears whatever list is currently held, which after updateTreeNode is the caller's own list.
     */
    public void removeAll() {
        treeNodes.clear();
    }

    class ViewHolder {
        TextView title;
        ImageView icon;
    }

    /**
     * @param treeNodes the treeNodes to set
     */
    public void updateTreeNode(List<TreeNode> treeNodes) {
        // Stores the given list itself, so later changes by the caller show through. No change
        // notification is sent.
        this.treeNodes = treeNodes;
    }

    /**
     * @return the treeNodes
     */
    public List<TreeNode> getTreeNode() {
        // Returns the live list, so adding to it changes the adapter's data directly.
        return treeNodes;
    }
}
