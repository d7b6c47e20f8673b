/*
 * Full-screen, non-cancellable dialog that shows the children of the first stage in an
 * InterestLabelModel as a grid of selectable text buttons. The model arrives as a serialized
 * argument from newInstance, and init gives the stage to the presenter and builds one button per
 * child. Tapping a button makes it the only selected one, enables commit and passes the child to
 * the presenter. The commit click sends the request, logs click events with the map from
 * createStatistics, and dismisses at once without waiting for the result.
 */
package com.hk.brivonix.live.stage.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.stage.model.InterestLabelModel;
import com.hk.brivonix.live.stage.model.InterestLabelSaveModel;
import com.hk.brivonix.live.stage.presenter.LiveRoomStageContract;
import com.hk.brivonix.live.stage.presenter.LiveRoomStagePresenter;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.HashMap;

public class LiveRoomStageDialogFragment extends BaseDialogFragment implements LiveRoomStageContract.View, IStatistics<HashMap<String , String>> {
    private GridLayout mStageGrid;
    private TextView mCommitBtn;
    private TextView mLastSelectedView; // 上次点击
    private LiveRoomStagePresenter mPresenter;
    /**
     * Event parameters set through createStatistics and passed to every HubbleUtil call; when
     * still null at show time, the show event is skipped.
     */
    private HashMap<String, String> mStatistics;

    public static LiveRoomStageDialogFragment newInstance(InterestLabelModel stagePreference) {
        Bundle bundle = new Bundle();
        // Stored under the "model" key that init reads back.
        bundle.putSerializable("model", stagePreference);

        LiveRoomStageDialogFragment fragment = new LiveRoomStageDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.windowAnimations = R.style.DialogFragmentAnimScale;
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_stage;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle bundle) {
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();

        mStageGrid = contentView.findViewById(R.id.grid_stage);
        mCommitBtn = contentView.findViewById(R.id.commit);
        // Created before the model is read, because setStage is called on it right below.
        mPresenter = new LiveRoomStagePresenter(this);

        InterestLabelModel model = (InterestLabelModel) getArguments().getSerializable("model");
        if (model != null && model.stages != null && !model.stages.isEmpty()) {
            // Only the first stage is shown; any later stages in the list are ignored.
            InterestLabelModel.Stage stage = model.stages.get(0);
            mPresenter.setStage(stage);

            // children is iterated without a null check, so any stage passed in must carry a
            // children list.
            for (InterestLabelModel.Tag child : stage.children) {
                mStageGrid.addView(createViewByStageChild(child), generateParamsByStageChild(child));
            }
        }
    }

    private View createViewByStageChild(InterestLabelModel.Tag child) {
        String name = child.name;
        // Relabels the two end grades as open-ended ranges, e.g. 一年级 shows as 一年级及以下; the Tag
        // object keeps its own name, and only the shown text changes.
        if (TextUtils.equals(name,"一年级")){
            name = "一年级及以下";
        }else if (TextUtils.equals(name,"六年级")){
            name = "六年级及以上";
        }
        TextView textView = new TextView(getContext());
        textView.setSelected(false); // 用于显示选中后的颜色
        textView.setText(name);
        textView.setTextSize(14);
        // The colour state list and the selector background both follow the view's selected flag,
        // so setSelected alone switches the look.
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.live_color_room_stage_text_selected));
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.live_selector_room_stage_bg_selected_color));
        textView.setGravity(Gravity.CENTER);
        int p = DpPx.dip2px(getContext(), 9);
        textView.setPadding(0, p, 0, p);
        textView.setTag(R.string.live_tag_stage, child);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textView.isSelected()) { // 已经选中
                    return;
                }

                if (mLastSelectedView != null) { // 取消上次选中
                    mLastSelectedView.setSelected(false);
                    mLastSelectedView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Marks this view as the current selection and remembers it, so the next tap can
                // clear it; commit is enabled from the first pick.
                textView.setSelected(true);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mLastSelectedView = textView;
                mCommitBtn.setEnabled(true);

                // The commit listener is set again on every pick, and the presenter reads its
                // stored child at click time, so the last pick is the one sent.
                mCommitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callbacks may run after the dialog is gone, which is why they use
                        // only the application instance and not the fragment's context.
                        mPresenter.commitStage(new ApiListener<InterestLabelSaveModel>() {
                            @Override
                            public void onFailed(int code, String errorMessage) {
                                ToastUtils.showShortToast(BaseApplication.getInstance(), errorMessage);
                            }

                            @Override
                            public void onSuccess(InterestLabelSaveModel data, String tips, String errorMessage) {
                                HubbleUtil.onClickEvent(BaseApplication.getInstance(),"4636649803507712",mStatistics);
                            }
                        });
                        // This click event is logged whether or not the request later succeeds; a
                        // success logs a second, separate event.
                        HubbleUtil.onClickEvent(getContext(),"4675602334115840",mStatistics);
                        // Dismisses right away, without waiting for the request; allowing state
                        // loss means the close still goes through after the state has been saved.
                        dismissAllowingStateLoss();
                    }
                });

                // Set in the same tap as the commit listener, so commit always finds a child once
                // the button is enabled.
                mPresenter.setStageChild(child);
            }
        });
        return textView;
    }

    private GridLayout.LayoutParams generateParamsByStageChild(InterestLabelModel.Tag child) {
        // Every button is 116dp wide, with 8dp margins above and below.
        int w = DpPx.dip2px(getContext(), 116);
        int m = DpPx.dip2px(getContext(), 8);

        // Side margin stays 0 except for the two grades named below, which get 23dp on each side.
        int g = 0;
        if (TextUtils.equals(child.name, "二年级") || TextUtils.equals(child.name, "五年级")) {
            // 这两个按钮左右留出间距
            g = DpPx.dip2px(getContext(), 23);
        }

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = w;
        params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = g;
        params.rightMargin = g;
        params.topMargin = m;
        params.bottomMargin = m;
        params.setGravity(Gravity.CENTER);
        return params;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither the back key nor a tap outside closes the dialog; within this class, only the
        // commit click dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {  //拦截返回事件的处理
                // Returning true consumes the back key so it never reaches the dialog.
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag, boolean isWindowFocus) {
        super.showAllowingStateLoss(manager, tag, isWindowFocus);
        // The show event is sent only when createStatistics was called before showing.
        if(mStatistics != null){
            HubbleUtil.onShowEvent(getContext(),"5045082531915776",mStatistics);
        }
    }

    @Override
    public void createStatistics(HashMap<String, String> map) {
        mStatistics = map;
    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatistics;
    }
}
