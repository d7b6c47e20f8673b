/*
 * Shows a list of key/value menu entries in a focusable popup that closes on outside touch, with
 * one selected row in orange and the rest in white. Callers fill it with setMenuList and
 * setSelection, then open it with showAsDown or showAsAutoLocation. A row click reports the entry
 * and index to the listener, records that row as selected and dismisses the popup. Every
 * dismissal, whether by click or outside touch, reaches onDismiss through the popup's dismiss
 * listener. The popup, arrow and adapter are built once in init, and the adapter reads the shared
 * mMenuList directly.
 */
package com.valravia.player.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valravia.player.R;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow {

    /**
     * Rows display only value; key travels back to the listener with the clicked entry.
     */
    public static class MenuItem {

        public String key;
        public String value;

        public MenuItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * For a row click, onSelected runs before the popup is dismissed, so onDismiss follows it for
     * the same click.
     */
    public interface OnMenuWindowListener {

        void onSelected(MenuItem menuItem, int position);

        void onDismiss();
    }

    OnMenuWindowListener mOnMenuWindowListener;
    PopupWindow          mPopupWindow;

    Context mContext;

    List<MenuItem> mMenuList;
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted until
     * setSelection or a click changes it.
     */
    int            mSelectedPosition;

    ImageView mArrowIV;

    public MenuPopupWindow(Context context) {
        mContext = context;
        init();
    }

    /**
     * Does nothing if the popup is already showing. Zero offsets use the one-argument overload;
     * otherwise the popup opens below the anchor, shifted by xoff and yoff.
     */
    public void showAsDown(View anchor, int xoff, int yoff) {
        if (!mPopupWindow.isShowing()) {
            if (xoff == 0 && yoff == 0) {
                mPopupWindow.showAsDropDown(anchor);
            } else {
                mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        }
    }

    /**
     * Measures the content with unspecified specs to get its natural height, then opens below the
     * anchor unless that would pass the display bottom, in which case it is placed above. The
     * context must be an Activity or the cast throws ClassCastException. Example: anchor top 1700,
     * anchor height 100, popup 300, display 1920 gives 1700+100+300=2100>1920, so the popup shows
     * at y=1400+yoff.
     */
    public void showAsAutoLocation(View anchor, int xoff, int yoff) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ViewGroup root = (ViewGroup) mPopupWindow.getContentView().findViewById(R.id.layout_menu_popup_window_root);
        root.measure(w, h);
        int mVgPopHeight = root.getMeasuredHeight();//控件实测高度

        int windowHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();

        int mMaxY = windowHeight;

        if (location[1] + anchor.getMeasuredHeight() + mVgPopHeight > mMaxY) {
            mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoff, location[1] - root.getMeasuredHeight() + yoff);//控件上边出现
        } else {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);//控件下边出现
        }
    }

    public void setOnMenuWindowListener(OnMenuWindowListener l) {
        mOnMenuWindowListener = l;
    }

    /**
     * Copies the entries into the owned list, so later changes to the caller's list do not reach
     * the menu; null or empty input just clears it.
     */
    public void setMenuList(List<MenuItem> menuList) {
        mMenuList.clear();
        if (menuList != null && menuList.size() > 0) {
            mMenuList.addAll(menuList);
        }
    }

    public void setSelection(int position) {
        mSelectedPosition = position;
    }

    public void showArrow(boolean isShow) {
        mArrowIV.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Must run before either show method, since both use mPopupWindow; each constructor calls it.
     */
    private void init() {
        mMenuList = new ArrayList<MenuItem>();

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_popup_window, null);
        // arrow
        mArrowIV = (ImageView) view.findViewById(R.id.layout_menu_popup_window_arrow);
        // list
        ListView list = (ListView) view.findViewById(R.id.layout_menu_popup_window_list);
        list.setOnItemClickListener(mMenuItemClickListener);
        list.setAdapter(new MenuAdapter());

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup react to outside touches; it is transparent, so
        // only the layout's own drawing shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        // Focusable lets the popup take key input, so the back key closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnMenuWindowListener != null) {
                    mOnMenuWindowListener.onDismiss();
                }
            }
        });

    }

    /**
     * The entry is looked up by the clicked position in mMenuList, the same list the adapter
     * shows, so the index matches the tapped row.
     */
    private AdapterView.OnItemClickListener mMenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mOnMenuWindowListener != null) {
                mOnMenuWindowListener.onSelected(mMenuList.get(position), position);
            }
            mSelectedPosition = position;
            mPopupWindow.dismiss();
        }
    };

    class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMenuList.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            return (position >= 0 && position < mMenuList.size()) ? mMenuList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and inflates only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_popup_window, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.item_menu_popup_window_value);
            textView.setText(getItem(position).value);
            // The selection is compared at bind time, so a new selection only shows once the list
            // redraws.
            if (mSelectedPosition == position) {
                textView.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

}
