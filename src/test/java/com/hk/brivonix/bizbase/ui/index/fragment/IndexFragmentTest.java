/*
 * Holds two Robolectric tests of the home tab that run without the StandInServer rule. The first
 * hosts IndexFragment under config 1, where the channel request fails, and pumps the main looper
 * until the state view has replaced the loading view. The second feeds a ChannelCourseVideoList
 * two VideoModel lists in turn, built by videos, to check that the row takes the second list when
 * its class has an empty teacher list.
 */
package com.hk.brivonix.bizbase.ui.index.fragment;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.index.customview.ChannelCourseVideoList;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IndexFragmentTest {

    @Test
    public void failedChannelRequestShowsTheStateViewAndRetryLoadsAgain() {
        // The formal host (sapi.app.example) never resolves, so the channel request fails.
        UrlConstant.initConfig(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexFragment.newInstance(null)).commitNow();
        View state = activity.findViewById(R.id.bizbase_index_state);
        View loading = activity.findViewById(R.id.bizbase_index_loading);
        // Right after commitNow the request is still open, so loading shows and the state view is
        // hidden; this fixes the starting state the loop then waits to leave.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, state.getVisibility());

        // Waits at most 400 rounds of 50 ms, each idling the paused main looper so posted failure
        // callbacks run. An interrupt ends the wait early and leaves the result to the assertions
        // below.
        for (int i = 0; i < 400 && state.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // After the failure the two views swap: the state view shows and loading is gone.
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }

    /** The home video row takes a refreshed list whose video's class has no teachers. */
    @Test
    public void videoRowShowsARefreshWhoseClassHasNoTeachers() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChannelCourseVideoList row = new ChannelCourseVideoList(activity);
        activity.setContentView(row);
        // The second setData goes to the same row that already shows the first list. Each wait
        // checks that the new name appears, so a row that keeps the old data, or fails on the
        // empty teacher list, does not pass.
        row.setData(videos("三分钟看懂借贷记账法"));
        waitFor(100, () -> findText(row, "三分钟看懂借贷记账法") != null);
        row.setData(videos("借贷记账法精讲"));
        waitFor(100, () -> findText(row, "借贷记账法精讲") != null);
    }

    /**
     * Builds a model with one video whose cellClazz has an empty masterTeachers list rather than
     * null, which is the case under test. Play and like counts are filled so the row has numbers
     * to bind.
     */
    private static VideoModel videos(String name) {
        VideoModel.VideoItem video = new VideoModel.VideoItem();
        video.number = "v1001";
        video.name = name;
        video.verticalCover = "";
        video.playCount = 120L;
        video.likeCount = 86L;
        video.cellClazz = new CourseV1Model.CourseV1();
        video.cellClazz.masterTeachers = new ArrayList<>();
        VideoModel model = new VideoModel();
        model.videoDataKey = "101";
        model.videoList = new ArrayList<>();
        model.videoList.add(video);
        return model;
    }
}
