/*
 * Fades a toolbar in as its content scrolls. onStartNestedScroll is used only as a hook to attach
 * a scroll listener to the scrolling target once, and the nested scroll itself is always declined.
 * Each scroll offset goes either to changedAlpha, which fades the whole toolbar, or to
 * changeBackgroundAlpha. That path fades the background drawable and, for a CommonTitleBar, shifts
 * icon and text colours from source to target through changeContent. The constructor puts a
 * CommonTitleBar into the fully transparent state that scroll offset 0 maps to.
 */
package com.hk.zenvenix.common.ui.view.behavior;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.util.DpPx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior<ViewGroup> {

    private static final String TAG = "ToolbarAlphaBehavior";
    private Toolbar toolbar;

    /**
     * Height of the area to scroll past. The fade completes once the offset reaches this value
     * minus the toolbar's height.
     */
    private int height;
    private int textColorSource; // 默认字体颜色
    private int textColorTarget; // 字体最终颜色
    private int iconColorSource; // 默认图标颜色
    private int iconColorTarget; // 图标最终颜色


    /**
     * Chooses between fading only the background with colour shifts (true) and fading the whole
     * toolbar view (false).
     */
    private boolean isChangeBackgroundAlpha;
    /**
     * Created only for a CommonTitleBar, which is also the only case in which changeContent uses
     * it.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * Sum of every dy the RecyclerView listener has received since it was attached, used as that
     * list's scroll offset.
     */
    private int recyclerScrollY;
    /**
     * Each listener is attached once; while it is non-null, later nested scrolls do not attach
     * another.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private NestedScrollView.OnScrollChangeListener scrollChangeListener;

    public ToolbarAlphaBehavior(Toolbar toolbar, int showHeight) {
        this(toolbar, showHeight, false, false);
    }

    /**
     * Default colours run from white (#ffffff) to dark grey (#2d2d2d) for both text and icons.
     */
    public ToolbarAlphaBehavior(Toolbar toolbar, int showHeight, boolean isChangeBackgroundAlpha, boolean isAlpha) {
        this(toolbar, showHeight,
                Color.parseColor("#ffffff"), Color.parseColor("#2d2d2d"),
                Color.parseColor("#ffffff"), Color.parseColor("#2d2d2d"), isChangeBackgroundAlpha, isAlpha);
    }


    public ToolbarAlphaBehavior(Toolbar toolbar, int height, int textColorSource, int textColorTarget, int iconColorSource, int iconColorTarget, boolean isChangeBackgroundAlpha, boolean isAlpha) {
        this.height = height;
        this.textColorSource = textColorSource;
        this.textColorTarget = textColorTarget;
        this.iconColorSource = iconColorSource;
        this.iconColorTarget = iconColorTarget;
        this.toolbar = toolbar;
        this.isChangeBackgroundAlpha = isChangeBackgroundAlpha;
        if (toolbar instanceof CommonTitleBar) {
            CommonTitleBar commonTitleBar = (CommonTitleBar) toolbar;

            // Left type 1 gets a white back arrow in a 30dp square with 3dp padding, converted to
            // pixels.
            if (commonTitleBar.getLeftType() == 1) {// 返回默认白色
                int padding = DpPx.dip2px(commonTitleBar.getContext(), 3);
                int width = DpPx.dip2px(commonTitleBar.getContext(), 30);
                commonTitleBar.getIvLeft().getLayoutParams().width = width;
                commonTitleBar.getIvLeft().getLayoutParams().height = width;
                commonTitleBar.getIvLeft().setImageResource(R.drawable.common_ic_arrow_back_white_n);
                commonTitleBar.getIvLeft().setPadding(
                        padding,
                        padding,
                        padding,
                        padding
                );
            }
            // Right type 2 is an icon whose background starts opaque and is faded out by
            // imageAlpha. Type 1 is text that starts in the source colour.
            if (commonTitleBar.getRightType() == 2) {
                commonTitleBar.getIvRight().getBackground().setAlpha(255);
            } else if (commonTitleBar.getRightType() == 1) {
                commonTitleBar.getTvRight().setTextColor(textColorSource);
            }

            // A type 1 title starts invisible and in the source colour, and textAlpha fades it in
            // later.
            if (commonTitleBar.getMiddleType() == 1) {
                commonTitleBar.getTvMiddle().setAlpha(0f);
                commonTitleBar.getTvMiddle().setTextColor(textColorSource);
            }

            // The background and bottom line start fully transparent.
            if (commonTitleBar.getBackground() != null) {
                commonTitleBar.getBackground().setAlpha(0);
            }
            commonTitleBar.getBottomLine().setAlpha(0);
            this.argbEvaluator = new ArgbEvaluator();
        }


    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewGroup child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Targets are matched by exact simple class name, so a subclass with another name does not
        // match.
        if (scrollListener == null && target.getClass().getSimpleName().equals("RecyclerView")) {
            //监听数据列表
            RecyclerView recyclerView = ((RecyclerView) target);
            // Horizontal lists get no listener, so a later vertical list can still be hooked.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL)) {
                //横向
                return false;
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView reports only deltas, so the offset is accumulated. A dy of 40
                    // and then 30 passes 70.
                    recyclerScrollY = recyclerScrollY + dy;
                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(recyclerScrollY);
                    } else {
                        changedAlpha(recyclerScrollY);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else if (scrollChangeListener == null && target.getClass().getSimpleName().equals("NestedScrollView")) {
            // NestedScrollView passes its absolute scrollY, so no accumulation is needed.
            scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(scrollY);
                    } else {
                        changedAlpha(scrollY);
                    }
                }
            };
            NestedScrollView nestedScrollView = (NestedScrollView) target;
            nestedScrollView.setOnScrollChangeListener(scrollChangeListener);
        } else if (scrollChangeListener == null && target instanceof SmartRefreshLayout) {
            // This branch shares scrollChangeListener with the NestedScrollView branch, so only
            // the first of the two to match gets a listener.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) target;
            scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(scrollY);
                    } else {
                        changedAlpha(scrollY);
                    }
                }
            };
            // Only the first direct child that is a NestedScrollView is hooked.
            for (int i = 0; i < refreshLayout.getChildCount(); i++) {
                if (refreshLayout.getChildAt(i) instanceof NestedScrollView) {
                    NestedScrollView nestedScrollView = (NestedScrollView) refreshLayout.getChildAt(i);
                    nestedScrollView.setOnScrollChangeListener(scrollChangeListener);
                    break;
                }
            }
        }

        // Declining the nested scroll means the behavior does nothing with it beyond attaching
        // listeners.
        return false;
    }

    /**
     * With height 300 and toolbar height 100, the end is 200. Offset 50 gives alpha 0.25, an
     * offset of 200 or more gives 1, and an offset of 0 or less gives 0.
     */
    private void changedAlpha(float dy) {
        int toolbarHeight = toolbar.getHeight();
        float heightEnd = height - toolbarHeight;
        if (dy >= heightEnd) {
            toolbar.setAlpha(1.0f);
        } else if (dy <= 0) {
            toolbar.setAlpha(0f);
        } else {
            float value = dy / heightEnd;
            toolbar.setAlpha(1.0f * value);
        }
    }

    /**
     * 根据滑动距离改变背景透明度
     *
     * @param dy 滑动距离
     */
    private void changeBackgroundAlpha(float dy) {
        if (toolbar.getBackground() == null) {
            return;
        }
        int toolbarHeight = toolbar.getHeight();
        float heightEnd = height - toolbarHeight;
        if (dy >= heightEnd) {
            // Drawable.getAlpha needs API 19, and below that the background is left as it is.
            // Updating only when the alpha differs avoids repeating changeContent at either end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && toolbar.getBackground().getAlpha() != 255) {
                toolbar.getBackground().setAlpha(255);
                changeContent(1);
            }
        } else if (dy <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && toolbar.getBackground().getAlpha() != 0) {
                toolbar.getBackground().setAlpha(0);
                changeContent(0);
            }
        } else {
            float value = dy / heightEnd;
            // With an end of 200 and offset 50, value is 0.25 and the drawable alpha is
            // round(63.75) = 64.
            int integer = Math.round(255f * value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && toolbar.getBackground().getAlpha() != integer) {
                toolbar.getBackground().setAlpha(integer);
                changeContent(value);
            }
        }
    }

    /**
     * A value from 0 (transparent) to 1 (opaque) drives the bottom line, icons and texts together.
     * Toolbars that are not a CommonTitleBar get only the background fade.
     */
    private void changeContent(float value) {
        if (toolbar instanceof CommonTitleBar) {
            CommonTitleBar commonTitleBar = (CommonTitleBar) toolbar;
            commonTitleBar.getBottomLine().setAlpha(value);

            if (commonTitleBar.getLeftType() == 1) {
                imageAlpha(commonTitleBar.getIvLeft(), value);
            }

            if (commonTitleBar.getMiddleType() == 1) {
                textAlpha(commonTitleBar.getTvMiddle(), value, true);
            }

            switch (commonTitleBar.getRightType()) {
                case 2:
                    imageAlpha(commonTitleBar.getIvRight(), value);
                    break;
                case 1:
                    textAlpha(commonTitleBar.getTvRight(), value, false);
                    break;
                default:
                    break;
            }
        }
    }


    private void imageAlpha(ImageView imageView, float value) {
        //背景图片颜色过度
        imageView.setColorFilter((Integer) argbEvaluator.evaluate(value, iconColorSource, iconColorTarget));
        if (imageView.getBackground() != null) {
            // Icon backgrounds fade out as the toolbar fades in: value 0.5 gives 255 − 127 = 128.
            int backGroundAlpha = 255 - (int) (255 * value);
            imageView.getBackground().setAlpha(backGroundAlpha);
        }
    }

    private void textAlpha(TextView textView, float value, boolean isViewAlpha) {
        //字体颜色过度
        textView.setTextColor((Integer) argbEvaluator.evaluate(value, textColorSource, textColorTarget));
        // Only the title also fades its view alpha; the right text changes colour alone.
        if (isViewAlpha) {
            textView.setAlpha(value);
        }

    }

}
