/*
 * Lists menu entries in a RecyclerView and forwards a tapped entry to a MenuClickListener. Binding
 * writes each row's position into the row view's tag, and one shared click listener reads that tag
 * back to look up the entry in the current list. An entry can carry an icon, text size, text color
 * and row height, where zero leaves the layout as it is; row height is read from the first entry
 * when holders are created. An optional divider shows on every row except the first.
 */
package com.hk.brivonix.practice.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.MenuClickListener;
import com.hk.brivonix.practice.model.Menu;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuHolder> {

    /**
     * Never null, because setData always assigns a list.
     */
    private List<Menu> mData = new ArrayList<>();

    private MenuClickListener mMenuClickListener;
    private boolean isShowLine;

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Non-empty input is kept as the adapter's list itself rather than copied, so the caller's
     * later changes show on the next refresh. Null or empty input leaves a fresh empty list.
     */
    public void setData(List<Menu> data) {
        mData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            mData = data;
        }
        notifyDataSetChanged();
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    /**
     * Does not refresh the list; the new value shows on the next bind.
     */
    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        Menu menu = mData.get(position);

        // itemClickListener finds the entry through this tag, so the tag must be rewritten on
        // every bind.
        holder.itemView.setTag(R.id.adapter_item_position, position);

        holder.title.setText(menu.getContent());

        // An icon id of 0 hides the icon.
        if (menu.getIcon() == 0) {
            ViewUtil.setVisibility(holder.icon, View.GONE);
        } else {
            ViewUtil.setVisibility(holder.icon, View.VISIBLE);
            holder.icon.setImageResource(menu.getIcon());
        }

        // A size of 0 or a color of 0 leaves the current text style untouched.
        if (menu.getContentSize() != 0) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, menu.getContentSize());
        }

        if (menu.getContentColor() != 0) {
            holder.title.setTextColor(menu.getContentColor());
        }

        // With lines on, row 0 has no divider and every later row has one; for example, three rows
        // show two lines.
        if (isShowLine) {
            ViewUtil.setVisibility(holder.line, position == 0 ? View.GONE : View.VISIBLE);
        } else {
            ViewUtil.setVisibility(holder.line, View.GONE);
        }
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_recycler_item_menu_window, parent, false);

        // The same listener object serves every row.
        rootView.setOnClickListener(itemClickListener);

        MenuHolder holder = new MenuHolder(rootView);
        // Height comes from the first entry only and is applied as holders are created, so a later
        // list with another height does not resize existing holders.
        if (mData.size() > 0 && mData.get(0).getHeight() > 0) {
            holder.setHeight(mData.get(0).getHeight());
        }
        return holder;
    }

    private View.OnClickListener itemClickListener = view -> {
        // Reads the position stored at bind time; with no listener set, the click does nothing.
        int position = (int) view.getTag(R.id.adapter_item_position);
        if (mMenuClickListener != null) {
            mMenuClickListener.onMenuClick(mData.get(position));
        }
    };

    class MenuHolder extends RecyclerView.ViewHolder {
        public View line;
        public ImageView icon;
        public TextView title;

        public MenuHolder(View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.practice_recycler_item_menu_window_line);
            icon = itemView.findViewById(R.id.practice_recycler_item_menu_window_icon);
            title = itemView.findViewById(R.id.practice_recycler_item_menu_window_title);
        }

        /**
         * Changes the height in the existing layout params, and does nothing if the layout lacks
         * that view.
         */
        public void setHeight(int height) {
            View view = itemView.findViewById(R.id.practice_recycler_item_menu_window_layout);
            if (view != null) {
                view.getLayoutParams().height = height;
            }
        }
    }
}
