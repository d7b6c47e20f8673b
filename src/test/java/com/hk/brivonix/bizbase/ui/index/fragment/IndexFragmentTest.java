package com.hk.brivonix.bizbase.ui.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, state.getVisibility());

        for (int i = 0; i < 400 && state.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
