/*
 * Drives the outer level of a three-level expandable list. Each group is a top-level knowledge
 * item, and each child row is a complete ExpandableListView backed by a TreeViewAdapter that holds
 * one second-level node and its leaves. The caller fills the node list through GetTreeNode and
 * UpdateTreeNode before binding. Taps on a leaf inside a nested list are forwarded to
 * OnChildClickListener with the outer group, outer child and leaf position. The group and child
 * lookups catch index errors, report them to the crash reporter and return null or zero.
 */
package com.hk.brivonix.question.ui.handout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.KnowledgeParenlModel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

    private Context parentContext;

    private OnChildClickListener stvClickEvent;

    /**
     * The fifth argument receives the leaf position within the nested list, not a group position.
     */
    public interface OnChildClickListener {
        boolean onChildClick(ExpandableListView parent, View v,
                             int groupPosition, int childPosition, int superGroupPosition, long id);
    }

    private boolean IS_EXPAND = true;

    /**
     * UpdateTreeNode replaces this list wholesale, and GetTreeNode exposes the live list.
     */
    private List<SuperTreeNode> superTreeNodes;

    public SuperTreeViewAdapter(Context context, OnChildClickListener stvClickEvent) {
        super();
        this.superTreeNodes = new ArrayList<>();
        this.parentContext = context;
        this.stvClickEvent = stvClickEvent;
    }

    public List<SuperTreeNode> GetTreeNode() {
        return superTreeNodes;
    }

    public void UpdateTreeNode(List<SuperTreeNode> nodes) {
        this.superTreeNodes = nodes;
    }

    /**
     * One top-level group: parent supplies the header name and childs the second-level nodes, each
     * shown as its own nested list.
     */
    public static class SuperTreeNode {
        public KnowledgeParenlModel parent;
        public List<TreeViewAdapter.TreeNode> childs;

        public SuperTreeNode() {
            childs = new ArrayList<>();
        }
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {

        Object child = null;
        try {
            // An out-of-range position is reported and yields null instead of throwing.
            child = superTreeNodes.get(groupPosition)
                    .childs.get(childPosition);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return child;

    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Positions double as ids, while hasStableIds reports true.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        ExpandableListView expandableList = null;
        LayoutInflater inflater = LayoutInflater.from(parentContext);
        // Every call inflates a new row and builds a new nested adapter; convertView is not
        // reused.
        View listView = inflater.inflate(R.layout.question_list_item_knowledge_second, parent, false);
        expandableList = (ExpandableListView) listView.findViewById(R.id.question_list_item_knowledge_second_list);
        TreeViewAdapter treeViewAdapter = new TreeViewAdapter(parentContext, 0);
        List<TreeViewAdapter.TreeNode> treeNodesTem = treeViewAdapter.getTreeNode();
        // The nested adapter holds only this one second-level node, so its single group is that
        // node and its children are that node's leaves.
        treeNodesTem.add((TreeViewAdapter.TreeNode) getChild(groupPosition, childPosition));
        treeViewAdapter.updateTreeNode(treeNodesTem);
        expandableList.setAdapter(treeViewAdapter);
        expandableList
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(final ExpandableListView parent,
                                                final View v, final int itemgroupPosition,
                                                final int itemChildPosition,
                                                final long anotherId) {
                        // Forwards the captured outer positions together with the leaf position
                        // from the inner list. The inner group position is always 0, since the
                        // inner adapter has one group, and is dropped.
                        stvClickEvent.onChildClick(parent, v, groupPosition, childPosition,
                                itemChildPosition, anotherId);
                        // Returning false keeps the inner list's default click handling.
                        return false;
                    }
                });

        return expandableList;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        int count = 0;
        try {
            // Returns zero when the group index is out of range, after the error is reported.
            count = superTreeNodes.get(groupPosition).childs.size();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return count;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parentContext);
        View listView = inflater.inflate(R.layout.question_list_item_parent_view, parent, false);
        TextView content = (TextView) listView.findViewById(R.id.question_list_item_parent_view_content);
        // A null group leaves the row text empty instead of failing.
        if (getGroup(groupPosition) != null)
            content.setText(getGroup(groupPosition).getName());
        ImageView expand = (ImageView) listView.findViewById(R.id.question_list_item_parent_view_knowledge_expand);
        // Shows the collapse icon while the group is expanded and the expansion icon while it is
        // collapsed.
        if (isExpanded) {
            expand.setImageResource(R.drawable.question_ic_class_collapse);
        } else {
            expand.setImageResource(R.drawable.question_ic_class_expansion);
        }
        return listView;
    }

    @Override
    public KnowledgeParenlModel getGroup(final int groupPosition) {
        KnowledgeParenlModel group = null;
        try {
            group = superTreeNodes.get(groupPosition).parent;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return group;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        count = superTreeNodes.size();
        return count;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
