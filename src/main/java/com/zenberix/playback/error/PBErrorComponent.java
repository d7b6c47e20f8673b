/*
 * Error overlay for playback. It starts hidden; showError reveals it with the code and message,
 * and dismissError hides it and clears the text. Tapping the retry view asks for the loading
 * component, records a start timestamp, hides the error and requests a replay. Tapping back
 * requests exit.
 */
package com.zenberix.playback.error;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.component.error.ErrorComponent;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;

public class PBErrorComponent extends ErrorComponent{

    private TextView mErrorTxt;
    private TextView mErrorContainer;
    private ImageView back;

    public PBErrorComponent(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_layout_pb_room_play_error, null);
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        // Relies on the views found in onInitView. The steps run in this order: request the
        // loading component, timestamp step 0 for player statistics, hide this overlay, then
        // replay.
        mErrorContainer.setOnClickListener(v -> {
            Bundle mBundle = BundlePool.obtain();
            // The component to add goes under serializable_data as a ComponentKey value.
            mBundle.putSerializable("serializable_data", ComponentKey.LOADING_COMPONENT);
            notifyComponentEvent(UIEventKey.CUSTOM_CODE_ADD_NEW_COMPONENT, mBundle);
            PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_0, System.currentTimeMillis());
            dismissError();
            requestReplay();

        });
        // The exit request carries no bundle.
        back.setOnClickListener(view -> notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_EXIT, null));
    }

    @Override
    protected void onInitView() {
        mErrorTxt = (TextView) findViewById(R.id.ayout_liveback_control_error_info_txt);
        mErrorContainer = (TextView) findViewById(R.id.ayout_liveback_control_error_info_container);
        back = (ImageView) findViewById(R.id.wzzb_component_error_back);
        // The overlay stays hidden until showError is called.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void showError(int code, String msg) {
        getView().setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.VISIBLE);
        // For code 404 and msg timeout the text reads code：404 errorMsg：timeout; a null msg is
        // printed as null.
        String errorMsg = "code："+code+" "+"errorMsg："+msg;
        mErrorTxt.setText(errorMsg);
    }

    @Override
    public void dismissError() {
        getView().setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        // Resets all three things that showError changes.
        mErrorTxt.setText("");
    }

}
