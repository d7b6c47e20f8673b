/*
 * Dismissible banner that asks the user to turn on notifications. It inflates its layout into
 * itself, sends both button clicks through one onClick, and lets callers replace the default close
 * and open actions. show and dismiss change visibility and report the new state to an optional
 * listener, which destroy drops. showEnable tells the caller whether the banner is needed at all.
 */
package com.hk.brivonix.study.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.PermissionsUtil;

/**
 * 开关通知提示
 */
public class NotificationTipView extends ConstraintLayout implements View.OnClickListener {

    private TextView mTipDesc;
    private TextView mOpenBtn;
    private ImageView mCloseBtn;

    private OnVisibleChangeListener mVisibleChangeListener;

    private View.OnClickListener mOnCloseClickListener;
    private View.OnClickListener mOnOpenClickListener;

    public NotificationTipView(Context context) {
        super(context);
        initView();
    }

    public NotificationTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setBackgroundColor(Color.parseColor("#19FFECE5"));
        // Inflated with this as root and attached, so the layout's views become direct children
        // and findViewById on the next lines can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.study_layout_open_tip, this);
        mCloseBtn = findViewById(R.id.btn_close);
        mTipDesc = findViewById(R.id.tip_desc);
        mOpenBtn = findViewById(R.id.btn_open);
        initListener();
    }

    private void initListener() {
        mCloseBtn.setOnClickListener(this);
        mOpenBtn.setOnClickListener(this);
    }

    public void dismiss() {
        setVisibility(GONE);
        if (mVisibleChangeListener != null) {
            mVisibleChangeListener.onVisibleChange(false);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mVisibleChangeListener != null) {
            mVisibleChangeListener.onVisibleChange(true);
        }
    }

    /**
     * Only the visibility listener is cleared; the close and open click listeners stay set.
     */
    public void destroy() {
        mVisibleChangeListener = null;
    }

    /**
     * INVISIBLE counts as not showing, as does GONE.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // A custom close listener replaces dismiss entirely, so it must hide the view itself if
        // that is wanted. Likewise, a custom open listener replaces the jump to notification
        // settings.
        if (R.id.btn_close == view.getId()) {
            if (mOnCloseClickListener != null) {
                mOnCloseClickListener.onClick(view);
            } else {
                dismiss();
            }
        } else if (R.id.btn_open == view.getId()) {
            if (mOnOpenClickListener != null) {
                mOnOpenClickListener.onClick(view);
            } else {
                // Casts the context to Activity, so the view must be created with an Activity
                // context; otherwise this throws ClassCastException.
                PermissionsUtil.goToNotificationSetting((Activity) getContext());
            }
        }
    }

    public void setOnCloseClickListener(View.OnClickListener mOnCloseClickListener) {
        this.mOnCloseClickListener = mOnCloseClickListener;
    }

    public void setOnOpenClickListener(View.OnClickListener mOnOpenClickListener) {
        this.mOnOpenClickListener = mOnOpenClickListener;
    }

    /**
     * 未开启通知时才需要显示提示
     */
    public boolean showEnable(){
        boolean enable = PermissionsUtil.checkNotificationPermission((Activity)getContext());
        // True when the notification permission check fails, meaning notifications are off. It
        // also needs an Activity context.
        return enable ? false : true;
    }

    public void setVisibleChangeListener(OnVisibleChangeListener listener) {
        mVisibleChangeListener = listener;
    }

    public interface OnVisibleChangeListener{
        void onVisibleChange(boolean visible);
    }
}
