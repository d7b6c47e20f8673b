/*
 * Shows one of three full-size placeholder panels for a request result: empty data, a request
 * exception, or a network error. The constructor builds all three panels up front and stacks them
 * in this frame, with only the empty panel visible. show() then picks one panel by type and hides
 * every other child. The empty panel's tip, image, button text and extra views can be changed
 * later through setters. The click listeners are read only at click time, so they may be set
 * before or after the panels exist.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dralania.photopicker.util.DipPxUtils;
import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RequestExceptionView extends FrameLayout {
    /**
     * Type codes taken by show() and createPlaceholderView(); any other value is ignored by both.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_EXCEPTION = 1;
    public static final int TYPE_NETWORK = 2;

    private PlaceholderView mEmptyView;
    private PlaceholderView mExceptionView;
    private PlaceholderView mNetworkErrorView;

    /**
     * Read only when a panel is built; a null or empty value makes the empty panel fall back to
     * its default tip.
     */
    private String mEmptyTip;
    private String mEmptyButtonText;
    private View.OnClickListener mEmptyClickListener;
    private View.OnClickListener mRetryClickListener;

    /**
     * Cached reference to the empty panel's button, so setEmptyButtonText() can update it without
     * searching the layout again.
     */
    private TextView mEmptyButtonView;

    public RequestExceptionView(@NonNull Context context) {
        this(context, null);
    }

    public RequestExceptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestExceptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a centered, bold, white 17sp label with the given background resource; callers set
     * its layout params and click handling.
     */
    private TextView createButton(String text, @DrawableRes int bgResId) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        button.setBackgroundResource(bgResId);

        return button;
    }

    /**
     * Each panel uses MATCH_PARENT in both directions, so they overlap exactly in the frame and
     * visibility alone decides which one is seen.
     */
    private void init() {
        LayoutParams empLp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mEmptyView = createPlaceholderView(TYPE_EMPTY);
        LinearLayout root = (LinearLayout) mEmptyView.getChildAt(0);
        // This relies on setEmptyButton() having appended the button as the last child of the
        // panel's root LinearLayout during createPlaceholderView(TYPE_EMPTY).
        mEmptyButtonView = (TextView) root.getChildAt(root.getChildCount() - 1);
        // Hidden at start because no button text has been set yet; setEmptyButtonText() shows it
        // again.
        mEmptyButtonView.setVisibility(GONE);
        addView(mEmptyView, empLp);

        LayoutParams excLp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mExceptionView = createPlaceholderView(TYPE_EXCEPTION);
        // Only the empty panel starts visible; the other two stay hidden until show() selects
        // them.
        mExceptionView.setVisibility(GONE);
        addView(mExceptionView, excLp);

        LayoutParams netLp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mNetworkErrorView = createPlaceholderView(TYPE_NETWORK);
        mNetworkErrorView.setVisibility(GONE);
        addView(mNetworkErrorView, netLp);
    }

    /**
     * Appends a 120x38 dp button with a 20 dp top margin below the panel's content and returns it.
     * A null panel yields null.
     */
    private TextView setEmptyButton(PlaceholderView placeholderView) {
        TextView button = null;
        if (placeholderView != null) {
            int height = DpPx.dip2px(getContext(), 38);
            int width = DpPx.dip2px(getContext(), 120);
            LinearLayout root = (LinearLayout) placeholderView.getChildAt(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(0, DpPx.dip2px(getContext(), 20), 0, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            button = createButton(mEmptyButtonText, R.drawable.resource_library_btn_r_t_0_ngr_ff3800_ff6c00_pgr_ff734c_ff9740_dgr_ffc3b2_ffd3b2_r100);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read on each click, so a listener set after
                    // construction still takes effect.
                    if (mEmptyClickListener != null) {
                        mEmptyClickListener.onClick(v);
                    }
                }
            });
            root.addView(button, lp);
            // An empty or null text hides the button, the same rule setEmptyButtonText() applies.
            if (!TextUtils.isEmpty(mEmptyButtonText)) {
                button.setVisibility(VISIBLE);
                button.setText(mEmptyButtonText);
            } else {
                button.setVisibility(GONE);
            }
        }
        return button;
    }

    /**
     * Adds two controls to the network panel in this order: a retry button, then a smaller text
     * link beneath it.
     */
    private void setNetworkErrorButton(PlaceholderView placeholderView) {
        int height = DpPx.dip2px(getContext(), 38);
        int width = DpPx.dip2px(getContext(), 120);
        LinearLayout root = (LinearLayout) placeholderView.getChildAt(0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(0, DpPx.dip2px(getContext(), 20), 0, 0);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        //refresh
        TextView refreshButton = createButton("刷新网络", R.drawable.resource_library_selecter_major_button);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryClickListener != null) {
                    mRetryClickListener.onClick(v);
                }
            }
        });

        //help
        LinearLayout.LayoutParams helpLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        helpLp.setMargins(0, DpPx.dip2px(getContext(), 10), 0, DpPx.dip2px(getContext(), 10));
        helpLp.gravity = Gravity.CENTER_HORIZONTAL;
        // Passing 0 as the background resource gives this label no background; the size, weight
        // and color set below make it look like a link instead of a button.
        TextView help = createButton("解决方案？", 0);
        help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        help.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        help.setTextColor(getContext().getResources().getColor(R.color.resource_library_3369FF));
        help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens another screen and does not use any listener of this view.
                CommonJumper.toNoNetwork();
            }
        });

        root.addView(refreshButton, lp);
        root.addView(help, helpLp);
    }

    /**
     * @param c 要显示的子视图，其余子视图隐藏
     */
    private void showView(View c) {
        // For example, show(TYPE_NETWORK) walks the three panels in the order they were added,
        // hiding the empty and exception panels and showing the network one. Any other child added
        // to this frame is hidden as well.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewUtil.setVisibility(child, c == child ? VISIBLE : GONE);
        }
    }

    /**
     * Builds a standalone panel with a 15sp gray tip plus the type's image and size. The empty and
     * network types also get their buttons. An unknown type returns a panel with only the tip
     * styling set.
     */
    public PlaceholderView createPlaceholderView(int type) {
        PlaceholderView placeholderView = new PlaceholderView(getContext());
        placeholderView.setTipSize(15);
        placeholderView.setTipColor(getContext().getResources().getColor(R.color.resource_library_9D9D9D));
        switch (type) {
            case TYPE_EMPTY:
                placeholderView.setImg(R.drawable.common_ic_data_empty);
                placeholderView.imgResize(DipPxUtils.dip2px(getContext(), 194), DipPxUtils.dip2px(getContext(), 149));
                // mEmptyTip is read when the panel is built. During construction it is still null,
                // so the default tip is used.
                placeholderView.setTip(TextUtils.isEmpty(mEmptyTip) ? "暂无数据" : mEmptyTip);
                setEmptyButton(placeholderView);
                break;
            case TYPE_EXCEPTION:
                placeholderView.setImg(R.drawable.common_ic_request_exception);
                placeholderView.imgResize(DipPxUtils.dip2px(getContext(), 129), DipPxUtils.dip2px(getContext(), 125));
                placeholderView.setTip(R.string.common_request_result_tip_exception);
                break;
            case TYPE_NETWORK:
                placeholderView.setImg(R.drawable.common_ic_network_error);
                placeholderView.imgResize(DipPxUtils.dip2px(getContext(), 180), DipPxUtils.dip2px(getContext(), 179));
                placeholderView.setTip(R.string.common_request_result_tip_network_error);
                setNetworkErrorButton(placeholderView);
                break;
            default:
                break;
        }
        return placeholderView;
    }

    /**
     * Removes a view from the empty panel's root layout, the reverse of setEmptyOperate().
     */
    public void removeEmptyOperate(View view) {
        if (mEmptyView != null && view != null) {
            LinearLayout root = (LinearLayout) mEmptyView.getChildAt(0);
            root.removeView(view);
        }
    }

    public void setEmptyButtonText(@StringRes int resId) {
        setEmptyButtonText(getContext().getResources().getString(resId));
    }

    /**
     * Stores the text and updates the cached button. A null or empty string hides it, and any
     * other string shows it with that text.
     */
    public void setEmptyButtonText(String text) {
        this.mEmptyButtonText = text;
        if (mEmptyButtonView != null) {
            if (!TextUtils.isEmpty(mEmptyButtonText)) {
                mEmptyButtonView.setVisibility(VISIBLE);
                mEmptyButtonView.setText(mEmptyButtonText);
            } else {
                mEmptyButtonView.setVisibility(GONE);
            }
        }
    }

    public void setEmptyClickListener(OnClickListener onClickListener) {
        this.mEmptyClickListener = onClickListener;
    }

    public void setEmptyImage(@DrawableRes int resId) {
        if (mEmptyView != null) {
            mEmptyView.setImg(resId);
        }
    }

    /**
     * Appends a caller's view below the empty panel's existing content, with a 10 dp top margin.
     */
    public void setEmptyOperate(View view) {
        if (mEmptyView != null && view != null) {
            {//对齐
                // Existing layout params must be MarginLayoutParams or the cast throws. Only the
                // top margin is replaced, and the other margins are kept.
                if (view.getLayoutParams() != null) {
                    ((LinearLayout.MarginLayoutParams) view.getLayoutParams()).topMargin = DpPx.dip2px(getContext(), 10);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, DpPx.dip2px(getContext(), 10), 0, 0);
                    view.setLayoutParams(lp);
                }
            }
            LinearLayout root = (LinearLayout) mEmptyView.getChildAt(0);
            // Views are appended after the button, so repeated calls stack them in call order.
            root.addView(view);
        }
    }

    public void setEmptyTip(@StringRes int resId) {
        setEmptyTip(getContext().getResources().getString(resId));
    }

    /**
     * After construction mEmptyView is never null, so the tip is both stored and shown at once.
     */
    public void setEmptyTip(String mEmptyTip) {
        if (mEmptyView != null) {
            this.mEmptyTip = mEmptyTip;
            mEmptyView.setTip(mEmptyTip);
        }
    }

    public void setRetryClickListener(OnClickListener onClickListener) {
        this.mRetryClickListener = onClickListener;
    }


    /**
     * An unknown type leaves every panel's visibility as it was.
     */
    public void show(@ShowType int type) {
        switch (type) {
            case TYPE_EMPTY:
                showView(mEmptyView);
                break;
            case TYPE_EXCEPTION:
                showView(mExceptionView);
                break;
            case TYPE_NETWORK:
                showView(mNetworkErrorView);
                break;
            default:
                break;
        }
    }

    /**
     * Marks parameters that take one of the TYPE_ codes. It has no members and is discarded after
     * compilation, so it does not limit the values passed.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }
}
