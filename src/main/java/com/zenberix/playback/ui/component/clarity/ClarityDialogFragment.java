/*
 * Shows clarity choices in a full-height dialog on the right edge of the screen. init reads the
 * width argument, creates the adapter, binds it to the ListView and seeds one entry.
 * initClarityLists later replaces the entries in place, each row dismisses the dialog on tap, and
 * onStart sizes and places the window.
 */
package com.zenberix.playback.ui.component.clarity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.livecore.utils.DisplayUtils;
import com.zenberix.playback.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ClarityDialogFragment extends BaseDialogFragment implements ClarityContract.View {

    private ClarityContract.Presenter presenter;
    private ListView mListView;
    private ListAdapter adapter;
    private int windowWidth;
    /**
     * The adapter reads this list on every call, so the list is changed in place and never
     * reassigned.
     */
    private List<Integer> clarityLists = new ArrayList<>();
    private String nowClarity = "720P";

    /**
     * Row views are cached in the convertView tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView content;
        RelativeLayout container;
    }

    private class ListAdapter extends BaseAdapter {
        @Override public int getCount() {
            return clarityLists.size();
        }

        @Override public Object getItem(int position) {
            return clarityLists.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when ListView passes no recycled view; otherwise the holder
         * stored in that view's tag is reused.
         */
        @SuppressLint("SetTextI18n") @Override public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.wzzb_speed_item_list_layout, parent, false);
                holder.content = convertView.findViewById(R.id.item_list_tv);
                holder.container = convertView.findViewById(R.id.item_list_container);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(nowClarity);
            holder.content.setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_red_item));
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws once the host state has been saved.
            holder.container.setOnClickListener(view -> dismissAllowingStateLoss());
            return convertView;
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.wzzb_playback_speed;
    }

    @Override protected void init(Bundle savedInstanceState, Bundle viewCreatedBundle) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));
        // getArguments() is not null-checked, so the fragment must be given arguments. A missing
        // width key yields 0, which onStart turns into a quarter of the screen width.
        windowWidth = getArguments().getInt("profiled_screen_dialog_width");
        // The adapter must exist before initViews binds it to the ListView.
        adapter = new ListAdapter();
        initViews();
        clarityLists.add(1);
    }

    private void initViews() {
        mListView = (ListView) contentView.findViewById(R.id.layout_liveback_list_dialog_lv);
        mListView.setAdapter(adapter);
    }

    /**
     * This replaces the contents in place rather than swapping the list, so the adapter keeps the
     * same reference; it notifies the adapter once it exists.
     */
    public void initClarityLists(List<Integer> list) {
        clarityLists.clear();
        clarityLists.addAll(list);
        // The adapter is null until init runs, so earlier calls only store the entries.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Example: with no width argument on a 1080 px wide screen, the dialog is 1080 / 4 =
            // 270 px wide.
            params.width = windowWidth == 0 ? DisplayUtils.getScreenWidthPixels(getActivity()) / 4 : windowWidth;
            params.gravity = Gravity.RIGHT;
            // FLAG_DIM_BEHIND is set, but the dim amount is zero, so nothing behind the dialog
            // darkens.
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override public void setPresenter(ClarityContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
