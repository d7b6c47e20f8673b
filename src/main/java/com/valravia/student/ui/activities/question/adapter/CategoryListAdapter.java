/*
 * Shows categories as an expandable list, with top-level groups and child entries that the user
 * toggles on and off. mUserList holds the selected children and is the caller's own list, so every
 * toggle changes it in place. A child's highlight colour doubles as its selected state. Picking a
 * child under a different group than the first selection opens a dialog. Confirming keeps only the
 * last added selection, and cancelling removes it.
 */
package com.valravia.student.ui.activities.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.hk.brivonix.question.model.CategoryItemModel;
import com.hk.brivonix.question.model.CategoryUserItemModel;
import com.common.lib.dialog.AlertDialog;

import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CategoryItemModel> mList;
	/**
	 * Selected children, each tagged with its group id in major_category_id.
	 */
	private List<CategoryUserItemModel> mUserList;

	public CategoryListAdapter(Context context, List<CategoryItemModel> mList, List<CategoryUserItemModel> mUserList) {
		super();
		this.context = context;
		this.mList = mList;
		this.mUserList = mUserList;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getChildren().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getChildren()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, with convertView unused, so no recycled state
		// carries over between rows.
		View view = LayoutInflater.from(context).inflate(R.layout.category_list_group, null);
		TextView tvGroup = (TextView) view.findViewById(R.id.tv_category_list_group);
		ImageView ivGroup = (ImageView) view.findViewById(R.id.iv_category_list_group);
		tvGroup.setText(mList.get(groupPosition).getName());
		if (isExpanded) {
			ivGroup.setImageResource(R.drawable.ic_collapse);
		}
		else {
			ivGroup.setImageResource(R.drawable.ic_expansion);
		}
		
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.category_list_child, null);
		final TextView tvChild = (TextView) view.findViewById(R.id.tv_category_list_child);
		final ImageView ivChild = (ImageView) view.findViewById(R.id.iv_category_list_child);
		tvChild.setText(mList.get(groupPosition).getChildren()[childPosition].getName());
		
		// Highlights the child if any selection has its id. Only the child id is compared here,
		// not the group.
		if (mUserList.size() > 0) {
			for (int i = 0; i < mUserList.size(); i++) {
				if (mUserList.get(i).getId() == mList.get(groupPosition).getChildren()[childPosition].getId()) {
					tvChild.setTextColor(context.getResources().getColor(R.color.text_question_category_child));
					ivChild.setVisibility(View.VISIBLE);
				}
			}
		}
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//如果选择另外一个一级目录（比如之前选择的是社会知识，现在选择行政能力），则在触发弹窗
				if (mUserList.size() > 0 && mUserList.get(0).getMajor_category_id() != mList.get(groupPosition).getId()) {
					showAlertDlg();
				}
				// The highlight colour is the selected state. A highlighted child is deselected,
				// and any other is added as a new selection.
				if (tvChild.getCurrentTextColor() == context.getResources().getColor(R.color.text_question_category_child)) {
					ivChild.setVisibility(View.GONE);
					//取消选择的时候，删除该条目
					for (int i = 0; i < mUserList.size(); i++) {
						// A selection is removed only when both its group id and its child id
						// match this row.
						if (mUserList.get(i).getMajor_category_id() == mList.get(groupPosition).getId() && mUserList.get(i).getId() == mList.get(groupPosition).getChildren()[childPosition].getId()) {
							mUserList.remove(i);
						}
					}
					tvChild.setTextColor(context.getResources().getColor(R.color.text_heavy));
				}
				else {
					tvChild.setTextColor(context.getResources().getColor(R.color.text_question_category_child));
					ivChild.setVisibility(View.VISIBLE);
					// Builds the selection record from the child's id and name plus its group's
					// id.
					CategoryUserItemModel item = new CategoryUserItemModel();
					item.setId(mList.get(groupPosition).getChildren()[childPosition].getId());
					item.setName(mList.get(groupPosition).getChildren()[childPosition].getName());
					item.setMajor_category_id(mList.get(groupPosition).getId());
					mUserList.add(item);
				}
			}
		});
		
		return view;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Redraws the list so getGroupView picks the collapse or expansion arrow for the new
		// state.
		notifyDataSetChanged();
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void showAlertDlg() {
		
        AlertDialog dialog = new AlertDialog(context, 0)
        
        .setTitleText(context.getResources().getString(R.string.category_change_title));
        dialog.setCanceledOnTouchOutsidePanel(false);
        dialog.setContentText(context.getResources().getString(R.string.category_change_content));
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确认");
        
        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
            	//清空所有数据，并且自动加上最后一个二级目录
            	CategoryUserItemModel lastModel = mUserList.get(mUserList.size() - 1);
            	mUserList.clear();
            	mUserList.add(lastModel);
            	notifyDataSetChanged();
            }
        });
        
        dialog.setCancelClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                if (mUserList.size() > 0) {
                	//删除最后一个
    				mUserList.remove(mUserList.size() - 1);
    				notifyDataSetChanged();
    			}
            }
        });
        
        dialog.show();
	}
}
