/*
 * Shows the video download list held by VideoDownloadManager and keeps each row in step with
 * download broadcasts, with an all-start/all-pause button and an edit mode for deleting tasks.
 * createView binds the views, initTitle adds an edit menu item with id 1, and init fetches the
 * manager and builds the adapter from its download list. initData relies on views from createView,
 * and on mNavBarLayout from initTitle whenever the list is non-null, so both must have run first.
 * onReceive turns each broadcast into a one-row refresh through mHolderMap, a row removal, or a
 * full rebind. mData, mSelectedList and mHolderMap are shared by the adapter, the broadcast
 * handler and the click listeners.
 */
package com.valravia.student.ui.activities.offline;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.manager.VideoDownloadManager;
import com.valravia.student.model.VideoDownloadItem;
import com.valravia.student.ui.activities.BaseFragment;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.viewsupport.DeleteBar;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.valravia.student.ui.viewsupport.StorageSpaceBar;
import com.valravia.student.utils.FileDownload;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OfflineDownloadFragment extends BaseFragment implements View.OnClickListener {

    DisplayImageOptions mImageOptions;
    ImageLoader mImageLoader;
    RecyclerView mListView;
    TextView mStateText;
    ImageView mStateIcon;

    NavBarLayout mNavBarLayout;
    VideoDownloadManager mVideoDownloadManager;
    List<VideoDownloadItem> mData;

    VideoDownloadAdapter mAdapter;
    DeleteBar mDeleteBar;

    EmptyView mEmptyView;
    StorageSpaceBar mStorageSpaceBar;
    /**
     * Toggled only by editModeChange; read on every bind and item click to choose between
     * selecting a row and starting or pausing its download.
     */
    boolean isEdit;
    /**
     * Items picked in edit mode, passed to the manager on delete. Entries are added only when a
     * checkbox turns selected or when they are absent, so its size can be compared with mData's to
     * set the select-all state.
     */
    List<VideoDownloadItem> mSelectedList = new ArrayList<>();
    /**
     * Maps each bound holder to the item shown in it, so a broadcast for one section can update
     * that row in place without a rebind. onBindViewHolder keeps at most one holder per section,
     * and adapterChanger empties the map before each full rebind.
     */
    HashMap<ViewHolder, VideoDownloadItem> mHolderMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offline_download;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View view, Bundle savedInstanceState) {
        view.findViewById(R.id.fragment_offline_download_state_btn).setOnClickListener(this);
        mStateText = (TextView) view.findViewById(R.id.fragment_offline_download_state_text);
        mStateIcon = (ImageView) view.findViewById(R.id.fragment_offline_download_state_icon);
        mListView = (RecyclerView) view.findViewById(R.id.fragment_offline_download_list);
        mDeleteBar = (DeleteBar) view.findViewById(R.id.fragment_offline_download_delete_bar);
        mStorageSpaceBar = (StorageSpaceBar) view.findViewById(R.id.fragment_offline_download_storage_bar);
        mEmptyView = (EmptyView) view.findViewById(R.id.fragment_offline_download_empty);
        mEmptyView.setEmptyLayoutInstructionText("暂无正在下载的课程");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mListView.setLayoutManager(linearLayoutManager);
        mDeleteBar.setOnDeleteBarClickListener(mOnDeleteBarClickListener);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        mVideoDownloadManager = VideoDownloadManager.getInstance();
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {

        mNavBarLayout = navBarLayout;
        mNavBarLayout.setDefauResId(R.drawable.ic_nav_back);

        mNavBarLayout.setNavBarBackgroundDrawable(getResources().getColor(R.color.title_background));
        mNavBarLayout.setTitleColor(getResources().getColor(R.color.ns_grey_600));
        mNavBarLayout.setSubTitleColor(getResources().getColor(R.color.ns_grey_500));
        mNavBarLayout.setHomeAsUp(getActivity());
        mNavBarLayout.setTitle(R.string.offline_downloading);
        mNavBarLayout.setNavBarMenuListener(new OnNavBarMenuListener() {

            @Override
            public NavBarMenu onCreateOptionsMenu() {

                NavBarMenu navBarMenu = new NavBarMenu();
                // The item id 1 must match both the switch in onOptionsItemSelected and the
                // getMenuItem(1) lookup in editModeChange.
                navBarMenu.addItem(1, 0, getString(R.string.common_edit), 1, true);

                return navBarMenu;
            }

            @Override
            public void onPrepareOptionsMenu(NavBarMenu navBarMenu) {

            }

            @Override
            public boolean onOptionsItemSelected(NavBarMenuItem navBarMenuItem) {

                switch (navBarMenuItem.getItemId()) {

                    case 1:
                        editModeChange();
                        break;
                }

                // Returns false for every item, including the handled edit item.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_offline_download_state_btn:

                // When all tasks are paused the button starts them, but only after the same
                // network check as a single-item tap: WIFI starts directly, MOBILE needs the
                // mobile-download setting, anything else shows a no-network toast.
                if (mVideoDownloadManager.isAllPause()) { // 如果当前是全部开始的状态, 则开启所有任务
                    int networkType = mVideoDownloadManager.getNetworkType();

                    if (networkType == VideoDownloadManager.NetworkType.WIFI) {
                        mVideoDownloadManager.allStart();
                    } else if (networkType == VideoDownloadManager.NetworkType.MOBILE) {
                        if (AppContext.getInstance().commonSetting.getOfflineMobileDownload()) {
                            mVideoDownloadManager.allStart();
                            ToastUtils.showShortToast(getActivity(), R.string.offline_allow_mobile_download_tip);
                        } else {

                            // Confirm calls ActivityJumper.intoSetting; cancel or a tap outside
                            // the panel only closes the dialog and starts nothing.
                            AlertDialog dialog = new AlertDialog(getContext(), 0);
                            dialog.setContentText(getResources().getString(R.string.offline_not_allow_mobile_download_tip));
                            dialog.setCanceledOnTouchOutsidePanel(true);
                            dialog.setCancelable(true);
                            dialog.setCancelText(getResources().getString(R.string.offline_unwanted));
                            dialog.setConfirmText(getResources().getString(R.string.common_conform_sure));
                            dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog) {
                                    ActivityJumper.intoSetting(getContext());
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        ToastUtils.showShortToast(getContext(), R.string.common_not_network);
                    }
                } else {
                    // When not every task is paused, the button pauses them all; pausing needs no
                    // network check.
                    mVideoDownloadManager.allPause();
                }
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {

        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_START); // 视频开始下载
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STOP); // 视频下载暂停
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE); // 视频下载完成
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS); // 视频下载进度变更
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE); // 全部暂停下载
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_START); // 全部开始下载
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK); // 删除某个下载任务
        intentFilter.addAction(Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE); // 网络模式改变导致下载状态改变
    }

    @Override
    public void onReceive(String action, int type, Bundle extras) {

        if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_START.equals(action)) {

            // The "id" extra carries the section id; Bundle.getLong returns 0 when it is absent,
            // which then matches only an item whose sectionId is 0.
            long sectionId = extras.getLong("id");
            // Only rows present in mHolderMap are touched; an item without a bound row shows its
            // new state on its next bind.
            refreshItem(sectionId);
            allBtnChange();

        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STOP.equals(action)
                || Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_PROGRESS.equals(action)) {

            if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STOP.equals(action)) {
                allBtnChange();
            }

            long sectionId = extras.getLong("id");
            refreshItem(sectionId);

            mStorageSpaceBar.refresh();

        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_COMPLETE.equals(action)) {

            long sectionId = extras.getLong("id");
            int position = getPositionBySectionId(sectionId);

            // getPositionBySectionId returns -1 when no item matches, so the bounds check skips
            // the removal for unknown ids.
            if (position < mData.size() && position >= 0) {

                mData.remove(position);
                // notifyItemRemoved updates only the removed row, instead of clearing mHolderMap
                // and rebinding everything.
                mAdapter.notifyItemRemoved(position);
                checkShowEmpty();
            }

            allBtnChange();
            mStorageSpaceBar.refresh();

        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_DELETE_TASK.equals(action)) {

            // A deleted task changes the list itself, so mData is reloaded from the manager before
            // every row is rebound.
            refreshData();
            adapterChanger();
            allBtnChange();

        } else if (Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_PAUSE.equals(action)
                || Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_ALL_START.equals(action)
                || Const.NOTIFY_ACTION.ACTION_OFFLINE_DOWNLOAD_STATE_CHANGE.equals(action)) {

            allBtnChange();
            adapterChanger();
        }
    }

    private void initData() {

        mImageLoader = ImageLoader.getInstance();
        // Covers are cached in memory and on disk, honour EXIF orientation, and wait 500 ms before
        // loading.
        mImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .delayBeforeLoading(500).build();

        allBtnChange();

        // mData is created and filled before the adapter exists, so the first getItemCount already
        // sees the loaded list.
        mData = new ArrayList<>();
        refreshData();
        mAdapter = new VideoDownloadAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void adapterChanger() {

        // The map is emptied first because notifyDataSetChanged rebinds the visible rows and each
        // bind re-registers its holder; holders that are not rebound drop out of the map.
        mHolderMap.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void refreshData() {

        // A null list leaves mData and the empty view as they were; an empty list clears mData and
        // shows the empty view.
        List<VideoDownloadItem> dataList = mVideoDownloadManager.getDownloadList();
        if (dataList != null) {
            mData.clear();
            mData.addAll(dataList);
            checkShowEmpty();
        }
    }

    private void checkShowEmpty() {
        // With no rows the edit action is hidden as well, so edit mode cannot be entered on an
        // empty list.
        if (mData.size() > 0) {
            mNavBarLayout.showAction();
            mEmptyView.setVisibility(View.GONE);
        } else {
            mNavBarLayout.hideAction();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private int getPositionBySectionId(long sectionId) {
        // Scans from the end and returns the last index whose sectionId matches, or -1 when none
        // does.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).sectionId == sectionId) {
                return i;
            }
        }
        return -1;
    }

    private void refreshItem(long sectionId) {

        // Stops at the first holder whose item has this section id; onBindViewHolder keeps no more
        // than one such holder in the map.
        Iterator<Map.Entry<ViewHolder, VideoDownloadItem>> items = mHolderMap.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<ViewHolder, VideoDownloadItem> entry = items.next();
            if (entry.getValue().sectionId == sectionId) {
                refreshItem(entry.getKey(), entry.getValue());
                break;
            }
        }
    }

    private void refreshItem(ViewHolder holder, VideoDownloadItem videoDownloadItem) {

        // Percent done as an int. For example, 2,621,440 of 10,485,760 bytes gives 262,144,000 /
        // 10,485,760.0 = 25.0, so 25, which fits the ProgressBar max of 100 set in ViewHolder. A
        // fileSize of 0 divides by double zero: NaN (cast to 0) when downloadSize is also 0,
        // otherwise Infinity (cast to Integer.MAX_VALUE).
        int p = (int) (videoDownloadItem.downloadSize * 100l / (videoDownloadItem.fileSize * 1.0));
        holder.progressBar.setProgress(p);
        holder.setSize(videoDownloadItem.downloadSize, videoDownloadItem.fileSize);

        // 下载状态: 0 已暂停, 1 等待中, 2 下载中, 3 下载失败
        if (videoDownloadItem.downloadState == VideoDownloadManager.DownloadState.WAITING) {
            holder.state.setText("等待中");
            holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hc_waitting, 0, 0, 0);
            holder.speed.setVisibility(View.VISIBLE);
            holder.failedInfo.setVisibility(View.GONE);
            holder.speed.setText("0 B / S");
        } else if (videoDownloadItem.downloadState == VideoDownloadManager.DownloadState.DOWNLOADING) {
            holder.state.setText("缓存中");
            holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hc_donwloading, 0, 0, 0);
            holder.speed.setVisibility(View.VISIBLE);
            holder.failedInfo.setVisibility(View.GONE);
            // The speed shown is the number of bytes gained since this item's previous refresh,
            // read from lastDownloadSize; -1 means there is no earlier sample, so 0 is shown. For
            // example, going from 1,048,576 to 1,572,864 bytes shows 524,288 bytes formatted by
            // Formatter.formatFileSize.
            if (videoDownloadItem.lastDownloadSize == -1) {
                holder.speed.setText(Formatter.formatFileSize(getActivity(), 0) + " / S");
            } else {
                holder.speed.setText(Formatter.formatFileSize(getActivity(), videoDownloadItem.downloadSize - videoDownloadItem.lastDownloadSize) + " / S");
            }
        } else if (videoDownloadItem.downloadState == VideoDownloadManager.DownloadState.PAUSE) {
            holder.state.setText("已暂停");
            holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hc_pausing, 0, 0, 0);
            holder.speed.setVisibility(View.VISIBLE);
            holder.failedInfo.setVisibility(View.GONE);
            holder.speed.setText("0 B / S");
        } else if (videoDownloadItem.downloadState == VideoDownloadManager.DownloadState.FAILED) {
            holder.state.setText("下载失败");
            holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hc_downerror, 0, 0, 0);
            // A failed row hides the speed and shows the failure text for the item's failedCode in
            // its place.
            holder.speed.setVisibility(View.GONE);
            holder.failedInfo.setVisibility(View.VISIBLE);
            holder.failedInfo.setText(getFailedString(videoDownloadItem.failedCode));
        }

        // Stored after every refresh, including each bind, so the next refresh measures its speed
        // from this point.
        videoDownloadItem.lastDownloadSize = videoDownloadItem.downloadSize;
    }

    private VideoDownloadItem getDownloadItem(long sectionId) {
        // Linear search that returns the first item with the section id, or null when none
        // matches.
        for (VideoDownloadItem item : mData) {
            if (item.sectionId == sectionId) {
                return item;
            }
        }
        return null;
    }

    private void allBtnChange() {

        // The label names the action the button will take: when everything is paused it offers to
        // start all, otherwise to pause all.
        if (mVideoDownloadManager.isAllPause()) {
            mStateText.setText("全部开始");
            mStateIcon.setImageResource(R.drawable.ic_hc_downloadstart);
        } else {
            mStateText.setText("全部暂停");
            mStateIcon.setImageResource(R.drawable.ic_hc_downloadpause);
        }
    }

    private void editModeChange() {

        // Needs the menu item with id 1 from initTitle.
        NavBarMenuItem menuItem = mNavBarLayout.getMenuItem(1);
        isEdit = !isEdit;

        // Entering edit mode swaps the storage bar for the delete bar. Leaving it restores the
        // storage bar and clears the selection and its count, so the next entry starts with
        // nothing selected.
        if (isEdit) {
            mDeleteBar.show(true);
            mStorageSpaceBar.setVisibility(View.GONE);
            menuItem.setTitle(getString(R.string.done));
        } else {
            mStorageSpaceBar.setVisibility(View.VISIBLE);
            mDeleteBar.hide();
            mSelectedList.clear();
            mDeleteBar.setSelectedCount(0);
            menuItem.setTitle(getString(R.string.common_edit));
        }

        // A full rebind shows or hides every row's checkbox and applies the current selection to
        // it.
        adapterChanger();
    }

    private String getFailedString(int failedCode) {
        FileDownload.FailedType failedType = mVideoDownloadManager.getFailedType(failedCode);
        // Any failure type other than the two cases below keeps this network-error text.
        String result = "网络出现异常";
        switch (failedType) {
            case InsufficientStorage:
                result = "存储空间不足, 请先清理";
                break;
            case CreateFileError:
                result = "创建文件失败";
                break;
        }

        return result;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads the item stored as the view's default tag in onBindViewHolder.
            VideoDownloadItem videoDetailItem = (VideoDownloadItem) v.getTag();

            if (isEdit) {
                // The holder is stored under the checkbox id as a second tag on the same view.
                ViewHolder holder = (ViewHolder) v.getTag(R.id.item_offline_download_checkbox);

                holder.checkbox.setSelected(!holder.checkbox.isSelected());

                if (holder.checkbox.isSelected()) {
                    mSelectedList.add(videoDetailItem);
                } else {
                    mSelectedList.remove(videoDetailItem);
                }

                mDeleteBar.setSelectedCount(mSelectedList.size());

                // Selecting all is judged by count: for example, 3 selected out of 3 rows sets
                // select-all, and deselecting one then gives 2 out of 3, which clears it.
                if (mSelectedList.size() == mData.size()) {
                    mDeleteBar.setSelectedAll(true);
                } else {
                    mDeleteBar.setSelectedAll(false);
                }
            } else {

                // Outside edit mode, a tap applies the same network rules as the state button, but
                // startOrPause toggles only this item.
                int networkType = mVideoDownloadManager.getNetworkType();
                if (networkType == VideoDownloadManager.NetworkType.WIFI) {
                    mVideoDownloadManager.startOrPause(videoDetailItem);
                } else if (networkType == VideoDownloadManager.NetworkType.MOBILE) {
                    if (AppContext.getInstance().commonSetting.getOfflineMobileDownload()) {
                        mVideoDownloadManager.startOrPause(videoDetailItem);
                    } else {

                        AlertDialog dialog = new AlertDialog(getContext(), 0);
                        dialog.setContentText(getResources().getString(R.string.offline_not_allow_mobile_download_tip));
                        dialog.setCanceledOnTouchOutsidePanel(true);
                        dialog.setCancelable(true);
                        dialog.setCancelText(getResources().getString(R.string.offline_unwanted));
                        dialog.setConfirmText(getResources().getString(R.string.common_conform_sure));
                        dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog alertDialog) {
                                ActivityJumper.intoSetting(getContext());
                            }
                        });
                        dialog.show();
                    }
                } else {
                    ToastUtils.showShortToast(getContext(), R.string.common_not_network);
                }
            }
        }
    };

    DeleteBar.OnDeleteBarClickListener mOnDeleteBarClickListener = new DeleteBar.OnDeleteBarClickListener() {
        @Override
        public boolean onAllClick(boolean isSelectAll) {

            if (isSelectAll) {
                mSelectedList.clear();
            } else {
                for (VideoDownloadItem item : mData) {
                    if (!mSelectedList.contains(item)) {
                        mSelectedList.add(item);
                    }
                }
            }

            mDeleteBar.setSelectedCount(mSelectedList.size());
            // A rebind updates every visible checkbox to the new selection.
            adapterChanger();

            // The click handler returns false in both branches.
            return false;
        }

        @Override
        public void onDeleteClick() {
            AlertDialog dialog = new AlertDialog(getActivity(), 0).setTitleText("确认删除选中的课节?");
            dialog.setCanceledOnTouchOutsidePanel(true);
            dialog.setCancelable(true);
            dialog.setCancelText(getString(R.string.common_cancel));
            dialog.setConfirmText(getString(R.string.common_conform_sure));
            dialog.setConfirmClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog) {
                    // The delete must run before editModeChange, because leaving edit mode clears
                    // mSelectedList; since isEdit is true here, the call exits edit mode.
                    mVideoDownloadManager.delete(mSelectedList);
                    editModeChange();
                }
            });
            dialog.show();
        }
    };

    /**
     * Holds one row's views; the click listener set here reads the item and holder tags that
     * onBindViewHolder writes onto the row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView state;
        TextView speed;
        TextView size;
        ImageView cover;
        ImageView checkbox;
        ProgressBar progressBar;
        TextView failedInfo;

        ViewHolder(View view) {
            super(view);

            size = (TextView) view.findViewById(R.id.item_offline_download_size);
            title = (TextView) view.findViewById(R.id.item_offline_download_title);
            state = (TextView) view.findViewById(R.id.item_offline_download_state);
            speed = (TextView) view.findViewById(R.id.item_offline_download_speed);
            failedInfo = (TextView) view.findViewById(R.id.item_offline_download_failed_info);
            cover = (ImageView) view.findViewById(R.id.item_offline_download_img);
            checkbox = (ImageView) view.findViewById(R.id.item_offline_download_checkbox);
            progressBar = (ProgressBar) view.findViewById(R.id.item_offline_download_progress);

            // The max of 100 matches the percent that refreshItem computes.
            progressBar.setMax(100);
            // Adds 4 dp of space between the state icon and its text.
            state.setCompoundDrawablePadding(DipPixUtil.dip2px(getActivity(), 4));

            view.setOnClickListener(mItemClickListener);
        }

        void setSize(long downloadSize, long fileSize) {

            // Converts bytes to MiB by dividing by 1024 twice, then rounds to two decimals by
            // adding 0.5 and truncating. For example, 10,000,000 bytes gives 9.5367, then 953.67 +
            // 0.5 = 954.17, truncated to 954, so 9.54; 1,572,864 bytes gives 1.5, shown as "1.5M /
            // 9.54M".
            if (size != null) {

                double fm = (fileSize / 1024.) / 1024;
                double dm = (downloadSize / 1024.) / 1024.;

                fm = ((int) (fm * 100 + 0.5)) / 100.;
                dm = ((int) (dm * 100 + 0.5)) / 100.; // 保留2位小数

                size.setText(dm + "M / " + fm + "M");
            }
        }
    }

    /**
     * Binds mData items to rows, with rows created from item_offline_download_view.
     */
    class VideoDownloadAdapter extends RecyclerView.Adapter<ViewHolder> {

        int coverWitch;
        int coverHeight;

        /**
         * Cover size of 100 × 64 dp in pixels, passed to ImageUtil.handleImageUrl for each cover
         * URL.
         */
        VideoDownloadAdapter() {
            coverWitch = DipPixUtil.dip2px(getActivity(), 100);
            coverHeight = DipPixUtil.dip2px(getActivity(), 64);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_offline_download_view, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            VideoDownloadItem videoDetailItem = getItem(position);
            holder.itemView.setTag(videoDetailItem);
            holder.itemView.setTag(R.id.item_offline_download_checkbox, holder);

            mImageLoader.displayImage(ImageUtil.handleImageUrl(videoDetailItem.cover, coverWitch, coverHeight), holder.cover, mImageOptions);

            holder.title.setText(videoDetailItem.title);

            // refreshItem also records the item's current downloadSize as the next speed baseline,
            // so a rebind starts a new speed interval.
            refreshItem(holder, videoDetailItem);

            // Checkbox visibility and selection are reset on every bind because recycled holders
            // keep the state from their previous row.
            if (isEdit) {

                holder.checkbox.setVisibility(View.VISIBLE);
                if (mSelectedList.contains(videoDetailItem)) {
                    holder.checkbox.setSelected(true);
                } else {
                    holder.checkbox.setSelected(false);
                }
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }

            // Registers the holder after binding so later broadcasts can refresh this row. Any
            // other holder still mapped to the same section is dropped first, so broadcasts reach
            // the holder bound most recently; a recycled holder is overwritten on its next bind.
            Iterator<Map.Entry<ViewHolder, VideoDownloadItem>> entries = mHolderMap.entrySet().iterator();
            while (entries.hasNext()) {
                if (entries.next().getValue().sectionId == videoDetailItem.sectionId) {
                    entries.remove();
                }
            }
            mHolderMap.put(holder, videoDetailItem);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        VideoDownloadItem getItem(int position) {
            // Returns null for any position outside 0 to size − 1.
            return position < 0 || position >= mData.size() ? null : mData.get(position);
        }
    }
}
