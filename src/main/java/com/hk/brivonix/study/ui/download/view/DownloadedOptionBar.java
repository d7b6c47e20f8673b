/*
 * Bar with a select-all toggle on the left and an action text on the right. The left text's
 * selected state serves as the checked flag; each tap flips it, relabels it and reports the new
 * state. Taps on the right text are forwarded as-is.
 */
package com.hk.brivonix.study.ui.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;

/**
 * 通用菜单栏
 */
public class DownloadedOptionBar extends RelativeLayout implements View.OnClickListener {

    private TextView mRightText, mLeftText;
    private OnLeftBarClickListener mOnLeftBarClickListener;
    /**
     * A plain click listener that receives the tapped right-hand view.
     */
    private OnClickListener        mOnRightBarClickListener;

    public DownloadedOptionBar(@NonNull Context context) {
        this(context, null);
    }

    public DownloadedOptionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating into this attaches the bar's children to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.study_view_download_course_bar, this);
        initView(view);
        initData();
    }


    private void initData() {
        mRightText.setOnClickListener(this);
        mLeftText.setOnClickListener(this);
    }

    private void initView(View view) {
        mRightText = (TextView) view.findViewById(R.id.student_view_download_course_bar_tv_download);
        mLeftText = (TextView) view.findViewById(R.id.student_view_download_course_bar_tv_all_select);
    }

    @Override
    public void onClick(View v) {
        // Both texts share this handler, so the view id tells which side was tapped.
        int viewId = v.getId();
        if (viewId == R.id.student_view_download_course_bar_tv_download) {
            if (mOnRightBarClickListener != null) {
                mOnRightBarClickListener.onClick(v);
            }
        } else if (viewId == R.id.student_view_download_course_bar_tv_all_select) {
            // The state is flipped first and then reported, e.g. unselected becomes selected, the
            // label reads "取消全选" and the listener gets true.
            setLeftChecked(!mLeftText.isSelected());
            if (mOnLeftBarClickListener != null) {
                mOnLeftBarClickListener.onCheckedChange(mLeftText.isSelected());
            }
        }
    }

    /**
     * Changes state and label without calling the listener, so setting the state from code
     * triggers no callback.
     */
    public void setLeftChecked(boolean checked) {
        mLeftText.setSelected(checked);
        setLeftText(checked ? "取消全选" : "全选");
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setOnLeftBarClickListener(OnLeftBarClickListener onLeftBarClickListener) {
        mOnLeftBarClickListener = onLeftBarClickListener;
    }

    public void setOnRightBarClickListener(OnClickListener onRightBarClickListener) {
        mOnRightBarClickListener = onRightBarClickListener;
    }

    public interface OnLeftBarClickListener {
        void onCheckedChange(boolean isCheck);
    }

    public void setRightText(String text) {
        this.mRightText.setText(text);
    }

    /**
     * A disabled right text gets no clicks, so the right listener is not called.
     */
    public void setRightTextEnable(boolean enable) {
        this.mRightText.setEnabled(enable);
    }

    /**
     * Colours only the left text.
     */
    public void setTextColor(int color) {
        this.mLeftText.setTextColor(color);
    }


    /**
     * Builds a rotation that swings from -20 to 20 degrees about the view's centre over 200 ms.
     */
    public void shakeIvDownload() {
        RotateAnimation rotateAnimation = new RotateAnimation(-20f, 20f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
    }
}
