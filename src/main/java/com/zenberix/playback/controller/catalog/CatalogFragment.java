/*
 * Shows a flat list of courses in a side dialog docked to the end edge, highlighting the course
 * whose entity number arrives in the arguments and graying online-only courses while the network
 * is down. init reads the current entity number and the window size from the arguments, setData
 * fills the list, and setWindowParams applies the stored size, gravity and animation. Tapping a
 * row asks the presenter to play it and closes the dialog, and closing makes the presenter report
 * the dismissal.
 */
package com.zenberix.playback.controller.catalog;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.ui.R;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class CatalogFragment extends BaseDialogFragment implements CatalogContract.View{
    private CatalogContract.Presenter presenter;
    //无章节业务列表
    private ListView listView;
    //课程列表
    private List<IVideoInfoParams> courses = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();

    private boolean isOffLine;
    //分割线，控制列表顶点
    private TextView divider;
    /**
     * Null until setNetState is called, which the adapter treats as connected.
     */
    private NetworkInfo.State netState;
    //当前播放课程标签，进行播放标签显示
    private String entityNumber;
    //定位当前播放课程位置
    private int scrollPosition;

    //dialog窗口参数
    private int windowParamsAnimations;
    private int windowParamsGravity;
    private int windowParamsHeight;
    private int windowParamsWidth;


    public static CatalogFragment newInstance() {
        return new CatalogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_catalog_single;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        //优化dialog视觉效果
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));

        listView = contentView.findViewById(R.id.fragment_liveback_catalog_listview_single);
        divider = contentView.findViewById(R.id.divider);

        if (arguments != null) {
            // The key "string_data" carries the entity number of the course now playing.
            entityNumber = arguments.getString("string_data");
        }
        listView.setAdapter(adapter);

        windowParamsAnimations = R.style.PlaybackDialogAnim;
        // Height and width arrive as floats and are truncated, e.g. 812.7 becomes 812 pixels;
        // gravity END docks the dialog to the end edge.
        windowParamsHeight = (int) arguments.getFloat("float_arg1");
        windowParamsWidth = (int) arguments.getFloat("float_arg2");
        windowParamsGravity = Gravity.END;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void onDialogDismiss() {
        // Forwards the close to the presenter, which then asks for the controller to be shown
        // again.
        if (presenter != null) {
            presenter.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to adjust.
        if (getDialog() == null){
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A zero dim amount leaves the content behind the panel undimmed.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }


    public void setData(List<IVideoInfoParams> data) {
        // A null list is ignored and keeps the current rows; an empty list clears them.
        if (data == null) {
            return;
        }
        courses.clear();
        courses.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setNetState(NetworkInfo.State netState) {
        // Only rows bound after this call use the new state; a later setData redraw recolors the
        // visible ones.
        this.netState = netState;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        // Applies the values init stored, so their effect depends on init having run first.
        super.setWindowParams(windowParams);
        windowParams.height = windowParamsHeight; // 设置window高度
        windowParams.width = windowParamsWidth; // 设置window宽度
        windowParams.gravity = windowParamsGravity; // 设置Gravity
        windowParams.windowAnimations = windowParamsAnimations; // 设置window动画
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public IVideoInfoParams getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new row and holder are made only when no old view is offered.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.wzzb_playback_catalog_child_item, null);
                holder = new ViewHolder();
                holder.time = convertView.findViewById(R.id.catalog_course_time);
                holder.title = convertView.findViewById(R.id.catalog_title);
                holder.type = convertView.findViewById(R.id.catalog_course_type);
                holder.download = convertView.findViewById(R.id.catalog_course_isoffine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final IVideoInfoParams model = getItem(position);

            // The offline icon shows only for entries marked offline.
            if (model.getVideoInfoParams().isOffline()) {
                holder.download.setVisibility(View.VISIBLE);
            } else {
                holder.download.setVisibility(View.GONE);
            }
            holder.title.setText(model.getBIZParams().title);
            holder.time.setText(getString(R.string.play_total_time) + VideoUtils.formatDuration(model.getBIZParams().duration));
            if (getContext() == null){
                return null;
            }

            // Same colour rule as the chapter adapter: the playing course is orange and its
            // position is kept in scrollPosition; other courses are grey only when the network is
            // DISCONNECTED or UNKNOWN and the course is not offline, else white.
            if (!TextUtils.isEmpty(entityNumber) && entityNumber.equals(model.getVideoInfoParams().getEntityNumber())) {
                scrollPosition = position;
                holder.title.setTextColor(getContext().getResources().getColor(R.color.liveback_orange));
            } else {
                if ((netState == NetworkInfo.State.DISCONNECTED || netState == NetworkInfo.State.UNKNOWN) &&
                        !model.getVideoInfoParams().isOffline()) {
                    holder.title.setTextColor(getContext().getResources().getColor(R.color.liveback_gray_50));
                } else {
                    holder.title.setTextColor(getContext().getResources().getColor(R.color.liveback_white));
                }
            }

            convertView.setOnClickListener(v -> {
                // Re-selection is only skipped when entityNumber is set. With an empty
                // entityNumber a tap always starts playback, and the dialog is dismissed either
                // way.
                if (presenter != null && (TextUtils.isEmpty(entityNumber)
                        || !entityNumber.equals(model.getVideoInfoParams().getEntityNumber()))) {
                    presenter.doPlaySelect(model.getVideoInfoParams());
                }
                dismiss();
            });
            return convertView;
        }
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    private class ViewHolder {
        private TextView title;
        private TextView type;
        private TextView time;
        private ImageView download;
    }

    @Override
    public void setPresenter(CatalogContract.Presenter presenter) {
        // Called by the presenter's constructor, which links the two.
        this.presenter = presenter;
    }
}
