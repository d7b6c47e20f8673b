/*
 * Shows a transparent, non-dimming help panel docked to the bottom-end edge of the screen, with a
 * button that starts a phone call. newInstance stores an optional width and an optional "extra"
 * bundle in the arguments. setWindowParams reads the width, and onClick reads the extra bundle to
 * log a click event before opening the dialer with a fixed number. The button only gets its
 * listener when the user is logged in.
 */
package com.hk.brivonix.live.help.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.HashMap;

public class HelpDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Argument key for the requested width. It is only written when the width is positive, so
     * setWindowParams otherwise falls back to a quarter of the screen width.
     */
    private final static String WINDOW_WIDTH = "WINDOW_WIDTH";

    private void bindView() {
        // A logged-out user only gets a toast and the confirm button never receives a listener, so
        // tapping it does nothing.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            showToast("请先登录后，再次尝试求助！");
            return;
        }
        contentView.findViewById(R.id.confirm_call).setOnClickListener(this);
    }

    /**
     * @param windowWidth dialog宽度 ，0为default
     */
    public static HelpDialogFragment newInstance(int windowWidth, Bundle data) {
        HelpDialogFragment fragment = new HelpDialogFragment();
        Bundle bundle = new Bundle();
        // A width of 0 or less leaves the key out. For example, on a 1080 px wide screen the panel
        // then becomes 1080 / 4 = 270 px wide.
        if (windowWidth > 0) {
            bundle.putInt(WINDOW_WIDTH, windowWidth);
        }
        if (data != null) {
            // Stored under "extra" so onClick can read the statistics fields back.
            bundle.putBundle("extra", data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_help;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle data) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), com.baijiahulian.live.ui.R.color.live_transparent));
        bindView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_call) {
            // The click event is logged only when the extra bundle exists; the dialer below opens
            // either way.
            if (getArguments() != null && getArguments().getBundle("extra") != null) {
                Bundle bundle = getArguments().getBundle("extra");
                HashMap<String, String> clickParams = new HashMap<>();
                clickParams.put("class_id", bundle.getString("class_id"));
                // fid is added only when it is non-empty, while the other keys are put even when
                // their values are null.
                if (!TextUtils.isEmpty(bundle.getString("fid"))) {
                    clickParams.put("fid", bundle.getString("fid"));
                }
                clickParams.put("play_type",bundle.getString("play_type"));
                clickParams.put("lesson_number",bundle.getString("lesson_number"));
                clickParams.put("user_id",bundle.getString("user_id"));
                HubbleUtil.onClickEvent(view.getContext(), "4454187917338624",clickParams);
            }
            CommonJumper.openCallPhone(mActivity, "4000-123-456");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Not focusable, so the panel does not take input focus away from the window behind it.
        // The system UI flags are copied so the panel keeps the host activity's system bar state.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.dimAmount = 0.0f;
        if (getArguments() != null) {
            // When the arguments exist but hold no width key, the same quarter-screen default
            // applies.
            params.width = getArguments().getInt(WINDOW_WIDTH, ScreenUtil.getScreenWidth(getContext()) / 4);
        } else {
            params.width = ScreenUtil.getScreenWidth(getContext()) / 4;
        }
        // Full height, anchored to the bottom and end edges.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
    }

}
