/*
 * Lists cached offline courses from OfflineVideoManager and lets the user open one or select
 * several to delete. refreshData copies the manager's courses into mData, which the inner adapter
 * reads, and then updates the empty view and the edit action. Broadcasts about download progress,
 * completion and deletion call refreshData, refresh the storage bar, or both. The edit menu item
 * toggles isEdit, which shows checkboxes and the delete bar; clicks then add courses to or remove
 * them from mSelectedList. Confirming a delete passes that list to the manager and leaves edit
 * mode. A visibility callback makes the empty view follow the downloading view.
 */
package com.valravia.student.ui.activities.offline;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.model.OfflineCourse;
import com.valravia.student.ui.activities.BaseActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.DeleteBar;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.valravia.student.ui.viewsupport.FixedHeightListView;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.valravia.student.ui.viewsupport.OfflineDownloadingView;
import com.valravia.student.ui.viewsupport.StorageSpaceBar;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.DipPixUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflineCourseActivity extends BaseActivity {

	private EmptyView mEmptyView;
	private FixedHeightListView mListView;
	private DeleteBar mDeleteBar;
	private StorageSpaceBar mStorageSpaceBar;
	private OfflineCourseAdapter mAdapter;
	private OfflineDownloadingView mDownloadingView;

	/**
	 * Backing list for the adapter; refreshData clears and refills it in place, so the adapter
	 * keeps reading the same object.
	 */
	private List<OfflineCourse> mData = new ArrayList<>();
	/**
	 * Courses chosen in edit mode. contains and remove depend on OfflineCourse equality, and the
	 * list is cleared when edit mode ends.
	 */
	private List<OfflineCourse> mSelectedList = new ArrayList<>();

	/**
	 * Cover size in pixels, taken from 100 by 64 dp in initData and passed along with each cover
	 * image URL.
	 */
	private int mCoverWidth;
	private int mCoverHeight;

	/**
	 * True while the user selects courses to delete; ViewHolder.fullData and the item click
	 * listener both read it.
	 */
	private boolean isEdit;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_offline_course;
	}

	@Override
	protected void initBundleExtra() {

	}

	@Override
	protected void findViewById() {
		mEmptyView = (EmptyView) findViewById(R.id.activity_offline_course_empty);
		mListView = (FixedHeightListView) findViewById(R.id.activity_offline_course_list);
        mDeleteBar = (DeleteBar) findViewById(R.id.activity_offline_course_delete_bar);
		mStorageSpaceBar = (StorageSpaceBar) findViewById(R.id.activity_offline_course_storage_bar);
		mDownloadingView = (OfflineDownloadingView) findViewById(R.id.activity_offline_course_downloading);
		// Registered here so the empty view can react when the downloading view appears or
		// disappears.
		mDownloadingView.setOnVisibilityChange(mOnVisibilityChange);
	}

	@Override
	protected void initTitle(NavBarLayout navBarLayout) {
		navBarLayout.setHomeAsUp(this);
		navBarLayout.setTitle(R.string.offline_cache);
		navBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {

			@Override
			public void onPrepareOptionsMenu(NavBarMenu currentMenu) {

			}

			@Override
			public NavBarMenu onCreateOptionsMenu() {
				NavBarMenu menu = new NavBarMenu();
				// Item id 1 is the edit toggle; editModeChange finds the item by the same id to
				// change its title.
				menu.addItem(1, 0, getString(R.string.common_edit),1, true);
				return menu;
			}

			@Override
			public boolean onOptionsItemSelected(NavBarMenuItem item) {
				switch (item.getItemId()) {
					case 1:
						editModeChange();
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		//统计
		MobclickAgent.onEvent(this,  "PageMineTab_LessonDownloadPageView");
        mCoverWidth = DipPixUtil.dip2px(this, 100);
        mCoverHeight = DipPixUtil.dip2px(this, 64);

		// The adapter must exist before refreshData runs, because refreshData calls
		// notifyDataSetChanged and getCount on it.
		mAdapter = new OfflineCourseAdapter();
        mDeleteBar.setOnDeleteBarClickListener(mDeleteBarClickListener);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);

		refreshData();
	}

	@Override
	public void setBroadcastFilter(IntentFilter intentFilter) {
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO);
		intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_COURSE);
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		// Changes to the cached content reload the list and the storage bar; progress updates
		// refresh only the storage bar.
		if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)
				|| Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK.equals(action)
				|| Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO.equals(action)){
			refreshData();
			mStorageSpaceBar.refresh();
		} else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS.equals(action)){
			mStorageSpaceBar.refresh();
		} else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_COURSE.equals(action)){
			refreshData();
			mStorageSpaceBar.refresh();
            // After a course is deleted, the delete bar's count goes back to zero and its
            // select-all turns off.
            mDeleteBar.setSelectedCount(0);
            mDeleteBar.setSelectedAll(false);
		}
	}

	private void refreshData() {
		List<OfflineCourse> templeList = OfflineVideoManager.getInstance()
				.getCourses();
		mData.clear();
		// A null or empty result leaves mData empty.
		if (templeList != null && templeList.size() > 0){
			mData.addAll(templeList);
		}
		mAdapter.notifyDataSetChanged();
		// Here getCount() equals mData.size(), which is above zero, so this branch hides the empty
		// view and shows the nav bar action.
		if (mData.size() > 0) {
            if (mDownloadingView.getVisibility() == View.VISIBLE
                    || mAdapter.getCount() > 0){
                mEmptyView.setVisibility(View.GONE);
            }else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
			if (mAdapter.getCount() <= 0) {
                navBarLayout.hideAction();
			} else {
                navBarLayout.showAction();
            }
		} else {
			// With no courses, the inherited emptyView shows its empty layout with a text saying
			// nothing is cached yet.
			emptyView.showEmpty();
			emptyView.setEmptyLayoutInstructionText("暂时没有缓存");
		}
	}

    /**
     * While downloads are shown the empty view stays hidden; otherwise it appears only when no
     * course is listed.
     */
    private OfflineDownloadingView.OnVisibilityChange mOnVisibilityChange = new OfflineDownloadingView.OnVisibilityChange(){
        @Override
        public void onVisibilityChange(int visibility) {
            if (visibility == View.VISIBLE){
                mEmptyView.setVisibility(View.GONE);
            }else {
                if (mAdapter.getCount() > 0){
                    mEmptyView.setVisibility(View.GONE);
                }else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

	/**
	 * Reads mData directly, so a notify is needed after every change to mData; getItem throws for
	 * positions outside 0 to size-1.
	 */
	class OfflineCourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public OfflineCourse getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: the ViewHolder constructor stores itself as the view's tag, and
			// this branch reads it back.
			if (convertView == null) {
				convertView = LayoutInflater.from(OfflineCourseActivity.this).inflate(R.layout.item_offline_course,
						null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.fullData(getItem(position), position);
			return convertView;
		}
	}

	class ViewHolder {

		View topLine;
		TextView checkbox;
		TextView teacherName;
		TextView title;
		TextView sectionInfo;
		NetworkImageView cover;

		ViewHolder(View view) {
			view.setTag(this);
			topLine = view.findViewById(R.id.item_offline_course_top_line);
			checkbox = (TextView) view.findViewById(R.id.item_offline_course_checkbox);
			teacherName = (TextView) view.findViewById(R.id.item_offline_course_teacher_name);
			title = (TextView) view.findViewById(R.id.item_offline_course_title);
			sectionInfo = (TextView) view.findViewById(R.id.item_offline_course_course_section_info);
			cover = (NetworkImageView) view.findViewById(R.id.item_offline_course_cover);
		}

		void fullData(OfflineCourse course, int position) {
			// The first row hides its top divider so the list does not begin with a line.
			if (position == 0){
				topLine.setVisibility(View.GONE);
			}else {
				topLine.setVisibility(View.VISIBLE);
			}
			teacherName.setText(course.teacherName);
			title.setText(course.title);
			// With every video cached, for example 5 of 5, the text shows done with 5 sections in
			// total. With 3 of 5 it shows 3 downloaded tasks out of 5 sections.
			if (course.cacheCount == course.videoTotal) {
				sectionInfo.setText("已完成 共" + String.valueOf(course.videoTotal) + "节");
			} else {
				sectionInfo.setText("已下载"
						+ String.valueOf(course.cacheCount) + "个任务 共"
						+ String.valueOf(course.videoTotal) + "节");
			}
            if (isEdit){
                checkbox.setVisibility(View.VISIBLE);
                // The checkbox state comes from mSelectedList, so reused rows show the right
                // selection.
                checkbox.setSelected(mSelectedList.contains(course));
            }else {
                checkbox.setVisibility(View.GONE);
            }
			cover.setImageUrl(ImageUtil.handleImageUrl(course.photoUrl, mCoverWidth, mCoverHeight));
		}
	}

	/**
	 * Called by the menu item and after a confirmed delete. It toggles edit mode, swaps the delete
	 * bar and the storage bar, renames the menu item, and redraws so the checkboxes appear or
	 * disappear.
	 */
	private void editModeChange(){
		isEdit = !isEdit;
		NavBarMenuItem item = navBarLayout.getMenuItem(1);
		if (isEdit) {
            mDeleteBar.show(true);
			mStorageSpaceBar.setVisibility(View.GONE);
			item.setTitle(getString(R.string.done));
		} else {
			mStorageSpaceBar.setVisibility(View.VISIBLE);
            mDeleteBar.hide();
			// The selection does not survive leaving edit mode.
			mSelectedList.clear();
            mDeleteBar.setSelectedCount(0);
            item.setTitle(getString(R.string.common_edit));
		}
		mAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OfflineCourse course = mAdapter.getItem(position);
			if(course == null) {
				return;
			}
			if(isEdit) {
				boolean isContains = mSelectedList.contains(course);
				if (isContains) {
					mSelectedList.remove(course);
				} else {
					mSelectedList.add(course);
				}
				// Updates only the clicked row's checkbox instead of redrawing the whole list.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.checkbox.setSelected(!isContains);
                // Select-all turns on when the count of chosen courses equals the course count,
                // for example 3 of 3; unselecting one turns it off.
                mDeleteBar.setSelectedAll(mSelectedList.size() == mData.size());
                mDeleteBar.setSelectedCount(mSelectedList.size());
			} else {
				// 统计 缓存列表点击
				MobclickAgent.onEvent(OfflineCourseActivity.this,  "PageMineTab_LessonDownloadPageDownloadLessonCard");
				ActivityJumper.intoOfflineVideo(OfflineCourseActivity.this, course.number);
			}
		}
	};

	private DeleteBar.OnDeleteBarClickListener mDeleteBarClickListener = new DeleteBar.OnDeleteBarClickListener() {
		@Override
		public boolean onAllClick(boolean isAllSelected) {
			// When isAllSelected is true the selection is cleared. Otherwise every course not yet
			// chosen is added, so no course appears twice.
			if(isAllSelected){
				mSelectedList.clear();
			} else {
				for (OfflineCourse course : mData){
					if(!mSelectedList.contains(course)){
						mSelectedList.add(course);
					}
				}
			}
            mDeleteBar.setSelectedCount(mSelectedList.size());
			// Redraws every row so the checkboxes match the new selection.
			mAdapter.notifyDataSetChanged();
			return false;
		}

        @Override
        public void onDeleteClick() {
            // Nothing is deleted unless the user confirms in this dialog.
            AlertDialog alertDialog = new AlertDialog(OfflineCourseActivity.this, 0).setTitleText("确认删除选中的课程?");
            alertDialog.setCanceledOnTouchOutsidePanel(true);
            alertDialog.setCancelable(true);
            alertDialog.setCancelText(getString(R.string.common_cancel));
            alertDialog.setConfirmText(getString(R.string.common_conform_sure));
            alertDialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    OfflineVideoManager.getInstance().deleteCourse(mSelectedList);
                    // Leaves edit mode right after the delete request, which clears mSelectedList
                    // and hides the delete bar.
                    editModeChange();
                }
            });
            alertDialog.show();
        }
    };

}
