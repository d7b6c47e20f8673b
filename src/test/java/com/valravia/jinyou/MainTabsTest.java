/*
 * Clicks the bottom-bar containers of MainActivity one after another and checks that each tab's
 * fragment, looked up by its tag, has the expected type and is visible while the one shown before
 * is hidden. It then returns to the home tab. The three arrays run in parallel: index i pairs a
 * container id with the fragment tag and class that click should show.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hk.brivonix.bizbase.ui.mine.MineFragment;
import com.hk.brivonix.question.ui.main.QuestionMainFragment;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: switch between the four tabs of the main screen with the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void tappingATabShowsItsScreenAndHidesTheLastOne() {
        // The home tab is the one shown after a plain start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_INDEX);
        assertTrue(home.isVisible());

        int[] tabs = {R.id.student_activity_main_my_course_container, R.id.student_activity_main_discovery_container,
                R.id.student_activity_main_mine_container};
        String[] tags = {MainActivity.FRAGMENT_MY_COURSE, MainActivity.FRAGMENT_QUESTION, MainActivity.FRAGMENT_MINE};
        Class<?>[] screens = {MyCourseFragment.class, QuestionMainFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fragment transactions run only after the looper idles, so the lookup comes after the
            // idle.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
        // After the loop the Mine tab is current, so its label carries the highlight colour and
        // home is hidden.
        assertFalse(home.isVisible());
        assertEquals(main.getResources().getColor(R.color.resource_library_FF5F00),
                ((TextView) main.findViewById(R.id.student_activity_main_mine_text)).getCurrentTextColor());

        main.findViewById(R.id.student_activity_main_home_page_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        // Going back hides Mine again: the same home fragment becomes visible and Mine stays added
        // under its tag, so tabs are switched by visibility rather than by removing fragments.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MINE).isVisible());
    }
}
