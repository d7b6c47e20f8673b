/*
 * onCreate builds the shell and wires the back button, and onTitleChanged keeps the bar's text in
 * step with the activity title. Subclasses give their content through either layout method. They
 * may replace the back action with any of the three setters.
 */
package com.baijiahulian.pay.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.pay.sdk.R;
import com.baijiahulian.pay.sdk.listener.IGetTagListener;

/**
 * Base of the pay SDK's screens: a title bar (back button and title) above the layout the screen
 * names with getLayoutId or getLayoutResource. Back closes the screen unless the screen sets its
 * own back listener.
 */
public abstract class BaseActivity extends FragmentActivity implements IGetTagListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_sdk_base);
        int layoutId = getLayoutId();
        // A layout id of 0 leaves only the title bar. Otherwise the screen's layout is inflated
        // straight into the content container.
        if (layoutId != 0) {
            getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.pay_sdk_base_content), true);
        }
        // This is the default back action. A subclass replacing it must do so after
        // super.onCreate, because the back button exists only after setContentView.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called by hand so the bar shows the activity's title from the start; later setTitle
        // calls reach onTitleChanged on their own.
        onTitleChanged(getTitle(), 0);
    }

    protected int getLayoutId() {
        // Falls back to getLayoutResource, so a subclass may override either method.
        return getLayoutResource();
    }

    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleView = findViewById(R.id.pay_sdk_base_title);
        // Guarded because findViewById returns null when the view isn't in the current layout.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.pay_sdk_base_back).setOnClickListener(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // setBackClickListener and setBack both just forward to setOnBackClickListener.
        setOnBackClickListener(listener);
    }

    public void setBack(View.OnClickListener listener) {
        setOnBackClickListener(listener);
    }
}
