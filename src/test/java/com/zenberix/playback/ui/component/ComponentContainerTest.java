/*
 * Checks ComponentContainer's layering and the guide component's life on a bare AppCompatActivity.
 * The container is initialised with a status getter whose only real data is the custom params,
 * then the guide is added by key and its child index compared with those of the eye-care and
 * loading components, which must already be present after init. Taps on the guide's gesture view
 * are counted through the container's event listener, which keeps only the event codes.
 */
package com.zenberix.playback.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback screen stacks its parts by key: a guide added later lies under the loading layer;
 * its three tips go by on taps, each tap is told to the screen, and after the last one the guide
 * takes itself off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentContainerTest {

    @Test
    public void guideIsLayeredByKeyAndReleasesItselfAfterItsTips() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ComponentContainer container = new ComponentContainer(activity);
        List<Integer> events = new ArrayList<>();
        // Codes are kept in order, so events.get(2) is the third tap's code.
        container.setComponentEventListener((code, bundle) -> events.add(code));
        CustomParams params = new CustomParams();
        params.entityType = "1";
        // The params reach the container only through the getter's getCustomInfo.
        container.init(new Getter(params));

        container.addComponentByKey(ComponentKey.GUIDE_COMPONENT);
        View guide = container.getComponentByKey(ComponentKey.GUIDE_COMPONENT).getView();
        int guideIndex = container.indexOfChild(guide);
        // A higher child index is drawn later, so the guide lies over eye care and under loading.
        assertTrue(guideIndex > container.indexOfChild(container.getComponentByKey(ComponentKey.EYE_CARE_COMPONENT).getView()));
        assertTrue(guideIndex < container.indexOfChild(container.getComponentByKey(ComponentKey.LOADING_COMPONENT).getView()));

        View tips = guide.findViewById(R.id.wzzb_guide_gesture_view);
        tips.performClick();
        tips.performClick();
        // Each of the first two taps sends one event.
        assertEquals(2, events.size());
        tips.performClick();

        // The third tap sends -80019, and by then the guide is gone both from the container's keys
        // and from its children.
        assertEquals(-80019, (int) events.get(2));
        assertNull(container.getComponentByKey(ComponentKey.GUIDE_COMPONENT));
        assertEquals(-1, container.indexOfChild(guide));
    }

    /**
     * Fixed answers: initialised, not playing, zero times and sizes, null status, rate 1; only
     * getCustomInfo carries test data.
     */
    private static class Getter implements PlayerStatusGetter {
        private final CustomParams params;

        Getter(CustomParams params) {
            this.params = params;
        }

        @Override public boolean isInitialized() { return true; }
        @Override public boolean isPlaying() { return false; }
        @Override public int getDuration() { return 0; }
        @Override public int getBufferPercentage() { return 0; }
        @Override public PlayerStatus getPlayerStatus() { return null; }
        @Override public int getCurrentPosition() { return 0; }
        @Override public long getSurplusVideoSize() { return 0; }
        @Override public boolean isPlayLocalVideo() { return false; }
        @Override public float getPlayRate() { return 1f; }
        @Override public CustomParams getCustomInfo() { return params; }
    }
}
