/*
 * A FrameLayout that inflates the base toast layout into itself and implements ILiveToastView. It
 * forwards text and size to the inner text view and exposes two inner containers: the content
 * layout and a frame for animations. Every constructor runs the same inflation, so the child views
 * are ready as soon as construction finishes.
 */
package com.hk.brivonix.live.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.live.R;

public class LiveToastView extends FrameLayout implements ILiveToastView{

    private ConstraintLayout mContent;
    private ImageView mToastIv;

    private FrameLayout mAnimContent;



    private TextView mToastTv;


    public LiveToastView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.live_layout_toast_base, this);
        mContent = findViewById(R.id.content);
        mToastIv = findViewById(R.id.toast_img);
        mToastTv = findViewById(R.id.toast_tv);
        mAnimContent = findViewById(R.id.anim_content);
    }


    @Override
    public void setText(String text) {
        mToastTv.setText(text);
    }

    @Override
    public void setTextSize(float fontSize) {
        // setTextSize(float) reads its value as scaled pixels.
        mToastTv.setTextSize(fontSize);
    }

    @Override
    public View getAnimContentView() {
        return mAnimContent;
    }

    @Override
    public View getContentView() {
        return mContent;
    }
}
