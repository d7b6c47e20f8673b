/*
 * An ImageView that acts as an on/off switch: each click flips the state, swaps between the open
 * and closed drawables, then tells the optional listener. setOpen changes the state and the image
 * without calling the listener, so only user clicks produce onChange callbacks.
 */
package com.baijiahulian.liveplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.liveplayer.R;

/**
 * 设置页面自定义开关
 */
public class LPFakeSwitchButton extends ImageView {
    private boolean mIsOpen;
    private OnChangeListener mListener;

    public LPFakeSwitchButton(Context context) {
        super(context);
        init();
    }

    public LPFakeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LPFakeSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so the switch always starts closed and shows the closed
     * image, whatever the layout set as its source.
     */
    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before the listener runs, so the callback receives the new
                // value.
                mIsOpen = !mIsOpen;
                setOpen(mIsOpen);
                if (mListener != null)
                    mListener.onChange(LPFakeSwitchButton.this, mIsOpen);
            }
        });
        setOpen(false);
    }

    public void setOpen(boolean open) {
        mIsOpen = open;
        if (open) {
            setImageResource(R.drawable.lp_icon_setting_switch_open);
        } else {
            setImageResource(R.drawable.lp_icon_setting_switch_close);
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnChangeListener {

        void onChange(LPFakeSwitchButton button, boolean open);
    }
}
