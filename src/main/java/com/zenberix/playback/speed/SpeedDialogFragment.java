/*
 * Right-side dialog that lists playback speeds for the user to pick. init reads the current speed
 * and an optional width from the arguments, fills the list and binds the adapter, and onStart then
 * sizes the window. Each row highlights the current speed, and a tap sends the parsed rate to the
 * presenter and dismisses; onDialogDismiss forwards dismissal to the presenter. setPresenter must
 * be called before a row is tapped.
 */
package com.zenberix.playback.speed;

import android.app.Dialog;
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
import com.valravia.android.zenberix_basesdk.util.DisplayUtils;
import com.zenberix.playback.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @description: 倍速控制器
 */
public class SpeedDialogFragment extends BaseDialogFragment implements SpeedContract.View {

    public final static String Tag = "SpeedDialogFragment";
    public static final float VIDEO_RATE_1_X = 1.0f;
    public static final float VIDEO_RATE_2_X = 2.0f;
    public static final float VIDEO_RATE_1_2_X = 1.2f;
    public static final float VIDEO_RATE_1_5_X = 1.5f;
    public static final float VIDEO_RATE_1_8_X = 1.8f;
    public static final float VIDEO_RATE_REDUCE_1X = 0.8f;
    public static final float VIDEO_RATE_1_1_X = 1.1f;

    /**
     * Argument key for the current speed as a float; a missing key reads as 0, which matches no
     * row, so nothing is highlighted.
     */
    public static final String NOW_SPEED = "now_speed";

    private ListAdapter adapter;
    private List<String> speedLists = new ArrayList<>();
    private float nowSpeed;
    private SpeedContract.Presenter presenter;
    /**
     * Width in pixels from the arguments; 0, which is also the value when the key is absent, makes
     * onStart use a quarter of the screen width.
     */
    private int windowWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_speed;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        super.hideBackground()
                .contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));
        // Without arguments the method returns before the list and adapter are built, so the
        // ListView gets no adapter.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        nowSpeed = bundle.getFloat(NOW_SPEED);
        windowWidth = bundle.getInt("profiled_screen_dialog_width");
        initDatas();
        initViews();
    }

    @Override
    protected void onDialogDismiss() {
        if (presenter != null) {
            presenter.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // FLAG_DIM_BEHIND is set, but dimAmount is 0 below, so the content behind stays
            // undimmed.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, with windowWidth 0 on a 1920-pixel-wide screen the dialog is 480 pixels
            // wide; any nonzero width is used as given.
            params.width = windowWidth == 0 ? DisplayUtils.getScreenWidthPixels(getActivity()) / 4 : windowWidth;
            // MATCH_PARENT height with RIGHT gravity makes the dialog a full-height panel on the
            // right edge.
            params.gravity = Gravity.RIGHT;
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void setPresenter(SpeedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initDatas() {
        adapter = new ListAdapter();
        Collections.addAll(speedLists,getSpeeds());
    }

    /**
     * Parses a row label back into its rate: each label from getSpeeds maps to the constant of the
     * same value, and any unlisted label, e.g. "3.0x", falls back to 1.1.
     */
    private float getSpeed(String speedId) {
        switch (speedId) {
            case "1.0x":
                return VIDEO_RATE_1_X;
            case "2.0x":
                return VIDEO_RATE_2_X;
            case "1.2x":
                return VIDEO_RATE_1_2_X;
            case "1.5x":
                return VIDEO_RATE_1_5_X;
            case "1.8x":
                return VIDEO_RATE_1_8_X;
            case "0.8x":
                return VIDEO_RATE_REDUCE_1X;
            default:
                return VIDEO_RATE_1_1_X;
        }
    }

    /**
     * Labels in display order from top to bottom; each needs a matching case in getSpeed, or it is
     * read as 1.1.
     */
    private String[] getSpeeds() {
        return new String[] {
                "0.8x",
                "1.0x",
                "1.2x",
                "1.5x",
                "2.0x"
        };
    }

    private void initViews() {
        ListView listView = contentView.findViewById(R.id.layout_liveback_list_dialog_lv);
        listView.setAdapter(adapter);
    }

    /**
     * Adapter over speedLists that recycles rows through ViewHolder tags and compares each row's
     * parsed speed with nowSpeed to choose its text colour.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return speedLists.size();
        }

        @Override
        public Object getItem(int position) {
            return speedLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are cached in its tag; a recycled row reuses
            // that tag, so the lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wzzb_speed_item_list_layout, parent, false);
                holder.content = convertView.findViewById(R.id.item_list_tv);
                holder.container = convertView.findViewById(R.id.item_list_container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(speedLists.get(position));
            // Exact float match: a nowSpeed of 1.5f colours the "1.5x" row orange and every other
            // row white.
            if (getSpeed(speedLists.get(position)) == nowSpeed) {
                holder.content.setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_orange_50));
            } else {
                holder.content.setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_white));
            }
            // The click listener is reset on every bind, so a recycled row always sends the speed
            // for its current position.
            holder.container.setOnClickListener(v -> {
                presenter.changeSpeed(getSpeed(speedLists.get(position)));
                dismissAllowingStateLoss();
            });
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView content;
        RelativeLayout container;
    }
}
