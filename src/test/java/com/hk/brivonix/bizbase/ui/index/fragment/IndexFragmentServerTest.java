/*
 * Checks that the home tab builds its tabs and first channel page from the StandInServer rule's
 * data files under config 1. It hosts IndexFragment in a bare FragmentActivity and pumps the
 * paused main looper until the channel banner becomes visible. It then checks the two tab labels
 * in order and the texts of the kingKong and famous-teacher sections of the first channel.
 */
package com.hk.brivonix.bizbase.ui.index.fragment;

import static com.valravia.jinyou.ScreenHelpers.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Job: the home tab shows the server's stage channels as tabs and the first channel's page
 * (banners, kingKong entries, famous teachers), from the stand-in's data files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IndexFragmentServerTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void channelsOfTheServerBecomeTabsWithTheirPages() throws Exception {
        UrlConstant.initConfig(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexFragment.newInstance(null)).commitNow();
        LinearLayout tabs = activity.findViewById(R.id.bizbase_index_tab_container);
        View banner = activity.findViewById(R.id.bizbase_index_channel_banner);
        // Polls at most 400 rounds of 50 ms, about 20 seconds. Each round runs the tasks queued on
        // the paused main looper and sleeps so background work can post more. The banner is looked
        // up again because it may not exist until the page is inflated. If time runs out, the
        // visibility assertion below fails instead of hanging.
        for (int i = 0; i < 400 && (banner == null || banner.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            banner = activity.findViewById(R.id.bizbase_index_channel_banner);
        }

        // stubs/server/data/sapi/viewLogic/stage/channelList.json
        assertEquals(2, tabs.getChildCount());
        // Tab children follow the channel list's order, so child 0 is the channel whose page the
        // banner and sections below belong to.
        assertEquals("会计", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("证券", ((TextView) tabs.getChildAt(1)).getText().toString());
        // bannerList.json has two banners; data.json the kingKong entries and a teacher.
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Gathers both sections' texts into one list so a single containsAll check covers the
        // entries and the teacher, with the list's text as the failure message.
        List<String> texts = new ArrayList<>();
        texts.addAll(texts(activity.findViewById(R.id.bizbase_index_channel_king_kong)));
        texts.addAll(texts(activity.findViewById(R.id.bizbase_index_channel_famous_teacher)));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("题库", "公开课", "王老师")));
    }
}
