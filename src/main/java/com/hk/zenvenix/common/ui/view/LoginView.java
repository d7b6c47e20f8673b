/*
 * Login prompt: inflates its layout into itself, wraps the inflated root in a ViewQuery, wires the
 * register button to CommonJumper.login(), and lets callers change the tip text.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 登录视图
 */
public class LoginView extends ConstraintLayout {
    /**
     * Set in initView and used by initListener and setTip, so initView must run first, as the
     * constructor's order ensures.
     */
    private ViewQuery viewQuery;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initListener() {
        viewQuery.id(R.id.common_view_login_register_btn)
                .clicked(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonJumper.login();
                    }
                });
    }

    private void initView() {
        // With this as the parent, View.inflate attaches the layout and returns this view, so the
        // ViewQuery is rooted at the LoginView itself.
        viewQuery = ViewQuery.with(View.inflate(getContext(), R.layout.common_view_login, this));
    }

    public void setTip(String tip) {
        viewQuery.id(R.id.common_view_login_tip)
                .text(tip);
    }
}
