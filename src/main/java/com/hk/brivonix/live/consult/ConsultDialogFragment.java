/*
 * A non-dimming side panel, anchored to the bottom-end, showing a consultant's avatar and name
 * from a `ConsultModel`. It offers a phone entry that opens `ConfirmDialog` and a contact button
 * that launches the model's scheme. `init` requires login, reads the model from the arguments and
 * binds the views; `setData` fills them and then wires the clicks through `registerListener`.
 * Analytics events are logged when the panel shows and on each click.
 */
package com.hk.brivonix.live.consult;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.model.ConsultModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

public class ConsultDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String MODEL = "model";
    private TextView tvWeiXin;

    private ConsultModel model;
    private ImageView avatar;
    private TextView tvName;
    private String mScheme;

    /**
     * A null model leaves the fragment without arguments, so `init` returns early and the panel
     * shows its layout with no data or click handlers. The "scheme" entry is stored, but the
     * scheme is read back from the model itself.
     */
    public static ConsultDialogFragment getInstance(@Nullable ConsultModel model) {
        ConsultDialogFragment fragment = new ConsultDialogFragment();
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(MODEL, model);
            bundle.putString("scheme", model.scheme);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The phone view gets a listener only when a mobile number exists, so the phone branch in
     * `onClick` always has a non-empty `model.mobile`.
     */
    private void registerListener() {
        if (!TextUtils.isEmpty(model.mobile)) {
            View telephone = contentView.findViewById(R.id.consult_telephone);
            telephone.setOnClickListener(this);
        }
        tvWeiXin.setOnClickListener(this);
    }

    private void setData() {
        if (!TextUtils.isEmpty(model.avatarUrl)) {
            ImageLoader.with(getContext()).circleCrop().load(model.avatarUrl, avatar);
        }
        if (!TextUtils.isEmpty(model.displayName)) {
            tvName.setText(model.displayName);
        }
        // Kept in a field for `onClick`; an empty scheme makes the contact button show a failure
        // toast instead of navigating.
        mScheme = model.scheme;

        if (model.hideContactButton) {
            // `INVISIBLE` hides the button but keeps its layout space, and an invisible view
            // receives no clicks even though a listener is attached.
            tvWeiXin.setVisibility(View.INVISIBLE);
        } else {
            tvWeiXin.setVisibility(View.VISIBLE);
        }

        registerListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_consult;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), com.baijiahulian.live.ui.R.color.live_transparent));
        HubbleUtil.onShowEventV2(getContext(), "4043310729226240", null);

        // A logged-out user gets a toast, and `init` returns before any view is bound or any
        // listener is set.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            showToast("请先登录后，再次尝试求助！");
            return;
        }

        if (arguments == null) {
            return;
        }

        // Can still be null when no serializable was stored under `MODEL`; `setData` is skipped in
        // that case.
        model = (ConsultModel) arguments.getSerializable(MODEL);
        avatar = contentView.findViewById(R.id.consult_avatar);
        tvName = contentView.findViewById(R.id.consult_name);
        tvWeiXin = contentView.findViewById(R.id.consult_weixin);

        if (model != null) {
            setData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.consult_telephone) {
            HubbleUtil.onClickEventV2(getContext(), "4043335353067520", null);
            // Uses the child fragment manager so the confirm dialog belongs to this fragment; the
            // trailing `true` is passed as it stands.
            ConfirmDialog.getInstance(model.mobile).showAllowingStateLoss(getChildFragmentManager(), "confirm", true);
        } else if (id == R.id.consult_weixin) {
            HubbleUtil.onClickEventV2(getContext(), "4043328996337664", null);
            if (!TextUtils.isEmpty(mScheme)) {
                BJActionUtil.sendToTarget(getContext(), mScheme);
                // The panel closes only when a scheme was launched; otherwise it stays open with a
                // retry toast.
                dismissAllowingStateLoss();
            } else {
                ToastUtils.showShortToast(getContext(), "跳转失败，请稍后重试");
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window never takes key focus, so key input keeps going to the activity window behind
        // the panel.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Copies the activity's system UI visibility flags, so the panel does not change the
            // activity's fullscreen or immersive state.
            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // 背景不变暗
        params.dimAmount = 0f;
        // A width from `extraMap["key_window_width"]` is used as a pixel value. A missing,
        // non-numeric or non-positive value keeps -1, which falls back to a quarter of the screen
        // width, e.g. 1920 → 480. If `model` is still null when this runs, the fallback applies.
        int windowWidth = -1;
        if (model != null && model.extraMap != null && model.extraMap.containsKey("key_window_width")) {
            String value = model.extraMap.get("key_window_width");
            if (!TextUtils.isEmpty(value)) {
                try {
                    windowWidth = Integer.parseInt(value);
                } catch (Exception e) {
                }
            }
        }
        params.width = windowWidth > 0 ? windowWidth : ScreenUtil.getScreenWidth(getContext()) / 4;
        // Full height at the bottom-end corner, so the panel is a strip along the trailing edge.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.END;
    }
}
