/*
 * Keeps a running text log in an on-screen panel that a switch shows or hides. Report-log player
 * events and showError both append a newline plus the text to one StringBuilder. They then set the
 * whole buffer as the TextView text and scroll to the bottom. The switch only changes the scroll
 * area's visibility, so lines keep accumulating while the panel is hidden.
 */
package com.zenberix.playback.ui.component.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogComponent extends BaseComponent {

    /**
     * Holds every line appended so far; nothing in this class clears it, and each update
     * re-renders the full buffer.
     */
    private StringBuilder mLog = new StringBuilder("");

    private Switch mSwitch;

    private TextView outputLog;
    private ScrollView scrollView;

    public LogComponent(Context context) {
        super(context);
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.LOG_COMPONENT;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_log, null, false);
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        // Checked shows the log area; unchecked removes it from layout with GONE.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                scrollView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onInitView() {
        mSwitch = (Switch) findViewById(R.id.log_switch);
        outputLog = (TextView) findViewById(R.id.log_content);
        scrollView = (ScrollView) findViewById(R.id.scroll_content);
        // The log area starts hidden until the switch is turned on.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        super.onPlayerEvent(eventCode, bundle);
        switch (eventCode) {
            case UIEventKey.CUSTOM_CODE_DISPATCH_REPORT_LOG:
                String message = bundle.getString("string_data");
                // Null or empty messages are dropped, so no blank lines are added.
                if (TextUtils.isEmpty(message))
                    return;
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLog.append("\n");
                            mLog.append(message);
                            outputLog.setText(mLog);
                            //滚动到底部
                            scrollView.fullScroll(View.FOCUS_DOWN);

                        }
                    });
                break;
        }
    }

    /**
     * Appends err as a new line through the same buffer-and-scroll path as report-log events; only
     * err is displayed.
     */
    public void showError(int ver, String err) {
        ((Activity) getContext()).runOnUiThread(() -> {
            mLog.append("\n");
            mLog.append(err);
            outputLog.setText(mLog);
            //滚动到底部
            scrollView.fullScroll(View.FOCUS_DOWN);

        });
    }

    /**
     * Formats milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the default time zone,
     * building a new formatter on every call.
     */
    public String stampToDate(long s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }
}
