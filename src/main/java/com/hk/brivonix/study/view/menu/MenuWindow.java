/*
 * Wraps a PopupWindow around a vertical RecyclerView list of Menu entries, shown as a dropdown
 * below an anchor view. The constructor builds the window, inflates the list with its MenuAdapter
 * and sizes the window to its content, so setMenu and the listener setters work at any time
 * afterwards. A tap on an entry goes from the adapter to the outer MenuClickListener and then
 * closes the window, and each dismissal is forwarded to the optional dismiss listener.
 */
package com.hk.brivonix.study.view.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.view.VerticalItemDecoration;

import java.util.List;

public class MenuWindow {
    /**
     * 刷新列表
     */
    private MenuAdapter mAdapter;
    /**
     * 点击事件的回调
     */
    private MenuClickListener listener;

    private PopupWindow mPopupWindow;

    /**
     * 是否开启动画
     */
    private boolean isEnableAnimation;

    private RecyclerView recycler;

    private PopupWindow.OnDismissListener mOnDismissListener;

    private Context mContext;

    /**
     * ItemDecoration 为 0 表示不设置 ItemDecoration
     */
    private int mItemDecoration;

    public MenuWindow(Context context) {
        // Defaults to no item decoration and animation enabled.
        this(context, 0, true);
    }

    public MenuWindow(Context context, int itemDecoration, boolean isEnableAnimation) {
        mContext = context;
        mItemDecoration = itemDecoration;
        // These fields are assigned before createWindow and createView because both read them.
        this.isEnableAnimation = isEnableAnimation;
        mPopupWindow = createWindow();
        mPopupWindow.setContentView(createView());
        popupSetting();
    }

    public void show(View anchor) {
        // A null anchor is ignored, so nothing appears and no error is raised.
        if (anchor == null) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor);
    }

    public void show(View anchor, int x, int y) {
        if (anchor == null) {
            return;
        }
        // x and y are pixel offsets from the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    /**
     * 创建view
     *
     * @return view
     */
    private View createView() {
        mAdapter = new MenuAdapter();
        // The outer listener is read at tap time, so setMenuClickListener can be called after
        // construction; the window closes after each tap whether or not a listener is set.
        mAdapter.setMenuClickListener(menu -> {
            if (listener != null) {
                listener.onMenuClick(menu);
            }
            mPopupWindow.dismiss();
        });
        // Inflated without a parent, since the popup window hosts it as its content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.study_view_menu_window, null);
        recycler = (RecyclerView) view.findViewById(R.id.student_view_menu_window_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        if (mItemDecoration > 0) {
            recycler.addItemDecoration(new VerticalItemDecoration(mItemDecoration));
        }
        recycler.setAdapter(mAdapter);
        return view;
    }


    /**
     * 创建PopupWindow
     */
    private PopupWindow createWindow() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty non-null background lets the outside-touch and focus settings dismiss the popup
        // when the user taps elsewhere or presses back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        if (isEnableAnimation) {
            popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
        }
        // The lambda reads mOnDismissListener when dismissal happens, so a listener set later is
        // still called.
        popupWindow.setOnDismissListener(() -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
        return popupWindow;
    }

    /**
     * PopupWindow的参数设置
     */
    private void popupSetting() {
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void onDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void setBackgroundColor(int color) {
        if (recycler != null) {
            recycler.setBackgroundColor(color);
        }
    }

    public void setMenu(List<Menu> menuList) {
        mAdapter.setData(menuList);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void setBackgroundResource(int resId) {
        if (recycler != null) {
            recycler.setBackgroundResource(resId);
        }
    }

}
