/*
 * Shows a transparent, undimmed menu of three mark options. Its window size, position, gravity and
 * animation come from the arguments bundle. The first two options send a fixed dot type and a
 * localized title to the presenter, which saves the mark. The presenter answers through
 * saveCustomDotFail or saveCustomDotSuss, and both close the menu. The custom option hands off to
 * the presenter with type 0 and closes the menu at once. Clicks do nothing until setPresenter has
 * been called.
 */
package com.baijiahulian.live.ui.markpoint;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;

/**
 * @desc 打点菜单选项
 */

public class MarkOptionMenuFragment extends BaseDialogFragment implements MarkOptionContract.View {

    private MarkOptionContract.Presenter presenter;

    private RelativeLayout optionImportant;
    private RelativeLayout optionUnUnderstand;
    private RelativeLayout optionCustom;

    /**
     * Window geometry read from the arguments in init and applied in setWindowParams. Each value
     * stays 0 when there are no arguments, and Bundle.getInt also yields 0 for a missing key.
     */
    private int windowParamsHeight;
    private int windowParamsWidth;
    private int windowParamsGravity;
    private int windowParamsAnimations;
    private int windowParamsX;
    private int windowParamsY;

    private void initListener() {
        optionImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onEventReport("4516433976649728");
                    // Type 1 with the important-knowledge title. The menu stays open until the
                    // presenter reports back.
                    presenter.markPoint(1, getActivity().getResources().getString(R.string.live_mark_option_important));
                }
            }
        });

        optionUnUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onEventReport("4516435800582144");
                    // Type 2 with the did-not-understand title. The menu likewise waits for the
                    // save result.
                    presenter.markPoint(2, getActivity().getResources().getString(R.string.live_mark_option_un_understand));
                }
            }
        });

        optionCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onEventReport("4516438126848000");
                    // Type 0 with an empty title makes the presenter open the custom-mark screen
                    // instead of saving, so the menu closes straight away.
                    presenter.markPoint(0, "");
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public static MarkOptionMenuFragment newInstance() {
        MarkOptionMenuFragment instance = new MarkOptionMenuFragment();
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mark_option_menu_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Drops the base background and makes the content transparent, so only the option rows
        // show.
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.live_transparent));
        if (arguments != null) {
            windowParamsHeight = arguments.getInt("WINDOW_PARAMS_HEIGHT");
            windowParamsWidth = arguments.getInt("WINDOW_PARAMS_WIDTH");
            windowParamsGravity = arguments.getInt("WINDOW_PARAMS_GRAVITY");
            windowParamsAnimations = arguments.getInt("WINDOW_PARAMS_ANIMATIONS");
            windowParamsX = arguments.getInt("WINDOW_PARAMS_X");
            windowParamsY = arguments.getInt("WINDOW_PARAMS_Y");
        }

        optionImportant = contentView.findViewById(R.id.live_mark_option_important_rv);
        optionUnUnderstand = contentView.findViewById(R.id.live_mark_option_un_understand_rv);
        optionCustom = contentView.findViewById(R.id.live_mark_option_custom_rv);

        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        //去掉window黑色背景
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 keeps the content behind the menu undimmed.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void setPresenter(MarkOptionContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Shows the toast only while the fragment is attached, since getString needs a host, but
     * closes the menu either way. The error details are not shown.
     */
    @Override
    public void saveCustomDotFail(int errNo, String error) {
        if (isAdded()) {
            UIToastUtil.getInstance().showToast(getActivity(), getString(R.string.live_mark_save_dot_failed));
        }
        dismissAllowingStateLoss();
    }

    /**
     * Shows the toast while attached, clears the screen through the presenter, then closes the
     * menu.
     */
    @Override
    public void saveCustomDotSuss() {
        if (isAdded()) {
            UIToastUtil.getInstance().showToast(getActivity(), getString(R.string.live_mark_save_dot_success));
        }
        if (presenter != null) {
            presenter.dismissControl();
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // The values from the arguments replace whatever the base class sets on these fields.
        super.setWindowParams(params);
        params.height = windowParamsHeight;
        params.width = windowParamsWidth;
        params.gravity = windowParamsGravity;
        params.windowAnimations = windowParamsAnimations;
        params.x = windowParamsX;
        params.y = windowParamsY;
    }
}
