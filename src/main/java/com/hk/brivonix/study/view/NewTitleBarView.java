/*
 * Title bar that inflates a fixed layout as its single full-size child, then looks up the title
 * text, the right-hand text button and the back view so later calls can fill them. Every
 * constructor runs onCreate before anything touches those views. The attribute constructor then
 * applies new_title_text, and setCustemView or updateRightText change the text, visibility and
 * click handlers afterwards.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.util.StudyUtil;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.ViewQuery;

public class NewTitleBarView extends LinearLayout {

    /**
     * Applied to the inflated child because inflating with a null parent drops the layout root's
     * own size attributes. Field initialisers run right after super(), so this is set before
     * onCreate uses it.
     */
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private LoadingDialog progressDialog;

    private TextView txtTitle;
    private TextView txtRight;
    private View imgBack;
    private String text;

    public NewTitleBarView(Context context) {
        super(context);
        onCreate();
    }

    public NewTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.NewTitleBarView);
        // Runs after onCreate so txtTitle already exists; a missing attribute leaves text null and
        // the layout's default title untouched.
        if (typedArray.getText(R.styleable.NewTitleBarView_new_title_text) != null) {
            this.text = typedArray.getText(R.styleable.NewTitleBarView_new_title_text).toString();
        }
        typedArray.recycle();
        if (this.text != null) {
            txtTitle.setText(this.text);
        }
    }

    private void initView() {
        this.txtTitle = (TextView) this.findViewById(R.id.view_titlebar_new_txt_title);
        this.txtRight = (TextView) this.findViewById(R.id.view_titlebar_new_txt_right);
        this.imgBack = this.findViewById(R.id.view_titlebar_new_view_back);
    }

    public void onCreate() {
        setContentView(R.layout.study_view_titlebar_new);
        initView();
    }

    public void setContentView(int layoutId) {
        final View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        view.setLayoutParams(this.params);
        this.addView(view);
        ViewQuery.with(view);
    }

    public void setCustemView(String titile, String buttonTile, boolean showRightBtn,
                              OnClickListener backClick, OnClickListener rightbuttonClick) {
        if (!StudyUtil.isEmpty(titile)) {
            txtTitle.setText(titile);
        }
        // The right button is only ever made visible here, and only with non-empty text; passing
        // false does not hide one already shown.
        if (showRightBtn && !StudyUtil.isEmpty(buttonTile)) {
            txtRight.setVisibility(VISIBLE);
            txtRight.setText(buttonTile);
        }
        // Both listeners are assigned even when null, replacing any earlier handler.
        imgBack.setOnClickListener(backClick);
        txtRight.setOnClickListener(rightbuttonClick);

    }

    /**
     * 动态更新右按钮文案
     */
    public void updateRightText(String text){
        //显示时才更新
        if(txtRight.getVisibility()==VISIBLE){
            txtRight.setText(text);
        }
    }

}
