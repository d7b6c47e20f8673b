/*
 * Shows a projection-screen guide as a non-focusable, undimmed panel along the bottom-end edge.
 * newInstance packs the window width and caller extras into the arguments, and setWindowParams
 * reads the width back, falling back to a quarter of the screen. init binds the title and list,
 * records a click statistic and requests the guide model. The success callback fills the title and
 * a new adapter on the UI thread.
 */
package com.hk.brivonix.live.projectionscreen;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.projectionscreen.adapter.ProjectionScreenAdapter;
import com.hk.brivonix.live.projectionscreen.model.ProjectionScreenModel;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class ProjectionScreenDialogFragment extends BaseDialogFragment {
    public static final String WINDOW_WIDTH = "WINDOW_WIDTH";
    public static final String KEY_GUIDE_MODEL = "guide_model";

    private ProjectionScreenModel realModel;

    private ProjectionScreenAdapter mAdapter;
    private RefreshRecyclerView mRecyclerView;
    private TextView mGuideTitle;

    public static ProjectionScreenDialogFragment newInstance(int windowWidth, Bundle extras) {
        ProjectionScreenDialogFragment fragment = new ProjectionScreenDialogFragment();
        Bundle bundle = new Bundle();
        // Only a positive width is stored, so 0 or a negative value falls back to a quarter of the
        // screen width in setWindowParams.
        if (windowWidth > 0) {
            bundle.putInt(WINDOW_WIDTH, windowWidth);
        }
        if (extras != null) {
            bundle.putBundle("extra", extras);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_projection_screen;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {

        super.hideBackground().contentBackgroundColor(
                ContextCompat.getColor(getContext(), com.baijiahulian.live.ui.R.color.live_transparent));

        mGuideTitle = contentView.findViewById(R.id.title_guide);
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mRecyclerView.closeHeaderOrFooter();

        // The views are already bound, but once the fragment is detached no statistic is sent and
        // no request is made.
        if (!isAdded()) {
            return;
        }
        ProjectionScreenGuideManager.statisticsClick(getActivity());

        ProjectionScreenGuideManager manager = new ProjectionScreenGuideManager();
        manager.requestModel(getActivity(), null, new ProjectionScreenGuideManager.HandleCallback() {
            @Override
            public void onFailed(int i, String s) {
                // The toast asks the user to connect to the network and retry.
                ToastUtils.showShortToast(getActivity(), "请连接网络重试");
            }

            @Override
            public void onSuccess(ProjectionScreenModel projectionScreenModel, String s, String s1) {
                // The model is stored before the activity check, so it is kept even when no UI
                // update follows.
                realModel = projectionScreenModel;
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The callback may not run on the UI thread, so view updates are posted to it.
                activity.runOnUiThread(() -> {
                    if (realModel != null) {
                        mGuideTitle.setText(realModel.title);
                        // Each successful result replaces any earlier adapter with a new one.
                        mAdapter = new ProjectionScreenAdapter(realModel);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside dismisses the dialog, and FLAG_NOT_FOCUSABLE keeps its window from
        // taking input focus from the activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Copies the activity's system UI visibility flags to the dialog's decor view, so a
            // hidden status or navigation bar stays hidden while the dialog shows.
            View decorView = getActivity().getWindow().getDecorView();
            dialog.getWindow().getDecorView()
                    .setSystemUiVisibility(decorView.getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.dimAmount = 0;
        // Example: with no stored width on a 1920 px wide screen, the panel is 480 px wide, full
        // height, pinned bottom-end with no dimming.
        params.width = getArguments() != null ?
                getArguments().getInt(WINDOW_WIDTH, ScreenUtil.getScreenWidth(getContext()) / 4) :
                ScreenUtil.getScreenWidth(getContext()) / 4;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
    }
}
