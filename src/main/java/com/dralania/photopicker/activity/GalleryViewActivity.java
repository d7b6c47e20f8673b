/*
 * Shows a list of photos full screen in a swipeable pager with an "n/total" counter, starting at a
 * chosen photo and closing on a tap. launch packs the photos, the start index and the thumbnail's
 * screen rectangle into the intent, and onCreate reads them back and builds every view in code. On
 * a fresh start zoomIn grows the pager from the thumbnail's rectangle to full screen. PhotoAdapter
 * and showIndicator both read the photos field, so onCreate fills it before the adapter is
 * attached.
 */
package com.dralania.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dralania.photopicker.model.GalleryPhotoParameterModel;
import com.dralania.photopicker.photointerface.GalleryPhotoInterface;
import com.dralania.photopicker.util.GalleryViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右翻页查看给定的图片，点击图片关闭；从缩略图位置放大进入
 */
public class GalleryViewActivity extends FragmentActivity {

    /**
     * These keys are used only between launch and onCreate, so the writer and the reader always
     * agree on the names.
     */
    private static final String EXTRA_PHOTOS = "gallery_photos";
    private static final String EXTRA_POSITION = "gallery_position";
    private static final String EXTRA_START = "gallery_start";

    /**
     * Set once in onCreate and never null after it. Both the adapter and the counter read it.
     */
    private List<? extends GalleryPhotoInterface> photos;
    private TextView indicator;

    /**
     * position must be a valid index into photos, because photos.get(position) throws otherwise,
     * including on an empty list. imageView is the thumbnail that the zoom starts from.
     */
    public static void launch(Context context, List<? extends GalleryPhotoInterface> photos, int position, ImageView imageView) {
        Intent intent = new Intent(context, GalleryViewActivity.class);
        // The list is copied into an ArrayList because the extra needs a Serializable list. Each
        // element must also be Serializable for the list to be written into the intent.
        intent.putExtra(EXTRA_PHOTOS, new ArrayList<>(photos));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_START, GalleryViewUtil.getGalleryPhotoParameterModel(position, photos.get(position), imageView));
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast of the list written by launch. If the extra is missing, the
        // gallery is empty and its counter hidden.
        photos = (List<? extends GalleryPhotoInterface>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Converts 32dp to pixels, for example 96px at density 3.0.
        indicatorLp.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorLp);
        setContentView(root);

        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndicator(index);
            }
        });
        // Jumps to the page without animation. Selecting the page that is already current raises
        // no onPageSelected, so the counter is also set directly below.
        pager.setCurrentItem(position, false);
        showIndicator(position);
        // Runs only on a fresh start. After recreation, such as a rotation, the pager appears at
        // full size and the zoom is not replayed.
        if (savedInstanceState == null) {
            zoomIn(pager, (GalleryPhotoParameterModel) getIntent().getSerializableExtra(EXTRA_START));
        }
    }

    private void showIndicator(int index) {
        // The index is 0-based and the label 1-based, so index 2 of five photos shows "3/5". With
        // one photo or none the counter is hidden.
        indicator.setText((index + 1) + "/" + photos.size());
        indicator.setVisibility(photos.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 从缩略图所在位置与大小放大到全屏
     */
    private void zoomIn(final View view, final GalleryPhotoParameterModel start) {
        // With no start rectangle, or a zero or negative thumbnail size, the pager simply appears
        // at full size.
        if (start == null || start.locOnScreen == null || start.imageWidth <= 0 || start.imageHeight <= 0) {
            return;
        }
        // Posted so that it runs after layout, when the pager's size and screen position are
        // known. If the size is still zero, the animation is skipped.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return;
                }
                int[] own = new int[2];
                view.getLocationOnScreen(own);
                // Puts the pivot at the top-left corner, so scaling plus translation maps the
                // pager exactly onto the thumbnail's rectangle.
                view.setPivotX(0);
                view.setPivotY(0);
                // Scale factors are per axis. A 270x480 thumbnail over a 1080x1920 pager gives
                // 0.25 on both axes, while unequal ratios stretch the first frame.
                view.setScaleX((float) start.imageWidth / view.getWidth());
                view.setScaleY((float) start.imageHeight / view.getHeight());
                // These are the screen offsets between the thumbnail and the pager. A thumbnail at
                // (40, 300) over a pager at (0, 0) starts 40px right and 300px down.
                view.setTranslationX(start.locOnScreen[0] - own[0]);
                view.setTranslationY(start.locOnScreen[1] - own[1]);
                // Animates back to no scale and no offset over 250 ms, ending with the pager
                // filling the screen.
                view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
            }
        });
    }

    /**
     * Creates one ImageView per page. That ImageView is itself the key returned by
     * instantiateItem, which is why isViewFromObject compares identity.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any photo closes the gallery at once, with no reverse zoom.
                    finish();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The Glide request is tied to this activity. What gets loaded is whatever
            // getPhotoResource returns, which for PhotoInfo is a path string.
            Glide.with(GalleryViewActivity.this).load(photos.get(position).getPhotoResource()).into(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added, so pages that leave the pager's
            // range don't stay in the container.
            container.removeView((View) object);
        }
    }
}
