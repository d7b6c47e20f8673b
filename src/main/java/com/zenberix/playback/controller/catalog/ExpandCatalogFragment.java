/*
 * Shows the course catalog grouped by chapter in a side dialog docked to the end edge.
 * setChapterData supplies the chapters and setNetState the network state; init then builds a
 * CatalogExpandAdapter from them, taking the playing entity number and the chapter and row to
 * reveal from the arguments. onStart expands that chapter and scrolls to the row. Picking a course
 * asks the presenter to play it and closes the dialog, and closing in turn tells the presenter.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.pbvm.models.IChapterModel;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.widget.custom.WzzbExpandableListView;
import com.zenberix.wzzbvideoplayer.util.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandCatalogFragment extends BaseDialogFragment implements CatalogContract.View {
    private CatalogContract.Presenter presenter;
    //章节化业务列表
    private WzzbExpandableListView listView;
    //非章节化业务
    private List<IVideoInfoParams> courses = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();
    //章节化适配器
    private CatalogExpandAdapter expandAdapter;
    //章节化数据源
    private List<IChapterModel> chapterModels;

    private boolean isOffLine;
    //展开的指定章节
    private int groupIndex;
    //展开的指定节
    private int childIndex;
    //分割线，控制列表顶点
    private TextView divider;
    /**
     * Read only once, in init, when it is copied into the adapter.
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


    public static ExpandCatalogFragment newInstance() {
        return new ExpandCatalogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_catalog_expand;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        //优化dialog视觉效果
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));

        listView = contentView.findViewById(R.id.fragment_liveback_catalog_listview);

        divider = contentView.findViewById(R.id.divider);

        //数据传输
        if (arguments != null) {
            entityNumber = arguments.getString("string_data");
            // Missing int keys read as 0, so without them the first chapter and its first row are
            // revealed.
            groupIndex = arguments.getInt("int_arg1");
            childIndex = arguments.getInt("int_arg2");
        }
        //适配器初始化
        expandAdapter = new CatalogExpandAdapter(getContext(), chapterModels, entityNumber);
        expandAdapter.setNetState(netState);
        // The adapter already filters out taps on the playing course, so this only passes the
        // choice on and closes the dialog.
        expandAdapter.setOnItemClickListener(params -> {
            if (presenter != null) {
                presenter.doPlaySelect(params.getVideoInfoParams());
            }
            dismiss();
        });
        listView.setAdapter(expandAdapter);

        windowParamsAnimations = R.style.PlaybackDialogAnim;
        // Float arguments are truncated to whole pixels, e.g. 540.9 gives 540.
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
        // Tells the presenter the panel closed so it can ask for the controller again.
        if (presenter != null) {
            presenter.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null){
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero dim leaves whatever is behind the panel undimmed.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);

        // Uses the chapter and row indices read from the arguments in init; with no arguments both
        // are 0.
        if (listView != null) {
            listView.expandGroup(groupIndex);
            //根据项的索引滚动到可见
            listView.scroll(groupIndex, childIndex);
        }
    }


    public void setChapterData(List<IChapterModel> chapterModels) {
        // Stores the reference only; this has to happen before init for the adapter to receive it.
        this.chapterModels = chapterModels;
    }

    public void setData(List<IVideoInfoParams> data) {
        // Copies the given courses into this fragment's own list and redraws MyAdapter; the list
        // passed in must not be null.
        courses.clear();
        courses.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setNetState(NetworkInfo.State netState) {
        // Reaches the adapter only when called before init.
        this.netState = netState;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        super.setWindowParams(windowParams);
        // Applies the window values stored by init.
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
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.wzzb_playback_catalog_child_item, null);
                holder = new ViewHolder();
                holder.time = convertView.findViewById(R.id.catalog_course_time);
                holder.title = convertView.findViewById(R.id.catalog_title);
                holder.type = convertView.findViewById(R.id.catalog_course_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final IVideoInfoParams model = getItem(position);
            holder.title.setText(model.getBIZParams().title);
            holder.time.setText(VideoUtils.formatDuration(model.getBIZParams().duration));
            // Entity types "1" and "3" get the replay label and every other type the video label;
            // the type string must be non-null.
            if (model.getVideoInfoParams().getEntityType().equals("1") || model.getVideoInfoParams().getEntityType().equals("3")) {
                holder.type.setText("回放");
            } else {
                holder.type.setText("视频");
            }

            if (getContext() == null) {
                return null;
            }

            // The matching entity number is highlighted and its position kept in scrollPosition;
            // all other rows are white, with no network-based graying here.
            if (!TextUtils.isEmpty(entityNumber) && entityNumber.equals(model.getVideoInfoParams().getEntityNumber())) {
                scrollPosition = position;
                holder.title.setTextColor(getContext().getResources().getColor(R.color.liveback_orange));
            } else {
                holder.title.setTextColor(getContext().getResources().getColor(R.color.liveback_white));
            }
            convertView.setOnClickListener(v -> {
                // Taps on the course already playing only close the dialog.
                if (presenter != null && !entityNumber.equals(model.getVideoInfoParams().getEntityNumber())) {
                    presenter.doPlaySelect(model.getVideoInfoParams());
                }
                dismiss();
            });
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView title;
        private TextView type;
        private TextView time;
    }

    @Override
    public void setPresenter(CatalogContract.Presenter presenter) {
        // Set by the presenter's constructor.
        this.presenter = presenter;
    }
}
