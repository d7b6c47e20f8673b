package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;

/**
 * 重试布局
 */
public class IndexRetryView extends BaseConstraintLayout implements View.OnClickListener {

    /**
     * Holds the caller's callbacks; it stays null until setOnRetryViewButtonClick is called, and
     * taps made before then are ignored.
     */
    private OnRetryViewButtonClick onClick;

    public IndexRetryView(Context context) {
        super(context);
    }

    public IndexRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_view_index_retry);
        init();
    }

    private void init() {
        viewQuery.id(R.id.bizbase_index_retry_retry).clicked(this);
        viewQuery.id(R.id.bizbase_index_retry_find_solve).clicked(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bizbase_index_retry_retry) {
            if (onClick !=null){
                onClick.onRetryClick();
            }
        } else if (id == R.id.bizbase_index_retry_find_solve) {
            if (onClick !=null){
                onClick.onFindSolveClick();
            }
        }
    }

    /**
     * Uses the inherited viewQuery, so it works only after onCreate has set the content view.
     */
    public void setTip(String tip){
        viewQuery.id(R.id.bizbase_index_retry_tip).text(tip);
    }

    public void setFindSolveIsVisible(boolean isVisible){
        // Hiding uses gone rather than invisible, so the button also gives up its space in the
        // layout.
        if (!isVisible){
            viewQuery.id(R.id.bizbase_index_retry_find_solve).gone();
        }else {
            viewQuery.id(R.id.bizbase_index_retry_find_solve).visible();
        }
    }

    public void setOnRetryViewButtonClick(OnRetryViewButtonClick arg){
        this.onClick = arg;
    }

    public interface OnRetryViewButtonClick{
        void onRetryClick();
        void onFindSolveClick();
    }
}
