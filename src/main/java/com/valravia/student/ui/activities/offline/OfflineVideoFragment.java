/*
 * Shows the downloaded videos of one offline course, chosen by the "number" extra of the host
 * activity's intent, and lets the user select and delete them or open a section list to download
 * more. onAttach looks the course up and finishes the activity when none is found. onViewCreated
 * then sets up image loading, fills mData through updateData and attaches VideoAdapter. Broadcasts
 * for the detail fetch, download progress, download completion and deletion arrive in onReceive,
 * and those whose "number" matches reload the list and refresh the storage bar. The edit-mode
 * flag, toggled by nav-bar menu item 1, is shared by the adapter, the row click listener and the
 * delete bar listener, which all work on mSelectedList.
 */
package com.valravia.student.ui.activities.offline;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.common.Const;
import com.valravia.student.manager.CourseManager;
import com.valravia.student.manager.OfflineVideoManager;
import com.valravia.student.model.OfflineCourse;
import com.valravia.student.model.OfflineVideo;
import com.valravia.student.model.VideoCourseDetailResult;
import com.valravia.student.model.VideoSection;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.DeleteBar;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.valravia.student.ui.viewsupport.OfflineCacheSectionListView;
import com.valravia.student.ui.viewsupport.StorageSpaceBar;
import com.valravia.student.utils.ImageUtil;
import com.common.lib.dialog.AlertDialog;
import com.common.lib.navigation.NavBarLayout;
import com.common.lib.navigation.NavBarMenu;
import com.common.lib.navigation.NavBarMenuItem;
import com.common.lib.navigation.OnNavBarMenuListener;
import com.common.lib.utils.DipPixUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineVideoFragment extends BaseFragment implements View.OnClickListener {

    private NavBarLayout mNvaBar;
    /**
     * Course number taken from the intent extra "number", 0 when absent; onReceive compares each
     * broadcast's "number" against it.
     */
    private long mNumber;
    private ListView mListView;

    /**
     * While true, rows show checkboxes and a tap toggles selection instead of starting playback.
     */
    private boolean isEditMode;

    private DeleteBar mDeleteBar;
    private StorageSpaceBar mStorageSpaceBar;
    private EmptyView mEmptyView;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mImageOptions;
    private OfflineCacheSectionListView mOfflineCacheSectionListView;
    /**
     * Section detail for the "add more" panel; stays null until a success broadcast arrives, and
     * once set, later clicks show the panel without fetching again.
     */
    private VideoCourseDetailResult videoCourseDetailResult;

    /**
     * Rows read by VideoAdapter; updateData clears and refills this same list so the adapter keeps
     * its reference.
     */
    private List<OfflineVideo> mData;
    /**
     * Videos picked in edit mode; lookups use contains and remove, so matching relies on
     * OfflineVideo's equals.
     */
    private List<OfflineVideo> mSelectedList;

    private OfflineCourse mOfflineCourse;

    private VideoAdapter mAdapter;

    private OfflineVideoManager mOfflineVideoManager;

    /**
     * Both lists are created once here and are only cleared or refilled afterwards.
     */
    public OfflineVideoFragment() {
        mData = new ArrayList<OfflineVideo>();
        mSelectedList = new ArrayList<OfflineVideo>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumber = activity.getIntent().getLongExtra("number", 0);

        mOfflineVideoManager = OfflineVideoManager.getInstance();
        mOfflineCourse = mOfflineVideoManager.findCourse(mNumber);
        // finish() does not stop this fragment's callbacks, so later methods check mOfflineCourse
        // for null before using it.
        if(mOfflineCourse == null) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offline_video;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        initView(parentView);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With no course, nothing is set up and mAdapter stays null.
        if(mOfflineCourse != null) {
            mImageLoader = ImageLoader.getInstance();
            mImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .delayBeforeLoading(500)
                    .build();

            // mAdapter is still null at this point, so updateData skips its notify step; the
            // adapter reads the filled mData once it is attached.
            updateData();

            mAdapter = new VideoAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mItemClickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        // The base-supplied nav bar is hidden and the layout's own mNvaBar, found in initView, is
        // styled in its place.
        navBarLayout.hide();
        mNvaBar.setDefauResId(R.drawable.ic_nav_back);
        mNvaBar.setNavBarBackgroundDrawable(getResources().getColor(R.color.title_background));
        mNvaBar.setTitleColor(getResources().getColor(R.color.ns_grey_600));
        mNvaBar.setSubTitleColor(getResources().getColor(R.color.ns_grey_500));
        mNvaBar.setHomeAsUp(getActivity());
        // mOfflineCourse is null when onAttach found no course and finished the activity.
        if(mOfflineCourse != null) {
            mNvaBar.setTitle(mOfflineCourse.title);
        }

        mNvaBar.setNavBarMenuListener(new OnNavBarMenuListener() {
            @Override
            public NavBarMenu onCreateOptionsMenu() {
                NavBarMenu menu = new NavBarMenu();
                // Item id 1 must match the case in onOptionsItemSelected and the getMenuItem(1)
                // lookup in editModeChange.
                menu.addItem(1, 0, getString(R.string.common_edit), 1, true);
                return menu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu menu) {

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
                // Returns false whether or not the item was handled.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_offline_video_add_more_layout:
                // The first click only starts the fetch; the panel is shown from onReceive once
                // the detail arrives, and later clicks show the cached result directly.
                if(videoCourseDetailResult == null) {
                    fetchInfo();
                } else {
                    mOfflineCacheSectionListView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_FETCH_COURSE_DETAIL);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE);
        filter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle bundle) {
        if(Const.NOTIFY_ACTION.ACTION_OFFLINE_FETCH_COURSE_DETAIL.equals(action)) {
            long number = bundle.getLong("number");
            // Detail results for other course numbers are ignored, including their dismissal of
            // the loading dialog.
            if(number == mNumber) {
                switch (resultCode) {
                    case Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED:
                        videoCourseDetailResult = (VideoCourseDetailResult) bundle.getSerializable("model");
                        mOfflineCacheSectionListView.setData(videoCourseDetailResult);
                        mOfflineCacheSectionListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // On failure the broadcast's message is shown, or a fixed fallback text
                        // when the message is null or empty.
                        String message = bundle.getString("message");
                        if(TextUtils.isEmpty(message)) {
                            ToastUtils.showShortToast(getActivity(), "课节获取失败, 请稍后再试");
                        } else {
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                        break;
                }
                // Runs for success and failure alike, closing the dialog opened in fetchInfo.
                dismissLoadingDialog();
            }
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS.equals(action)) {
            // Progress updates come from any course and only refresh the storage figures, not the
            // list.
            mStorageSpaceBar.refresh();
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)) {
            long number = bundle.getLong("number");
            if(mNumber == number) {
                updateData();
                mStorageSpaceBar.refresh();
            }
        } else if(Const.NOTIFY_ACTION.ACTION_OFFLINE_DELETE_VIDEO.equals(action)) {
            long number = bundle.getLong("number");
            if(mNumber == number) {
                updateData();
                mStorageSpaceBar.refresh();
                if(videoCourseDetailResult != null) {
                    // The section panel is rebuilt from the cached detail so it reflects the
                    // deletion.
                    mOfflineCacheSectionListView.refreshList(getVideoSection(videoCourseDetailResult));
                }
            }
        }
    }

    /**
     * Flattens the sections of every video item into one list, in item order then section order;
     * for example, items holding 2 and 3 sections give a list of 5 with the first item's sections
     * first.
     */
    public List<VideoSection> getVideoSection(VideoCourseDetailResult detail) {
        List<VideoSection> sectionList = new ArrayList<VideoSection>();
        for (int i = 0; i < detail.detail.videoItemLists.size(); i++) {
            for (int j = 0; j < detail.detail.videoItemLists.get(i).videoSections.size(); j++) {
                sectionList.add(detail.detail.videoItemLists.get(i).videoSections.get(j));
            }
        }
        return sectionList;
    }

    private void initView(View view) {
        mNvaBar = (NavBarLayout) view.findViewById(R.id.fragment_offline_video_nav_bar);
        mListView = (ListView) view.findViewById(R.id.fragment_offline_video_list);
        mDeleteBar = (DeleteBar) view.findViewById(R.id.fragment_offline_video_delete_bar);
        mStorageSpaceBar = (StorageSpaceBar) view.findViewById(R.id.fragment_offline_video_storage_bar);
        mEmptyView = (EmptyView) view.findViewById(R.id.fragment_offline_video_empty);
        mOfflineCacheSectionListView = (OfflineCacheSectionListView) view.findViewById(R.id.fragment_offline_video_section_list);
        // Clicks on the "add more" row reach onClick below.
        view.findViewById(R.id.fragment_offline_video_add_more_layout).setOnClickListener(this);

        mEmptyView.setEmptyLayoutInstructionText("暂无已下载的课程");
        mDeleteBar.setOnDeleteBarClickListener(mOnDeleteBarClickListener);

        // Both extra buttons of the section list are hidden on this screen.
        mOfflineCacheSectionListView.hideDefinitionButton();
        mOfflineCacheSectionListView.hideDownloadListButton();
    }

    /**
     * Reloads the course's videos into mData, treating a null result as empty, then shows the
     * nav-bar action and hides the empty view only when at least one video exists.
     */
    private void updateData() {
        List<OfflineVideo> videoList = mOfflineVideoManager.getVideos(mOfflineCourse.number);
        mData.clear();
        if(videoList != null) {
            mData.addAll(videoList);
        }

        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if(mData.size() > 0) {
            mNvaBar.showAction();
            mEmptyView.setVisibility(View.GONE);
        } else {
            mNvaBar.hideAction();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void fetchInfo() {
        showLoadingDialog(true);
        CourseManager.getInstance().fetchVideoCourseDetail(mNumber, Const.NOTIFY_ACTION.ACTION_OFFLINE_FETCH_COURSE_DETAIL);
    }

    /**
     * Flips edit mode: entering swaps the storage bar for the delete bar and renames item 1 to
     * done, leaving restores both and drops the selection. The final notify redraws rows so
     * checkboxes appear or disappear, and needs mAdapter, which only onViewCreated creates.
     */
    private void editModeChange() {
        NavBarMenuItem item = mNvaBar.getMenuItem(1);
        isEditMode = !isEditMode;
        if(isEditMode) {
            item.setTitle(getString(R.string.done));
            mStorageSpaceBar.setVisibility(View.GONE);
            mDeleteBar.show(true);
        } else {
            item.setTitle(getString(R.string.common_edit));
            mStorageSpaceBar.setVisibility(View.VISIBLE);
            mDeleteBar.hide();
            if(mSelectedList.size() > 0) {
                mSelectedList.clear();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView cover;
        ImageView checkBox;
        TextView size;
        TextView title;

        ViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.item_offline_video_img);
            checkBox = (ImageView) view.findViewById(R.id.item_offline_video_img_check);
            size = (TextView) view.findViewById(R.id.item_offline_video_size);
            title = (TextView) view.findViewById(R.id.item_offline_video_title);
        }

        // bytes to megabytes, rounded to two decimals
        void setSize(long length) {
            // Bytes to megabytes, then +0.5 and an int cast round to two decimals; for example,
            // 1,500,000 bytes gives 1.4305, times 100 plus 0.5 is 143.55, cast to 143, so the text
            // is "1.43M".
            double temp = (double) length / 1024 / 1024;
            temp = ((int) ((temp) * 100 + 0.5)) / (double) 100;
            size.setText(temp + "M");
        }
    }

    class VideoAdapter extends BaseAdapter {

        /**
         * Cover size in pixels for 100 by 64 dp, passed to handleImageUrl to request an image of
         * that size.
         */
        int coverWitch;
        int coverHeight;

        public VideoAdapter() {
            coverWitch = DipPixUtil.dip2px(getActivity(), 100);
            coverHeight = DipPixUtil.dip2px(getActivity(), 64);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public OfflineVideo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so every field below is set again on each bind.
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_offline_video, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OfflineVideo video = getItem(position);
            holder.title.setText(video.title);
            holder.setSize(video.fileSize);
            if(isEditMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked state is taken from mSelectedList on each bind because a reused view
                // would otherwise keep the previous row's state.
                if(mSelectedList.contains(video)) {
                    holder.checkBox.setSelected(true);
                } else {
                    holder.checkBox.setSelected(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            mImageLoader.displayImage(ImageUtil.handleImageUrl(video.cover, coverWitch, coverHeight), holder.cover, mImageOptions);
            holder.checkBox.setTag(position);
            return convertView;
        }

    }

    /**
     * Handles the delete bar's select-all and delete buttons, both acting on mSelectedList.
     */
    DeleteBar.OnDeleteBarClickListener mOnDeleteBarClickListener = new DeleteBar.OnDeleteBarClickListener() {
        @Override
        public boolean onAllClick(boolean isSelectedAll) {
            // When isSelectedAll is true the selection is emptied; otherwise each video not yet
            // selected is added, so no video is added twice.
            if(isSelectedAll) {
                mSelectedList.clear();
            } else {
                for (OfflineVideo video : mData) {
                    if(!mSelectedList.contains(video)) {
                        mSelectedList.add(video);
                    }
                }
            }

            // The count and a full redraw keep the bar and every checkbox in step with the new
            // selection.
            mDeleteBar.setSelectedCount(mSelectedList.size());
            mAdapter.notifyDataSetChanged();

            // Returns false in both branches.
            return false;
        }

        @Override
        public void onDeleteClick() {
            // Deletion happens only when the user confirms; cancelling or touching outside the
            // panel leaves the selection as it is.
            AlertDialog dialog = new AlertDialog(getActivity(), 0)
                    .setTitleText("确认删除选中的课节?");
            dialog.setCanceledOnTouchOutsidePanel(true);
            dialog.setCancelable(true);
            dialog.setCancelText(getString(R.string.common_cancel));
            dialog.setConfirmText(getString(R.string.common_conform_sure));
            dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog) {
                    // Deletes the selected videos, then empties the selection, resets the count to
                    // 0 and reloads mData before editModeChange flips edit mode once more.
                    OfflineVideoManager.getInstance().deleteVideo(mSelectedList);
                    mSelectedList.clear();
                    mDeleteBar.setSelectedCount(0);
                    updateData();
                    editModeChange();
                }
            });
            dialog.show();
        }
    };

    /**
     * Row taps select in edit mode and play otherwise.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(isEditMode) {
                // Toggles this video's selection and updates only the tapped row's checkbox
                // through its holder, without redrawing the whole list.
                OfflineVideo video = mAdapter.getItem(position);
                if(mSelectedList.contains(video)) {
                    mSelectedList.remove(video);
                } else {
                    mSelectedList.add(video);
                }
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.checkBox.setSelected(mSelectedList.contains(video));

                // Select-all is set when the selection covers every row; for example, with 3
                // videos, selecting the third after two gives 3 equal to 3, so it is set to true.
                if(mSelectedList.size() == mData.size()) {
                    mDeleteBar.setSelectedAll(true);
                } else {
                    mDeleteBar.setSelectedAll(false);
                }

                mDeleteBar.setSelectedCount(mSelectedList.size());
            } else {
                OfflineVideo video = mAdapter.getItem(position);
                // Playback starts only when the file at savePath exists; otherwise a not-found
                // toast is shown.
                File file = new File(video.savePath);
                if(file != null && file.exists()) {
                    ActivityJumper.intoOfflinePlay(getActivity(), video.courseNumber, video.index);
                } else {
                    ToastUtils.showShortToast(getActivity(), R.string.offline_file_not_exist);
                }
            }
        }
    };

}
