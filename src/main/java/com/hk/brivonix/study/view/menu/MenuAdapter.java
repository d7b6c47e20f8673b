/*
 * Binds a list of Menu entries into RecyclerView rows that show an optional icon, a label and a
 * divider, and reports row taps to a MenuClickListener. onBindViewHolder stores each row's
 * position as a view tag, and the one shared click handler reads that tag back to find the tapped
 * entry in mData. Row height comes from the first entry only and is applied when a holder is
 * created.
 */
package com.hk.brivonix.study.view.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    private List<Menu> mData = new ArrayList<>();

    private MenuClickListener mMenuClickListener;
    private boolean isShowLine;
    /**
     * Shared by all rows; the tag it reads is written in onBindViewHolder, so the position is that
     * of the view's latest bind.
     */
    private View.OnClickListener itemClickListener = v -> {
        int position = (Integer) v.getTag(R.id.adapter_item_position);
        if (mMenuClickListener != null) {
            mMenuClickListener.onMenuClick(mData.get(position));
        }
    };

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Keeps the caller's own list when it has entries; null and empty both become a fresh empty
     * list, so getItemCount returns 0.
     */
    public void setData(List<Menu> list) {
        if (list != null && list.size() > 0) {
            mData = list;
        } else {
            mData = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setMenuClickListener(MenuClickListener listener) {
        mMenuClickListener = listener;
    }

    /**
     * @param isShowLine 是否展示分割线
     */
    public void setShowLine(boolean isShowLine) {
        // Does not notify the adapter, so only rows bound afterwards pick up the new setting.
        this.isShowLine = isShowLine;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        Menu menu = mData.get(position);
        holder.itemView.setTag(R.id.adapter_item_position, position);
        holder.title.setText(menu.getContent());
        if (menu.getIcon() == 0) {
            ViewUtil.setVisibility(holder.icon, View.GONE);
        } else {
            ViewUtil.setVisibility(holder.icon, View.VISIBLE);
            holder.icon.setImageResource(menu.getIcon());
        }
        // A zero size or colour leaves the label's current value in place, either the layout
        // default or what the view last had.
        if (menu.getContentSize() != 0) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, menu.getContentSize());
        }
        if (menu.getContentColor() != 0) {
            holder.title.setTextColor(menu.getContentColor());
        }
        if (isShowLine) {
            // Hides the divider of the first row only, so lines appear between entries: three rows
            // show two lines.
            ViewUtil.setVisibility(holder.line, position == 0 ? View.GONE : View.VISIBLE);
        } else {
            ViewUtil.setVisibility(holder.line, View.GONE);
        }
    }

    @Override
    public MenuAdapter.MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.study_recycler_item_menu_window, parent, false);
        view.setOnClickListener(itemClickListener);
        MenuHolder holder = new MenuHolder(view);
        // Holders created while mData is empty keep the layout's own height.
        if (mData.size() > 0 && mData.get(0).getHeight() > 0) {
            holder.setHeight(mData.get(0).getHeight());
        }
        return holder;
    }

    class MenuHolder extends RecyclerView.ViewHolder {

        public View line;
        public ImageView icon;
        public TextView title;

        public MenuHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.student_recycler_item_menu_window_line);
            icon = (ImageView) itemView.findViewById(R.id.student_recycler_item_menu_window_icon);
            title = (TextView) itemView.findViewById(R.id.student_recycler_item_menu_window_title);
        }

        public void setHeight(int height) {
            View view = itemView.findViewById(R.id.student_recycler_item_menu_window_layout);
            if (view != null) {
                view.getLayoutParams().height = height;
            }
        }
    }
}
