/*
 * Starts the gallery through CommonJumper with three images and a tapped index of 7. It then
 * builds the GalleryViewActivity that was started from that intent and reads its pager and page
 * counter.
 */
package com.dralania.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dralania.photopicker.activity.GalleryViewActivity;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.zenvenix.common.router.CommonJumper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A screen's images open full screen in the gallery, one page each, at the tapped image
 * (an index past the end is clamped to the last one).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

    @Test
    public void imagesOpenFullScreenOnePageEach() {
        Application app = RuntimeEnvironment.getApplication();
        CommonJumper.imageGallery(app, Arrays.asList(new PhotoInfo("/sdcard/a.jpg"),
                new PhotoInfo("/sdcard/b.jpg"), new PhotoInfo("/sdcard/c.jpg")), 7, null);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), intent.getComponent().getClassName());

        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, intent).setup().get();
        // The layout's root sits first under the content frame; the pager is its first child and
        // the counter text its second.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 7 on three pages is clamped to the last one, index 2. The counter shows it
        // one-based over the count: "3/3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
