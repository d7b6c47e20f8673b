/*
 * A bar for batch deletion that shows the selected count, a delete button and a select-all toggle.
 * Every constructor inflates study_layout_delete_bar into the bar and wires its three clickable
 * views to onClick. onClick forwards delete taps and lets an optional listener take over the
 * select-all state.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hk.brivonix.study.R;

public class DeleteBar extends FrameLayout implements View.OnClickListener {
    private TextView mSelectCount, mBtn, mTxtAll;
    private ImageView mAll;
    private OnDeleteBarClickListener mOnDeleteBarClickListener;

    public DeleteBar(Context context) {
        super(context);
        init();
    }

    public DeleteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DeleteBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_layout_delete_bar, this);
        initView();
    }

    private void initView() {
        mBtn = (TextView) findViewById(R.id.layout_delete_btn);
        mSelectCount = (TextView) findViewById(R.id.layout_delete_count);
        mAll = (ImageView) findViewById(R.id.layout_delete_all);
        mTxtAll = (TextView) findViewById(R.id.layout_delete_txt_all);
        mBtn.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mTxtAll.setOnClickListener(this);
    }


    /**
     * A positive count enables the delete button. Zero or less disables it, greys it and clears
     * select-all.
     */
    public void setSelectedCount(int count) {
        mSelectCount.setText("已选" + String.valueOf(count) + "节");
        if (count > 0) {
            mBtn.setEnabled(true);
            mBtn.setBackgroundResource(R.drawable.study_bg_delete_rect);
        } else {
            mAll.setSelected(false);
            mBtn.setEnabled(false);
            mBtn.setBackgroundResource(R.drawable.study_bg_delete_grey);
        }
    }

    public void setSelectedAll(boolean state) {
        mAll.setSelected(state);
    }

    public boolean getAllSelectState() {
        return mAll.isSelected();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * With isInit set, the count text, the button's enabled state and select-all are reset before
     * the bar becomes visible.
     */
    public void show(boolean isInit) {
        if (isInit) {
            mBtn.setEnabled(false);
            mSelectCount.setText("已选0节");
            mAll.setSelected(false);
        }
        setVisibility(VISIBLE);
    }

    public interface OnDeleteBarClickListener {
        void onDeleteClick();

        /**
         * Returns true when the listener has set the select-all state itself; false lets the bar
         * flip it.
         */
        boolean onAllClick(boolean oldAllSelState);
    }

    public void setOnDeleteBarClickListener(OnDeleteBarClickListener onDeleteBarClickListener) {
        this.mOnDeleteBarClickListener = onDeleteBarClickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_delete_btn) {
            if (mOnDeleteBarClickListener != null) {
                mOnDeleteBarClickListener.onDeleteClick();
            }
        } else if (id == R.id.layout_delete_all || id == R.id.layout_delete_txt_all) {
            // The icon and its text label behave the same way. Without a listener, the state
            // simply flips.
            boolean oldState = mAll.isSelected();
            if (mOnDeleteBarClickListener != null) {
                boolean isHandle = mOnDeleteBarClickListener.onAllClick(oldState);
                if (!isHandle) {
                    mAll.setSelected(!oldState);
                }
            } else {
                mAll.setSelected(!oldState);
            }
        }
    }

}
