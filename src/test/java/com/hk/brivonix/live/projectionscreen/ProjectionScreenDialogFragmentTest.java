package com.hk.brivonix.live.projectionscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Job LV19: the cast-to-TV guide asks sapi/playLogic/screen/mobileInfo for this phone maker's steps
 * (stubs/server/data/sapi/playLogic/screen/mobileInfo.json) and lists them under the title.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectionScreenDialogFragmentTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void guideShowsTheStepsForThisPhone() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectionScreenDialogFragment dialog = ProjectionScreenDialogFragment.newInstance(0, null);
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "projection", true);

        View root = null;
        TextView title = null;
        for (int i = 0; i < 300 && (title == null || title.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dialog.getDialog() != null) {
                root = dialog.getDialog().getWindow().getDecorView();
                title = root.findViewById(R.id.title_guide);
            }
            Thread.sleep(50);
        }
        assertEquals("手机投屏到电视", title.getText().toString());
        RecyclerView list = ((RefreshRecyclerView) root.findViewById(R.id.recyclerview)).getRecycler();
        assertEquals(3, list.getAdapter().getItemCount());
        StandInServer.Received request = server.received().stream()
                .filter(r -> r.path.endsWith("sapi/playLogic/screen/mobileInfo")).findFirst().orElse(null);
        assertTrue(request.query + request.body, (request.query + request.body).contains("model=robolectric"));
    }
}
