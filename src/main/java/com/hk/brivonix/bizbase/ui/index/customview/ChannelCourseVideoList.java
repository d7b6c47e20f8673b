/*
 * Shows one home channel's recommended short videos as a horizontal strip and keeps their play,
 * like and purchase state in step with the rest of the app. onCreate builds the list, and
 * setLifecycleOwner obtains the two ViewModels and observes their results. setData stores the
 * model, hands it to ShortVideoHelper under the channel key and submits a copy to the adapter. It
 * then broadcasts every item's counters on EventBus, tagged with this channel. Other instances
 * pick up that broadcast in onEventMainThread, ignore it if it came from their own channel, and
 * patch the matching item. Login and logout events refresh or reset like and purchase flags on the
 * same items.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.course.CourseViewModel;
import com.hk.brivonix.bizbase.ui.courseVideo.CourseVideoViewModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoLikeListModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoLikeModel;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.util.ShortVideoHelper;
import com.hk.brivonix.bizbase.ui.courseVideo.view.CourseVideoCover;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.util.TouchDelegateUtil;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目推荐的课程列表
 */
public class ChannelCourseVideoList extends BaseConstraintLayout implements View.OnClickListener {

    /**
     * Created in onCreate, so setData and the event handlers that use it rely on onCreate having
     * run first.
     */
    private CourseVideoAdapter mCourseVideoAdapter;
    /**
     * 36% of the screen width, truncated: a 1080 px screen gives 388 px per cover.
     */
    private int mItemWidth;
    /**
     * Pixel insets for the item decoration: 16dp at the strip's outer edges and 10dp between
     * covers.
     */
    private int mDp16;
    private int mDp10;

    /**
     * Model from the last setData call. The event handlers and observers change its items in
     * place, and the adapter holds those same item objects.
     */
    private VideoModel mVideoModel;
    /**
     * Both ViewModels are null until setLifecycleOwner runs, and the login handler calls them
     * without a check.
     */
    private CourseVideoViewModel mVideoViewModel;
    private CourseViewModel mCourseViewModel;

    //首页的栏目
    private String mChannelID;
    /**
     * Channel key (videoDataKey) and name, passed on to the full video list page and to the
     * player.
     */
    private String mChannelName;

    public ChannelCourseVideoList(Context context) {
        this(context, null);
    }

    /**
     * The handlers below receive events only between attach and detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // The "more" label and its icon lead to the same full list for this channel.
        if (v.getId() == R.id.bizbase_index_course_video_view_more || v.getId() == R.id.bizbase_index_course_video_more_img) {
            HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.MORE_VIDEO_CLICK, null);
            BizBaseJumper.videoList(mChannelID, mChannelName);
        }
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_index_course_video_view);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        mItemWidth = (int) (screenWidth * 0.36);
        viewQuery.id(R.id.bizbase_index_course_video_view_more).clicked(this);
        viewQuery.id(R.id.bizbase_index_course_video_more_img).clicked(this);
        // Enlarges the tap area of the "more" label so it can be hit outside its visible bounds.
        TouchDelegateUtil.expandTouchArea(viewQuery.id(R.id.bizbase_index_course_video_view_more).view(), 50, this);
        RecyclerView recyclerVideo = (RecyclerView) viewQuery.id(R.id.bizbase_index_course_rv_video).view();
        mCourseVideoAdapter = new CourseVideoAdapter(new CourseVideoDiffCallback());
        recyclerVideo.setAdapter(mCourseVideoAdapter);
        mDp16 = DpPx.dip2px(getContext(), 16f);
        mDp10 = DpPx.dip2px(getContext(), 10f);
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        recyclerVideo.setItemAnimator(null);
        // First item: left inset 16dp. Every later item: left 10dp, and the last one also gets
        // right 16dp. With three items: 16 | 10 | 10 plus 16 on the right. A single item only
        // takes the first branch, so it gets no right inset.
        recyclerVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = mDp16;
                } else {
                    if (itemPosition == mCourseVideoAdapter.getItemCount() - 1) {
                        outRect.right = mDp16;
                    }
                    outRect.left = mDp10;
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs off the main thread (onEventAsync). Requests course info for each buyable item and
     * sends one like-status query for all video numbers. The replies arrive through the observers
     * set in setLifecycleOwner.
     */
    public void onEventAsync(LoginEvent ev) {
        if (mVideoModel == null || mVideoModel.videoList == null) {
            return;
        }
        List<String> numberList = new ArrayList<>();
        for (VideoModel.VideoItem item : mVideoModel.videoList) {
            numberList.add(item.number);
            if (item.cellClazz != null && item.cellClazz.canBuy) {
                mCourseViewModel.getCourseInfo(getContext(), item.cellClazz.clazzNumber);
            }
        }
        mVideoViewModel.getLikeStatus(getContext(), numberList);
    }

    /**
     * The channel check drops this instance's own broadcasts from setData. When mChannelID is
     * empty, nothing is dropped.
     */
    public void onEventMainThread(BizbaseEvent event) {
        if (event.eventType != BizBaseEventType.VIDEO_DATA_CHANGE) {
            return;
        }
        Bundle data = event.getData();
        if (data == null) {
            return;
        }
        String channel = data.getString("channel");
        if (!TextUtils.isEmpty(mChannelID) && mChannelID.equals(channel)) {
            return;
        }
        String number = data.getString("number");
        if (number == null || TextUtils.isEmpty(number)) {
            return;
        }
        // Bundle.getLong returns 0 for a missing key. "content" carries the like count.
        long count = data.getLong("count");
        long content = data.getLong("content");
        boolean status = data.getBoolean("status");
        if (mVideoModel == null || mVideoModel.videoList == null) {
            return;
        }
        // Only the first item with a matching number is updated. The adapter holds the same item
        // objects, so a DiffUtil pass would see no change, and the row is redrawn explicitly
        // instead.
        for (int i = 0; i < mVideoModel.videoList.size(); i++) {
            VideoModel.VideoItem videoItem = mVideoModel.videoList.get(i);
            if (videoItem != null && number.equals(videoItem.number)) {
                videoItem.playCount = count;
                videoItem.likeCount = content;
                videoItem.hadLiked = status;
                // submitList fills the adapter from a copy and may lag behind, so its count can
                // differ from videoList. This check keeps the index in range.
                if (i < mCourseVideoAdapter.getItemCount()) {
                    mCourseVideoAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * videoModel.videoList must be non-null because it is read without a check. If more pages
     * exist, pageSize becomes the number of loaded items: 6 loaded videos gives pageSize 6.
     */
    public void setData(@NonNull VideoModel videoModel) {
        if (videoModel.pager != null && videoModel.pager.hasMore) {
            videoModel.pager.pageSize = videoModel.videoList.size();
        }
        mVideoModel = videoModel;
        mChannelID = mVideoModel.videoDataKey;
        mChannelName = mVideoModel.channelName;
        ShortVideoHelper.addIndexVideoModel(mChannelID, mVideoModel);
        // A new list instance is passed because ListAdapter ignores a submit of the list it
        // already holds.
        List<VideoModel.VideoItem> list = new ArrayList<>(mVideoModel.videoList);
        mCourseVideoAdapter.submitList(list);
        // One event per item, tagged with this channel, so other channel strips showing the same
        // video adopt these counts.
        for (int i = 0; i < mVideoModel.videoList.size(); i++) {
            CommonEvent event = new BizbaseEvent(BizBaseEventType.VIDEO_DATA_CHANGE);
            Bundle bundle = new Bundle();
            bundle.putString("number", mVideoModel.videoList.get(i).number);
            bundle.putLong("count", mVideoModel.videoList.get(i).playCount);
            bundle.putLong("content", mVideoModel.videoList.get(i).likeCount);
            bundle.putBoolean("status", mVideoModel.videoList.get(i).hadLiked);
            bundle.putString("channel", mChannelID);
            event.setData(bundle);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Both ViewModels come from storeOwner, so any other view using the same owner shares them.
     * The observers change fields in place without notifying the adapter, so the change appears
     * when a row is next bound.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner, ViewModelStoreOwner storeOwner) {
        mVideoViewModel = new ViewModelProvider(storeOwner).get(CourseVideoViewModel.class);
        mCourseViewModel = new ViewModelProvider(storeOwner).get(CourseViewModel.class);
        mCourseViewModel.mCourseInfoLiveData.observe(lifecycleOwner, new Observer<CourseV1Model.CourseV1>() {
            @Override
            public void onChanged(CourseV1Model.CourseV1 courseV1) {
                if (courseV1 == null || mVideoModel == null || mVideoModel.videoList == null) {
                    return;
                }
                for (VideoModel.VideoItem item : mVideoModel.videoList) {
                    // Every item whose class number matches the reply is updated, not just the
                    // first one.
                    if (item.cellClazz != null && !TextUtils.isEmpty(item.cellClazz.clazzNumber) && item.cellClazz.clazzNumber.equals(courseV1.clazzNumber)) {
                        item.cellClazz.hasBuy = courseV1.hasBuy;
                    }
                }
            }
        });
        // Each item takes hadLiked from any like entry with its number. The cost grows with items
        // times entries.
        mVideoViewModel.mVideoLikeListData.observe(lifecycleOwner, (Observer<VideoLikeListModel>) model -> {
            if (mVideoModel == null || mVideoModel.videoList == null || model.list == null) {
                return;
            }
            for (VideoModel.VideoItem item : mVideoModel.videoList) {
                for (VideoLikeModel v : model.list) {
                    if (!TextUtils.isEmpty(v.videoNumber) && v.videoNumber.equals(item.number)) {
                        item.hadLiked = v.hadLiked;
                    }
                }
            }
        });
    }

    public void setNewLabel(int visibility) {
        viewQuery.id(R.id.bizbase_index_course_video_view_new_label).visibility(visibility);
    }

    public void setTitle(String title) {
        viewQuery.id(R.id.bizbase_index_course_video_view_title).text(title);
    }

    public ChannelCourseVideoList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCourseVideoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //登出清除状态
    public void onEventAsync(LogoutEvent ev) {
        if (mVideoModel != null) {
            for (VideoModel.VideoItem item : mVideoModel.videoList) {
                item.hadLiked = false;
                if (item.cellClazz != null) {
                    item.cellClazz.hasBuy = false;
                }
            }
        }
    }

    /**
     * Rows come from a ListAdapter driven by CourseVideoDiffCallback. Each row is a
     * CourseVideoCover fixed to mItemWidth.
     */
    private class CourseVideoAdapter extends ListAdapter<VideoModel.VideoItem, CourseVideoAdapter.CourseVideoViewHolder> {

        protected CourseVideoAdapter(@NonNull DiffUtil.ItemCallback<VideoModel.VideoItem> diffCallback) {
            super(diffCallback);
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelCourseVideoList.CourseVideoAdapter.CourseVideoViewHolder holder, int position) {
            VideoModel.VideoItem item = getItem(position);
            holder.bind(item);
            // A show event is logged on every bind, so scrolling a row back into view logs it
            // again.
            HashMap<String, String> map = new HashMap<>();
            map.put("source", "首页小视频");
            map.put("ad_type", item.name);
            HubbleUtil.onShowEvent(getContext(), "6001211581491200", map);
            // The holder's current adapter position is read at click time and passed to the
            // player as the start index in this channel's list.
            holder.itemView.setOnClickListener((view) -> {
                // DoubleClickUtils filters repeated taps. Course fields are added to nMap after
                // the click event is sent, so only the browse event carries them.
                if (DoubleClickUtils.canClick(view)) {
                    HashMap<String, String> nMap = new HashMap<>();
                    nMap.put("source", "首页小视频");
                    nMap.put("ad_type", item.name);
                    HubbleUtil.onClickEvent(getContext(), "6001225434621952", nMap);
                    if (item.cellClazz != null) {
                        nMap.put("banner_name", item.courseName);
                        nMap.put("source_page", item.cellClazz.clazzName);
                    }
                    HubbleUtil.onShowEvent(getContext(), BizBaseConst.EventID.VIDEO_PLAY_BROWS, nMap);
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BizBaseJumper.videoPlay(1, currentPosition, mChannelID);
                }
            });
        }

        @NonNull
        @Override
        public CourseVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Width is set from mItemWidth before the holder exists, so every cover in this strip
            // has the same width.
            CourseVideoCover courseVideoCover = new CourseVideoCover(context);
            courseVideoCover.setWidthOutSide(mItemWidth);
            return new CourseVideoViewHolder(courseVideoCover);
        }

        private class CourseVideoViewHolder extends RecyclerView.ViewHolder {
            private final CourseVideoCover videoCover;

            public CourseVideoViewHolder(@NonNull View itemView) {
                super(itemView);
                videoCover = (CourseVideoCover) itemView;
            }

            public void bind(VideoModel.VideoItem item) {
                videoCover.setData(item);
            }
        }
    }

    private static class CourseVideoDiffCallback extends DiffUtil.ItemCallback<VideoModel.VideoItem> {

        /**
         * Compares master subject names. Two missing subjects count as equal, and exactly one
         * missing counts as different.
         */
        private boolean areTagTheSame(@NonNull CourseV1Model.CourseV1 oldItem, @NonNull CourseV1Model.CourseV1 newItem) {
            CourseV1Model.MasterSubject oldSubject = oldItem.masterSubject;
            CourseV1Model.MasterSubject newSubject = newItem.masterSubject;
            if (oldSubject == null && newSubject == null) {
                return true;
            }
            if (oldSubject == null || newSubject == null) {
                return false;
            }
            return oldSubject.name.equals(newSubject.name);
        }

        /**
         * Only the first teacher's name is compared. Two empty lists count as the same.
         */
        private boolean areTeacherTheSame(@NonNull CourseV1Model.CourseV1 oldItem, @NonNull CourseV1Model.CourseV1 newItem) {
            List<CourseV1Model.MasterTeacher> oldTeachers = oldItem.masterTeachers;
            List<CourseV1Model.MasterTeacher> newTeachers = newItem.masterTeachers;
            if (oldTeachers == null && newTeachers == null) {
                return true;
            }
            if (oldTeachers == null || newTeachers == null) {
                return false;
            }
            if (oldTeachers.isEmpty() || newTeachers.isEmpty()) {
                return oldTeachers.isEmpty() && newTeachers.isEmpty();
            }
            CourseV1Model.MasterTeacher oldTeacher = oldTeachers.get(0);
            CourseV1Model.MasterTeacher newTeacher = newTeachers.get(0);
            // The first list entries are compared with the same null rules as the lists
            // themselves.
            if (oldTeacher == null && newTeacher == null) {
                return true;
            }
            if (oldTeacher == null || newTeacher == null) {
                return false;
            }
            return oldTeacher.name.equals(newTeacher.name);
        }

        @Override
        public boolean areItemsTheSame(@NonNull VideoModel.VideoItem oldItem, @NonNull VideoModel.VideoItem newItem) {
            // Identity is the video number: an item whose number is unchanged is kept and rebound
            // rather than replaced.
            return oldItem.number.equals(newItem.number);
        }

        @Override
        public boolean areContentsTheSame(@NonNull VideoModel.VideoItem oldItem, @NonNull VideoModel.VideoItem newItem) {
            // Contents match only when name, cover, teacher, subject tag, play count, like count
            // and like flag all agree.
            boolean nameSame = oldItem.name.equals(newItem.name);
            boolean coverSame = oldItem.verticalCover.equals(newItem.verticalCover);
            CourseV1Model.CourseV1 oldCellClass = oldItem.cellClazz;
            CourseV1Model.CourseV1 newCellClass = newItem.cellClazz;
            // Both flags start true only when both items lack cellClazz. If exactly one side has
            // it, both stay false and the item is redrawn.
            boolean teacherSame = oldCellClass == null && newCellClass == null;
            boolean tagSame = oldCellClass == null && newCellClass == null;
            if (oldCellClass != null && newCellClass != null) {
                teacherSame = areTeacherTheSame(oldCellClass, newCellClass);
                tagSame = areTagTheSame(oldCellClass, newCellClass);
            }

            boolean playCountSame = oldItem.playCount.equals(newItem.playCount);
            boolean likeCountSame = oldItem.likeCount.equals(newItem.likeCount);
            boolean hadLikedSame = oldItem.hadLiked == newItem.hadLiked;
            return nameSame && coverSame && teacherSame && tagSame && playCountSame && likeCountSame && hadLikedSame;
        }
    }
}
