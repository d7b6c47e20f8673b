/*
 * A settings row that puts a 24dp icon at the start, before the inherited title view, and can add
 * a 1px divider along its bottom. applyAttributes reads the icon and divider flag from the
 * MineItem styleable, then builds the icon and re-anchors the title to the icon's end. needDivider
 * can add or remove the divider later, and setIcon can swap the image.
 */
package com.hk.brivonix.bizbase.ui.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.v5.item.SettingItem;
import com.hk.zenvenix.common.util.DpPx;

public class MineItem extends SettingItem {

    private AppCompatImageView mIvIcon;
    private Drawable mIcon;
    private boolean mNeedDivider;
    private View mDivider;

    public MineItem(Context context) {
        this(context, null);
    }

    public MineItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyAttributes(Context context, View view, AttributeSet attrs, int defStyleAttr) {
        super.applyAttributes(context, view, attrs, defStyleAttr);
        // The values are copied out before recycle, so the TypedArray is released before any views
        // are built. needDivider defaults to false when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineItem, defStyleAttr, 0);
        Drawable icon = ta.getDrawable(R.styleable.MineItem_icon);
        mNeedDivider = ta.getBoolean(R.styleable.MineItem_needDivider, false);
        ta.recycle();
        addViews(context, icon);
    }

    private void addViews(Context context, Drawable icon) {
        TextView titleView = getTitleView();
        // mIvIcon is only created past this check, and setIcon relies on it.
        if (titleView == null)
            return;

        mIvIcon = new AppCompatImageView(context);
        // This fixed id is what the title's END_OF rule below refers to, so it must be set before
        // that rule is added.
        mIvIcon.setId(R.id.bizbase_mine_item_iv_icon);
        if (icon != null) {
            setIcon(icon);
        }

        // Sizes and margins are given in dp and converted to pixels by DpPx for the current
        // screen.
        final int icon_size = DpPx.dip2px(context, 24f);
        final int icon_margin_start = DpPx.dip2px(context, 17f);

        RelativeLayout.LayoutParams ivLayoutParams =
                new RelativeLayout.LayoutParams(icon_size, icon_size);
        ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        ivLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivLayoutParams.setMarginStart(icon_margin_start);

        addView(mIvIcon, ivLayoutParams);

        final int title_margin_start = DpPx.dip2px(context, 9f);

        // This reuses the title's existing params, so they must already be RelativeLayout params
        // for the cast to hold. It then places the title 9dp after the icon.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        lp.addRule(RelativeLayout.END_OF, R.id.bizbase_mine_item_iv_icon);
        lp.setMarginStart(title_margin_start);


        // Setting the params back is what applies the new rule and margin to the title.
        titleView.setLayoutParams(lp);

        if (!mNeedDivider)
            return;

        addDivider(context);
    }

    /**
     * 添加分割线
     */
    private void addDivider(Context context) {
        // The guard stops a second divider from stacking when the XML flag and needDivider(true)
        // both ask for one.
        if (mDivider != null)
            return;

        mDivider = new View(context);
        mDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.resource_library_F2F2F2));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMarginStart(DpPx.dip2px(context, 54f));
        params.setMarginEnd(DpPx.dip2px(context, 16f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mDivider, params);

    }

    /**
     * 设置是否需要分隔线
     */
    public void needDivider(boolean needDivider) {
        if (needDivider) {
            addDivider(getContext());
        } else {
            // Clearing the field lets a later needDivider(true) get past the guard in addDivider
            // and build a fresh divider.
            removeView(mDivider);
            mDivider = null;
        }
    }

    public void setIcon(Drawable icon) {
        // This is an identity check, so repeating the same Drawable instance skips the update. A
        // different object, or null, still reaches setImageDrawable.
        if (icon == this.mIcon)
            return;
        this.mIcon = icon;
        mIvIcon.setImageDrawable(mIcon);
    }
}
