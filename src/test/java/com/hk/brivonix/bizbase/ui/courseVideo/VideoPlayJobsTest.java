/*
 * Starts MainActivity with a logged-in user, waits for the home channel's video card, clicks it
 * and builds the VideoPlayActivity that the click started. One test checks the next-page request
 * and likes the current video twice, watching the count and the two like posts. The other swaps in
 * a bare video item and checks that tapping its avatar starts nothing. Started intents are drained
 * after the start, so getNextStartedActivity afterwards returns only what the click opened.
 */
package com.hk.brivonix.bizbase.ui.courseVideo;

import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.findShownText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.courseVideo.model.VideoModel;
import com.hk.brivonix.bizbase.ui.courseVideo.view.CourseVideoCover;
import com.hk.brivonix.bizbase.ui.courseVideo.view.CourseVideoView;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.ixtavan.dov.settings.ShadowSettingModel;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * A video card of the home channel (stubs/server/data/sapi/viewLogic/video/list.json)
 * opens the short-video screen, which asks for the channel's next videos; the like button likes
 * and unlikes through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSettingModel.class)
public class VideoPlayJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // ARouter's state is static and outlives a test, so it is destroyed and initialised again
        // on the application, with debug mode turned on first.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // The activity list is static too; clearing it keeps screens from earlier tests out of
        // this one.
        ActivityController.activityList.clear();
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        // A saved user with a token makes the screens act as logged in.
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    @Test
    public void homeVideoCardOpensThePlayScreenAndTheLikeButtonToggles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen has loaded the channel's video list and shows this card's
        // title.
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("三分钟看懂借贷记账法"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drop what the start opened.
        }
        View card = findShownText(main.getWindow().getDecorView(), "三分钟看懂借贷记账法");
        // The title is a child view; clicks go to the enclosing CourseVideoCover, found by walking
        // up the parents.
        while (!(card instanceof CourseVideoCover)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it found in next[0], because getNextStartedActivity removes
        // an intent from the queue when it returns it.
        waitFor(300, 50, 50, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "no screen started");
        assertEquals(VideoPlayActivity.class.getName(), next[0].getComponent().getClassName());

        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, next[0]).setup().get();
        // It starts on the first video, near the end of what the home row had: it asks for the next page.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.equals("/sapi/viewLogic/video/list")
                && r.query.contains("cursor=2") && r.query.contains("channelId=101")));
        ViewPager2 pager = video.findViewById(R.id.bizbase_video_play_list);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // The pager's only child is its RecyclerView; the holder at the current item is the page
        // on screen.
        CourseVideoView page = (CourseVideoView) list.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        assertEquals("v1001", page.getVideoItem().number);
        TextView likeCount = page.findViewById(R.id.video_play_layout_like_count);
        assertEquals("86", likeCount.getText().toString());

        page.findViewById(R.id.video_play_layout_like_svga).performClick();
        // The count goes up on the tap itself, before StandInServer has seen the like post; the
        // next wait checks for that post.
        assertEquals("87", likeCount.getText().toString());
        waitFor(() -> likes().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();   // the like's animation ends, which lets the button take the next tap
        page.findViewById(R.id.video_play_layout_like_svga).performClick();
        assertEquals("86", likeCount.getText().toString());
        waitFor(() -> likes().size() == 2);
        // The first post likes v1001 with type 1; the second unlikes it with type 2.
        assertTrue(likes().get(0), likes().get(0).contains("v1001") && likes().get(0).contains("\"type\":1"));
        assertTrue(likes().get(1), likes().get(1).contains("\"type\":2"));
    }

    /** Tapping the author avatar of a video that has neither a video account nor a class leaves the screen as it is. */
    @Test
    public void avatarOfAVideoWithoutAccountOrClassOpensNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownTexts(main.getWindow().getDecorView()).contains("三分钟看懂借贷记账法"));
        View card = findShownText(main.getWindow().getDecorView(), "三分钟看懂借贷记账法");
        while (!(card instanceof CourseVideoCover)) {
            card = (View) card.getParent();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drop what the start opened.
        }
        card.performClick();
        Intent[] next = new Intent[1];
        waitFor(300, 50, 50, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "no screen started");
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, next[0]).setup().get();
        ViewPager2 pager = video.findViewById(R.id.bizbase_video_play_list);
        CourseVideoView page = (CourseVideoView) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        VideoModel.VideoItem bare = new VideoModel.VideoItem();
        bare.number = "v1003";
        bare.name = "会计分录入门";
        // setData swaps the page's video for one with only a number and a name, so there is
        // neither a video account nor a class behind the avatar.
        page.setData(bare);

        page.findViewById(R.id.avatar_image).performClick();
        // Runs whatever the click posted to the main thread before checking that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(video.isFinishing());
    }

    private List<String> likes() {
        List<String> bodies = new ArrayList<>();
        // Bodies of the like posts, in the order StandInServer received them.
        server.posts().stream().filter(r -> r.path.equals("/sapi/viewLogic/video/like")).forEach(r -> bodies.add(r.body));
        return bodies;
    }
}
