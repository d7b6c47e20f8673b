/*
 * Video cover card showing a cover image, play count, title, subject tag and teacher name, filled
 * by setData from a VideoItem. onCreate inflates the layout and looks up the child views, which
 * computeItemHeight and setData then rely on. When setWidthOutSide has given a positive width,
 * onMeasure forces that width. It also gives the card a fixed height, computed once and shared by
 * every instance through a static field, so cards line up even when their titles differ in length.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

/**
 * 描述 视频封面 标题，老师名，学科等
 */


public class CourseVideoCover extends BaseConstraintLayout {

    private ImageView mCoverImage;  //封面

    private TextView mTitle;    //视频名称
    private TextView mTagText;  //学科标签
    private TextView mTeacherName;  //老师名字
    private TextView mPlayCountText; //播放次数
    /**
     * Width to force in onMeasure; zero or less leaves measuring to the parent's spec.
     */
    private int mWidthOutside;

    private boolean isShowTeacherName=true;
    /**
     * Card height cached for all instances; once it is above zero it is never recomputed, so the
     * first width that reaches computeItemHeight decides the height of every later card too.
     */
    private static float sMaxItemHeight = 0;

    public CourseVideoCover(Context context) {
        super(context);
    }

    public CourseVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseVideoCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sums the cover height and the text rows from layout margins and paint font metrics, where
     * one text row is bottom - top + leading. For example, a width of 300 gives a cover of 300 *
     * 1.323 = 396.9 px. The title's top margin, two title rows, the teacher name's top margin and
     * one name row are then added to that.
     */
    private void computeItemHeight(int widthOutSide) {
        if (sMaxItemHeight <= 0) {
            //高度 = 封面高度(宽度*1.323) + 标题上边距 + 两行标题高度 + 老师名称上边距 + 老师名称行高
            sMaxItemHeight = (float) (widthOutSide * 1.323 + ((MarginLayoutParams) mTitle.getLayoutParams()).topMargin
                    + (mTitle.getPaint().getFontMetrics().bottom - mTitle.getPaint().getFontMetrics().top + mTitle.getPaint().getFontMetrics().leading) * 2
                    + ((MarginLayoutParams) mTeacherName.getLayoutParams()).topMargin
                    + (mTeacherName.getPaint().getFontMetrics().bottom - mTeacherName.getPaint().getFontMetrics().top + mTeacherName.getPaint().getFontMetrics().leading));
        }
    }

    public void isShowTeacherName(boolean show){
        this.isShowTeacherName=show;
    }


    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_course_video_cover);
        mCoverImage = viewQuery.id(R.id.bizbase_course_video_cover_image).view();
        mPlayCountText = viewQuery.id(R.id.bizbase_course_video_play_count).view();
        mTitle = viewQuery.id(R.id.bizbase_course_video_title).view();
        mTagText = viewQuery.id(R.id.bizbase_course_video_tag).view();
        mTeacherName = viewQuery.id(R.id.bizbase_course_video_teacher_tag).view();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still runs so the children get measured, with the width pinned EXACTLY;
        // the height it yields is then replaced by the cached height when that is available.
        if (mWidthOutside > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(mWidthOutside, MeasureSpec.EXACTLY), heightMeasureSpec);
            computeItemHeight(mWidthOutside);
            if (sMaxItemHeight > 0) {
                setMeasuredDimension(mWidthOutside, (int) sMaxItemHeight);
            } else {
                setMeasuredDimension(mWidthOutside, getMeasuredHeight());
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setData(VideoModel.VideoItem videoItem) {
        String url;
        // The vertical cover wins when it is non-empty; otherwise cover is loaded as it is, even
        // if empty.
        if(!TextUtils.isEmpty(videoItem.verticalCover)){
            url=videoItem.verticalCover;
        }else{
            url=videoItem.cover;
        }
        ImageLoader.with(getContext()).centerCrop().roundedCrop(DpPx.dip2px(getContext(), 8.0F)).placeholder(R.drawable.bizbase_video_cover_placeholder).load(url, mCoverImage);
        mPlayCountText.setText(String.valueOf(videoItem.playCount));
        mTitle.setText(videoItem.name);
        // Cleared first so a reused card shows no previous teacher when neither source below has a
        // name.
        mTeacherName.setText("");

        // With no cellClazz, the tag and the teacher name keep whatever visibility they had
        // before.
        if (videoItem.cellClazz != null) {
            if (videoItem.cellClazz.masterSubject != null && !TextUtils.isEmpty(videoItem.cellClazz.masterSubject.name)) {
                mTagText.setVisibility(VISIBLE);
                mTagText.setText(videoItem.cellClazz.masterSubject.name);
            } else {
                mTagText.setVisibility(GONE);
            }
            if(isShowTeacherName){
                // Teacher name order: the video's account name first, then the first entry of
                // masterTeachers; null entries and empty names are skipped.
                if(videoItem.videoAccount!=null&&!TextUtils.isEmpty(videoItem.videoAccount.name)){
                    mTeacherName.setText(videoItem.videoAccount.name);
                }else {
                    if(videoItem.cellClazz.masterTeachers!=null&&videoItem.cellClazz.masterTeachers.size()>0){
                        CourseV1Model.MasterTeacher masterTeacher=videoItem.cellClazz.masterTeachers.get(0);
                        if(masterTeacher!=null&&!TextUtils.isEmpty(masterTeacher.name)){
                            mTeacherName.setText(masterTeacher.name);
                        }
                    }
                }
            }else {
                mTeacherName.setVisibility(GONE);
            }
        }

    }

    /**
     * Must be called before the card is measured for the fixed width and height to apply; the
     * value is kept until changed.
     */
    public void
    setWidthOutSide(int width) {
        mWidthOutside = width;
    }
}
