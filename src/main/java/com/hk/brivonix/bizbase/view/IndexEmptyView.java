package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;

/**
 * 首页空布局
 */
public class IndexEmptyView extends BaseConstraintLayout implements View.OnClickListener {

    private OnEmptyViewClickListener listener;

    public IndexEmptyView(Context context) {
        super(context);
    }

    public IndexEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Both the image and the tip lead to the same listener call, so callers cannot tell which
        // was tapped; taps made before a listener is set are dropped.
        int id = v.getId();
        if (id == R.id.bizbase_index_empty_iv) {
            if (listener != null) {
                listener.onClick();
            }
        } else if (id == R.id.bizbase_index_empty_tip) {
            if (listener != null) {
                listener.onClick();
            }
        }
    }


    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_view_index_empty);
        viewQuery.id(R.id.bizbase_index_empty_iv).clicked(this);
        viewQuery.id(R.id.bizbase_index_empty_tip).clicked(this);
    }


    public void setOnEmptyViewClickListener(OnEmptyViewClickListener arg) {
        this.listener = arg;
    }

    /**
     * Callback with no arguments, fired for a tap on either the image or the tip.
     */
    public interface OnEmptyViewClickListener {
        void onClick();
    }
}
