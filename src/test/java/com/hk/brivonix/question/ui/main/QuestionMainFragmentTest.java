/*
 * Checks how the question main fragment handles a failed category request. A logged-in user is
 * saved, and the fragment is attached to a bare activity. The test first expects the content group
 * with loading shown and the login view gone. It then polls the main looper until the error group
 * appears and loading is hidden. Last, it clicks retry and expects the error to hide and loading
 * to show again, straight after the click.
 */
package com.hk.brivonix.question.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.question.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuestionMainFragmentTest {

    @Test
    public void failedCategoryRequestShowsTheErrorViewAndRetryLoadsAgain() {
        // A saved user with a token keeps the fragment on the logged-in path, with the login view
        // gone.
        UserHolderUtil.getUserHolder().saveUser(new UserModel(), "token", null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next lines.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QuestionMainFragment.newInstance()).commitNow();
        View errorGroup = activity.findViewById(R.id.question_fragment_main_error_group);
        View loading = activity.findViewById(R.id.question_fragment_main_loading);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.question_fragment_main_content_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.question_fragment_main_login).getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The question host (api.example) never resolves, so the user-category request fails.
        for (int i = 0; i < 400 && errorGroup.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(View.VISIBLE, errorGroup.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        activity.findViewById(R.id.question_fragment_main_error_btn).performClick();
        // Retry switches the views back straight away, before any new response arrives.
        assertEquals(View.GONE, errorGroup.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
