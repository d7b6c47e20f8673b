/*
 * No-network placeholder: onCreate sets the layout and finds two buttons. The solution button
 * opens CommonJumper.toNoNetwork(), while the reload action comes from the caller through
 * setOnClick.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.router.CommonJumper;

/**
 * 无网的默认站位页
 */

public class NoNetWorkView extends BaseConstraintLayout {

    /**
     * Both are assigned in initView, which runs from onCreate; setOnClick uses btnReload, so it
     * must be called after onCreate.
     */
    private Button btnReload, btnSolution;

    public NoNetWorkView(Context context) {
        super(context);
    }

    public NoNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        btnReload = findViewById(R.id.common_view_no_network_btn_reload);
        btnSolution = findViewById(R.id.common_view_no_network_btn_solution);
        btnSolution.setOnClickListener((view) -> CommonJumper.toNoNetwork());
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.common_view_no_network);
        initView();
    }

    public void setOnClick(View.OnClickListener clickListener) {
        btnReload.setOnClickListener(clickListener);
    }
}
