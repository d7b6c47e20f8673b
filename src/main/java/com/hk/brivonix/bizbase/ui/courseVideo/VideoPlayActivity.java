/*
 * Plays a list of course videos. ARouter injection reads a data key, start index and source type
 * from the intent. ShortVideoHelper resolves these into a VideoModel, which is handed to a single
 * tagged VideoPlayListFragment. A left slide in that fragment opens a class, teacher or account
 * page and logs a click event. The next onResume logs a follow-up event once. The activity
 * finishes at once when no model exists for the key.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.util.ShortVideoHelper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/bizbase/videoPlay")
public class VideoPlayActivity extends StudentBaseActivity {

    @Autowired(name = "number")
    public String mVideoDataKey;

    @Autowired(name = "index")
    public int mStartIndex = 0;

    @Autowired(name = "type")
    public int mSourceType;
    public VideoModel mVideoModel;

    private boolean hasLeftSlide;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_video_list_play;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // Injection must come before the fields are read below. Otherwise the key, index and type
        // would stay at their defaults.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();

        hideTitle();
        // Type 1 loads through getIndexData. Any other value, including the default 0, loads
        // through getListVideoModel. Both use the same key.
        if (mSourceType == 1) {
            mVideoModel = ShortVideoHelper.getIndexData(mVideoDataKey);
        } else {
            mVideoModel = ShortVideoHelper.getListVideoModel(mVideoDataKey);
        }
        // Without a model there is nothing to show, so the activity closes before any fragment is
        // added.
        if (mVideoModel == null) {
            finish();
            return;
        }
        mVideoModel.videoDataKey = mVideoDataKey;
        VideoPlayListFragment videoFragment;
        // After the activity is recreated, the fragment manager may already hold the tagged
        // fragment. Reusing it avoids adding a duplicate, and the model and listener are applied
        // in both branches.
        if (getSupportFragmentManager().findFragmentByTag("videoFragment") == null) {
            videoFragment = VideoPlayListFragment.newInstance(mStartIndex, mSourceType);
            addFragmentWithTag(videoFragment, R.id.bizbase_video_list_container, "videoFragment");
        } else {
            videoFragment = (VideoPlayListFragment) getSupportFragmentManager().findFragmentByTag("videoFragment");
        }
        videoFragment.setVideoModel(mVideoModel);
        videoFragment.setOnLeftSlideListener(new VideoPlayListFragment.OnLeftSlideListener() {

            @Override
            public void onLeftSlide(VideoModel.VideoItem model) {
                // Buyable classes go to the class detail schema. Otherwise the first master
                // teacher's detail URL wins, with the video account's URL as the fallback. An
                // empty target URL means nothing happens.
                if (model != null && model.cellClazz != null) {
                    if (model.cellClazz.canBuy) {
                        if (!TextUtils.isEmpty(model.cellClazz.clazzDetailSchema)) {
                            leftSlide(model.cellClazz.clazzDetailSchema + "&us=VideoPlayPage_LeftSlip");
                        }
                    } else {
                        if (model.cellClazz.masterTeachers != null && model.cellClazz.masterTeachers.size() > 0) {
                            if (!TextUtils.isEmpty(model.cellClazz.masterTeachers.get(0).detailUrl)) {
                                leftSlide(model.cellClazz.masterTeachers.get(0).detailUrl + "&source=VideoPlayPage_LeftSlip");
                            } else if (model.videoAccount != null && !TextUtils.isEmpty(model.videoAccount.detailUrl)) {
                                leftSlide(model.videoAccount.detailUrl + "&source=VideoPlayPage_LeftSlip");
                            }
                        } else if (model.videoAccount != null && !TextUtils.isEmpty(model.videoAccount.detailUrl)) {
                            leftSlide(model.videoAccount.detailUrl + "&source=VideoPlayPage_LeftSlip");
                        }
                    }
                }
            }
        });
    }

    private void leftSlide(String url) {
        // Set before navigating so that the next onResume knows the user is coming back from this
        // jump.
        hasLeftSlide = true;
        BJActionUtil.sendToTarget(VideoPlayActivity.this, url);
        HubbleUtil.onClickEvent(VideoPlayActivity.this, "6001489726302208", null);
    }


    /**
     * Reports whether a left-slide jump has happened and its return event is not yet logged.
     */
    public boolean isHasLeftSlide() {
        return hasLeftSlide;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before logging, so the return event fires once per slide rather than
        // on every later resume.
        if (hasLeftSlide) {
            hasLeftSlide = false;
            HubbleUtil.onClickEvent(this, "6001490403878912", null);
        }
    }

    @Override
    protected boolean isScrollBehaviorDisabled() {
        return true;
    }

    @Override
    public boolean useDefaultStatusBarSettings() {
        return false;
    }
}
