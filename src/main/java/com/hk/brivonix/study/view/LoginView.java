/*
 * Shows a login prompt by inflating study_view_login into itself. The constructor builds the
 * ViewQuery before initListener uses it to wire the button. Tapping the button first passes a
 * fixed id and a source_page entry to HubbleUtil.onClickEvent, then calls CommonJumper.login().
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

public class LoginView extends RelativeLayout {

    private ViewQuery $;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener(context);
    }

    private void initListener(Context context) {
        $.id(R.id.student_view_login_btn).clicked(v -> {
            HashMap<String, String> class_page = new HashMap<>();
            class_page.put("source_page", "我的课程页面");
            HubbleUtil.onClickEvent(getContext(), "4075714437670912", class_page);
            CommonJumper.login();
        });
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the children here and returns this, so $ covers
        // this view's subtree.
        View view = View.inflate(context, R.layout.study_view_login, this);
        $ = ViewQuery.with(view);
    }

}
