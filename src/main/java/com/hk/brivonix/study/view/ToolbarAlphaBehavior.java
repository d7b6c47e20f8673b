/*
 * Fades a toolbar in as the content below it scrolls inside a CoordinatorLayout.
 * onStartNestedScroll is used only to find the scrolling view: on a match it attaches a
 * RecyclerView or NestedScrollView listener, then always returns false, so the behavior never
 * takes part in nested scrolling. Each listener passes the scroll offset to one of two methods.
 * changeBackgroundAlpha fades the toolbar background and, for a CommonTitleBar, blends its icons
 * and texts between the source and target colors. changedAlpha fades the whole toolbar view. Both
 * map offsets from 0 up to height minus the toolbar height onto 0 to 1. The constructor puts a
 * CommonTitleBar into its transparent start state.
 */
package com.hk.brivonix.study.view;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.DpPx;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior<ViewGroup> {

    private static final String TAG = "ToolbarAlphaBehavior";

    private Toolbar toolbar;

    /**
     * Offsets are compared with this value minus the toolbar's current height, so the fade
     * completes once the content has scrolled by that difference.
     */
    private int height;

    /**
     * Source colors belong to the transparent state (percent 0) and target colors to full opacity
     * (percent 1).
     */
    private int textColorSource;

    private int textColorTarget;

    private int iconColorSource;

    private int iconColorTarget;

    /**
     * Created only for a CommonTitleBar; imageAlpha and textAlpha are reached only through
     * changeContent, which returns early for any other toolbar.
     */
    private ArgbEvaluator argbEvaluator;

    private RecyclerView.OnScrollListener scrollListener;

    private NestedScrollView.OnScrollChangeListener scrollChangeListener;

    /*
    *true为随着滑动改变背景色
    * false为滑动逐渐取消隐藏背景色，变为透明的
    * */
    private boolean isChangeBackgroundAlpha;
    /**
     * When false, onStartNestedScroll returns at once and attaches nothing, so the two-argument
     * constructor leaves the toolbar unaffected by scrolling.
     */
    private boolean isChangeToolbar;

    public ToolbarAlphaBehavior(Toolbar toolbar, int height) {
        this(toolbar, height, false, false, false);
    }

    public ToolbarAlphaBehavior(Toolbar toolbar, int height, boolean isChangeBackgroundAlpha, boolean showCircleBackground, boolean isChangeToolbar) {
        // Text and icons both default to fading from white to dark grey.
        this(toolbar, height, Color.parseColor("#ffffff"), Color.parseColor("#2d2d2d"), Color.parseColor("#ffffff"), Color.parseColor("#2d2d2d"), isChangeBackgroundAlpha, showCircleBackground, isChangeToolbar);
    }

    public ToolbarAlphaBehavior(Toolbar toolbar, int height, int textColorSource, int textColorTarget,
                                int iconColorSource, int iconColorTarget, boolean isChangeBackgroundAlpha, boolean showCircleBackground, boolean isChangeToolbar) {
        this.height = height;
        this.textColorSource = textColorSource;
        this.textColorTarget = textColorTarget;
        this.iconColorSource = iconColorSource;
        this.iconColorTarget = iconColorTarget;
        this.toolbar = toolbar;
        this.isChangeBackgroundAlpha = isChangeBackgroundAlpha;
        this.isChangeToolbar = isChangeToolbar;
        // Sets the transparent start state: the left icon becomes 30dp with 3dp padding and the
        // back icon resource, with the translucent circle behind it at full alpha or no
        // background. Right and middle texts take the source color, the background and bottom line
        // are set to alpha 0, and the left icon is tinted with the source icon color.
        if (toolbar instanceof CommonTitleBar) {
            CommonTitleBar commonTitleBar = (CommonTitleBar) toolbar;
            if (commonTitleBar.getLeftType() == 1) {
                int padding = DpPx.dip2px(commonTitleBar.getContext(), 3);
                int size = DpPx.dip2px(commonTitleBar.getContext(), 30);
                commonTitleBar.getIvLeft().getLayoutParams().width = size;
                commonTitleBar.getIvLeft().getLayoutParams().height = size;
                commonTitleBar.getIvLeft().setImageResource(R.drawable.study_ic_back_white);
                commonTitleBar.getIvLeft().setPadding(padding, padding, padding, padding);
                if (showCircleBackground) {
                    commonTitleBar.getIvLeft().setBackgroundResource(R.drawable.study_bg_circle_translucent);
                    commonTitleBar.getIvLeft().getBackground().setAlpha(255);
                }else {
                    commonTitleBar.getIvLeft().setBackgroundDrawable(null);
                }

            }
            if (commonTitleBar.getRightType() == 2) {
                commonTitleBar.getIvRight().getBackground().setAlpha(255);
            } else if (commonTitleBar.getRightType() == 1) {
                commonTitleBar.getTvRight().setTextColor(textColorSource);
            }
            if (commonTitleBar.getMiddleType() == 1) {
                commonTitleBar.getTvMiddle().setAlpha(1);
                commonTitleBar.getTvMiddle().setTextColor(textColorSource);
            }
            if (commonTitleBar.getBackground() != null) {
                commonTitleBar.getBackground().setAlpha(0);
            }
            commonTitleBar.getBottomLine().setAlpha(0);
            if (commonTitleBar.getIvLeft() != null)
                commonTitleBar.getIvLeft().setColorFilter(iconColorSource);

            argbEvaluator = new ArgbEvaluator();
        }
    }

    /**
     * Runs at each nested scroll start; the null checks on the listener fields stop a listener
     * from being added again on later gestures.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, ViewGroup child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        if (!isChangeToolbar){
            return false;
        }
        // Matching on the simple class name means only a view whose class is named exactly
        // RecyclerView takes this branch; horizontal linear lists are skipped and attach nothing.
        if (scrollListener == null && target.getClass().getSimpleName().equals("RecyclerView")) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL){
                    return false;
                }
            }
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView reports only deltas, so they are summed since the listener was
                    // attached; the sum equals the content offset only if the list was at the top
                    // at that moment.
                    recyclerScrollY += dy;
                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(recyclerScrollY);
                    } else {
                        changedAlpha(recyclerScrollY);
                    }

                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else if (scrollChangeListener == null && target.getClass().getSimpleName().equals("NestedScrollView")) {
            scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {

                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(scrollY);
                    } else {
                        changedAlpha(scrollY);
                    }
                }
            };
            ((NestedScrollView) target).setOnScrollChangeListener(scrollChangeListener);
        } else if (null == scrollChangeListener && target instanceof SmartRefreshLayout) {
            // The listener goes on the first direct NestedScrollView child. With no such child it
            // is created but never attached, and because the field is now set, this branch is not
            // tried again.
            SmartRefreshLayout layout = (SmartRefreshLayout) target;

            scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {

                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(scrollY);
                    } else {
                        changedAlpha(scrollY);
                    }

                }
            };

            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof NestedScrollView) {
                    ((NestedScrollView) layout.getChildAt(i)).setOnScrollChangeListener(scrollChangeListener);
                    break;
                }
            }
        } else if (scrollListener == null && target.getClass().getSimpleName().equals("RefreshRecyclerView")) {
            // A RefreshRecyclerView wraps the list; when the inner RecyclerView is missing,
            // nothing is attached and a later gesture tries again.
            RecyclerView recyclerView = ((RefreshRecyclerView) target).getRecycler();
            if (recyclerView == null){
                return false;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL){
                    return false;
                }
            }
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    recyclerScrollY += dy;
                    if (isChangeBackgroundAlpha) {
                        changeBackgroundAlpha(recyclerScrollY);
                    } else {
                        changedAlpha(recyclerScrollY);
                    }

                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
        // Returning false means no nested scroll events are delivered to this behavior.
        return false;
    }

    /**
     * Shared by both RecyclerView listener branches; only one of them can run, because both
     * require scrollListener to be null.
     */
    private int recyclerScrollY;

    /*改变背景透明度*/
    private void changeBackgroundAlpha(float offset) {
        // A toolbar without a background drawable is left unchanged.
        if (toolbar.getBackground()==null){
            return;
        }
        int toolbarHeight = toolbar.getHeight();
        // Example: height 600 and toolbar height 150 give dragLimit 450; offset 225 gives
        // alphaPercent 0.5, background alpha Math.round(127.5) = 128, and content colors halfway
        // between source and target.
        int dragLimit = height - toolbarHeight;

        if (offset >= dragLimit) {
            // Drawable.getAlpha exists only from API 19, so older devices skip all fading in this
            // method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Content is recoloured only when the background alpha actually changes, so
                // repeated offsets past the limit or below 0 do no further work.
                if (toolbar.getBackground().getAlpha() != 255) {
                    toolbar.getBackground().setAlpha(255);

                    changeContent(1);
                }
            }
        } else if (offset <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (toolbar.getBackground().getAlpha() != 0) {
                    toolbar.getBackground().setAlpha(0);

                    changeContent(0);
                }
            }
        } else {
            float alphaPercent = offset / dragLimit;
            int dstAlpha = Math.round(alphaPercent * 255f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (toolbar.getBackground().getAlpha() != dstAlpha) {
                    toolbar.getBackground().setAlpha(dstAlpha);
                    changeContent(alphaPercent);
                }
            }
        }
    }

    /**
     * Percent 0 is the transparent start state and 1 is full opacity; the bottom line alpha
     * follows percent directly.
     */
    private void changeContent(float percent) {
        if (!(toolbar instanceof CommonTitleBar)) {
            return;
        }
        CommonTitleBar commonTitleBar = (CommonTitleBar) toolbar;
        commonTitleBar.getBottomLine().setAlpha(percent);
        if (commonTitleBar.getLeftType() == 1) {
            imageAlpha(commonTitleBar.getIvLeft(), percent);
        }
        if (commonTitleBar.getMiddleType() == 1) {
            textAlpha(commonTitleBar.getTvMiddle(), percent, false);
        }
        // Right type 1 is a text and type 2 an image; other types are left alone.
        switch (commonTitleBar.getRightType()) {
            case 1:
                textAlpha(commonTitleBar.getTvRight(), percent, false);
                break;
            case 2:
                imageAlpha(commonTitleBar.getIvRight(), percent);
                break;
        }


    }

    /*改变透明度*/
    private void changedAlpha(float offset) {
        // Fades the whole toolbar, content included, and sets alpha on every call. The limit is
        // checked first, so a dragLimit of 0 or less makes the toolbar fully opaque at offset 0.
        int toolbarHeight = toolbar.getHeight();
        int dragLimit = height - toolbarHeight;

        if (offset >= dragLimit) {
            toolbar.setAlpha(1f);

        } else if (offset <= 0) {
            toolbar.setAlpha(0f);

        } else {
            toolbar.setAlpha(offset / (float) dragLimit * 1f);

        }
    }

    /**
     * The tint moves from iconColorSource to iconColorTarget while the icon background fades out
     * inversely: at percent 0.5 the tint is halfway and the background alpha is 255 - 127 = 128.
     */
    private void imageAlpha(ImageView imageView, float percent) {
        imageView.setColorFilter(
                (int) argbEvaluator.evaluate(percent, iconColorSource, iconColorTarget));
        if (imageView.getBackground() != null) {
            imageView.getBackground()
                    .setAlpha(255 - (int) (percent * 255f));
        }
    }

    /**
     * Each call in changeContent passes false, so only the text color changes, not the view alpha.
     */
    private void textAlpha(TextView textView, float percent, boolean changedAlpha) {
        textView.setTextColor((int) argbEvaluator.evaluate(percent, textColorSource, textColorTarget));
        if (changedAlpha)
            textView.setAlpha(percent);
    }
}
