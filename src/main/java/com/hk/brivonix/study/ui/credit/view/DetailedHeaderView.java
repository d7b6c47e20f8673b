/*
 * Header for the credit detail list, holding a selector that opens a dropdown of three filters:
 * all, earned and consumed. Tapping the selector area toggles a MenuWindow that is created once
 * and reused. While the window is open, a dismiss listener swaps the arrow icon to its selected
 * image and restores it on dismiss. Choosing an entry reports that entry's id constant to the
 * registered OnWinMenuItemClickListener and copies the entry's label into the header text.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.view.menu.Menu;
import com.hk.brivonix.study.view.menu.MenuClickListener;
import com.hk.brivonix.study.view.menu.MenuWindow;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

public class DetailedHeaderView extends FrameLayout {

    /**
     * Id reported for the first dropdown entry; the two constants below are reported for the
     * second and third entries, and callers compare against these constants.
     */
    public final static String MENU_ID_CREDIT_ALL = "";
    /// 获取积分
    public final static String MENU_ID_CREDIT_GET = "CREDIT_IDENTIFY_TYPE_GET";
    /// 消耗积分
    public final static String MENU_ID_CREDIT_CONSUME = "CREDIT_IDENTIFY_TYPE_USED";

    private ViewQuery $;
    /**
     * Created on the first tap and kept for later taps, so its click and dismiss listeners are
     * attached only once.
     */
    private MenuWindow mMenuWd;
    private OnWinMenuItemClickListener mOnWinMenuItemClickListener;
    private OnWinDismissListener mOnWinDismissListener;
    private ImageView mRightIcon;

    public DetailedHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public DetailedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
        intListener();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_view_credit_detailed_header, this);
        mRightIcon = findViewById(R.id.study_view_credit_detailed_header_select_iv);
        $ = ViewQuery.with(this);
    }

    private void intListener() {
        // The whole select row is the tap target, not just the arrow icon.
        $.id(R.id.study_view_credit_detailed_header_select_rl).clicked(this::showSelectWindow);
    }

    private void showSelectWindow(View view) {
        Context context = getContext();
        // The three-entry menu list is rebuilt on every tap, even when the existing window is only
        // being closed.
        List<Menu> data = new ArrayList<>();
        Menu menu;

        menu = new Menu();
        menu.setId(MENU_ID_CREDIT_ALL);
        menu.setContentColor(getResources().getColor(R.color.resource_library_666666));
        menu.setContentSize(14);
        menu.setContent(context.getString(R.string.credit_detailed_all));
        data.add(menu);

        menu = new Menu();
        menu.setId(MENU_ID_CREDIT_GET);
        menu.setContentColor(getResources().getColor(R.color.resource_library_666666));
        menu.setContentSize(14);
        menu.setContent(context.getString(R.string.credit_detailed_get));
        data.add(menu);

        menu = new Menu();
        menu.setId(MENU_ID_CREDIT_CONSUME);
        menu.setContentColor(getResources().getColor(R.color.resource_library_666666));
        menu.setContentSize(14);
        menu.setContent(context.getString(R.string.credit_detailed_consume));
        data.add(menu);

        // First tap: setIcon switches the arrow to its selected image before the window is shown
        // at offsets of -10dp horizontally and -12dp vertically from the tapped view.
        if (mMenuWd == null) {
            mOnWinDismissListener = new OnWinDismissListener();
            mOnWinDismissListener.setIcon(mRightIcon);

            mMenuWd = new MenuWindow(context, DpPx.dip2px(context, 10), false);
            mMenuWd.setMenu(data);
            mMenuWd.setMenuClickListener(new MenuClickListener() {
                @Override
                public void onMenuClick(Menu menu) {
                    // Reads the listener field at click time, so a listener set after the window
                    // was built still receives the id.
                    if (mOnWinMenuItemClickListener != null) {
                        mOnWinMenuItemClickListener.onMenuItemClick(menu.getId());
                    }

                    // The header label is updated even when no listener is registered.
                    $.id(R.id.study_view_credit_detailed_header_select_tv).text(menu.getContent());
                }
            });
            mMenuWd.setDismissListener(mOnWinDismissListener);
            mMenuWd.show(view, -DpPx.dip2px(context, 10), -DpPx.dip2px(context, 12));
        } else {
            // A tap while the window is showing goes to onDismiss instead of reopening it, making
            // the row a toggle.
            if (mMenuWd.isShowing()) {
                mMenuWd.onDismiss();
            } else {
                mMenuWd.setMenu(data);
                if (mOnWinDismissListener != null) {
                    // Needed before each reopen because OnWinDismissListener clears its icon
                    // reference on dismiss; without this the arrow would neither switch to
                    // selected nor be restored.
                    mOnWinDismissListener.setIcon(mRightIcon);
                }
                mMenuWd.show(view, -DpPx.dip2px(context, 10), -DpPx.dip2px(context, 12));
            }
        }
    }

    public void setOnWinMenuItemClickListener(OnWinMenuItemClickListener listener) {
        mOnWinMenuItemClickListener = listener;
    }

    /**
     * Static so it holds only the icon it is given, not the enclosing view.
     */
    private static class OnWinDismissListener implements PopupWindow.OnDismissListener {

        private ImageView icon;

        @Override
        public void onDismiss() {
            if (icon != null) {
                icon.setImageResource(R.drawable.study_ic_credit_detailed_header_unselect);
                // The reference is dropped after restoring, so a repeated dismiss does not touch
                // the icon again until setIcon is called.
                icon = null;
            }
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
            if (this.icon != null) {
                this.icon.setImageResource(R.drawable.study_ic_credit_detailed_header_select);
            }
        }
    }

    public interface OnWinMenuItemClickListener {
        void onMenuItemClick(String id);
    }

}
