/*
 * Shows question images as a grid of up to three columns; tapping an image opens a gallery at that
 * image. setDatas turns the image models into photo entries, picks the row and column counts, and
 * adds one image view per entry. The view places its children itself from the screen width,
 * because onLayout does nothing.
 */
package com.hk.brivonix.question.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.question.model.QuestionImageModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentView extends ViewGroup {
    private int rows;
    private int columns;
    private int totalWidth;
    /**
     * Pixel gap between cells and below each row.
     */
    private int gap = 8;
    private List<PhotoInfo> mPhotoInfoList = new ArrayList<>();

    public QuestionContentView(Context context) {
        this(context, null);
    }

    public QuestionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView createImageView() {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOfChild gives the tapped view's position. This matches its entry in
                // mPhotoInfoList because views are added in list order.
                CommonJumper.imageGallery(getContext(), mPhotoInfoList, indexOfChild(v), imageView);
            }
        });
        return imageView;
    }

    /**
     * Returns {row, column} for a child index by scanning the grid. Index 4 with three columns
     * gives {1, 1}, and an index beyond rows times columns gives {0, 0}.
     */
    private int[] findPosition(int child) {
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (i * columns + j == child) {
                    position[0] = i;//l行
                    position[1] = j;//l列
                }
            }
        }
        return position;
    }

    private void generateChildrenLayout(int length) {
        // One to three images use one row with that many columns, four to six use a 2x3 grid, and
        // seven or more use a 3x3 grid.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
        } else {
            rows = 3;
            columns = 3;
        }
    }

    /**
     * Children are positioned directly in layoutView, so the framework's layout pass leaves them
     * where they are.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private void layoutView() {
        // Cell width is always a third of the screen width minus three gaps, even when there are
        // fewer columns. A 1080 px screen gives (1080 - 24) / 3 = 352 px wide and 352 / 1.6 = 220
        // px tall.
        int childWidth = (totalWidth - gap * 3) / 3;
        int childHeight = (int) (childWidth / 1.6);
        // Needs layout params already set by a parent. In the example above the view's own height
        // becomes (220 + 8) times rows.
        LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (childHeight + gap) * rows;
        setLayoutParams(layoutParams);
        for (int index = 0; index < getChildCount(); index++) {
            ImageView childView = (ImageView) getChildAt(index);
            ImageLoader.with(getContext()).load(mPhotoInfoList.get(index).getPhotoPath(), childView);
            int[] position = findPosition(index);
            int left = (childWidth + gap) * position[1];
            int top = (childHeight + gap) * position[0];
            childView.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDatas(QuestionImageModel[] array) {
        // An empty array returns early and leaves the current images showing.
        if (array.length == 0) {
            return;
        }
        if (mPhotoInfoList.size() != 0) {
            mPhotoInfoList.clear();
            removeAllViews();
        }
        for (int index = 0; index < array.length; index++) {
            mPhotoInfoList.add(new PhotoInfo(array[index].getUrl()));
        }
        generateChildrenLayout(array.length);
        // The cell size comes from the screen width in pixels, not from the view's measured width.
        totalWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        for (int j = 0; j < array.length; j++) {
            ImageView childView = createImageView();
            addView(childView);
            // Runs after each addView, so children added earlier are loaded and placed again on
            // every pass.
            layoutView();
        }
    }
}
