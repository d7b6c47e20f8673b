/*
 * A compound view that inflates a label and a bottom bar into itself and toggles them between two
 * looks: when selected the label is 20sp bold and the bar is visible, otherwise the label is 15sp
 * normal weight and the bar is removed.
 */
package com.hk.brivonix.study.ui.order.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hk.brivonix.study.R;

public class OrderTableView extends LinearLayout {
    private TextView mOrderTableTv;
    private View mOrderTableBottomView;

    /**
     * Every constructor ends in init so the child views exist whether the view is built in code or
     * inflated from XML.
     */
    public OrderTableView(Context context) {
        super(context);
        init();
    }


    public OrderTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        initView();
    }

    private void initView(){
        // Inflating with this as the root attaches the layout's children straight to this
        // LinearLayout, which lets the findViewById calls below find them; setIsSelect and setText
        // depend on both fields being set here.
        LayoutInflater.from(getContext()).inflate(R.layout.study_layout_order_table_view, this);

        mOrderTableTv = findViewById(R.id.study_order_table_tv);
        mOrderTableBottomView = findViewById(R.id.study_order_table_bottom_view);
    }

    public void setIsSelect(boolean isSelect) {
        if (isSelect) {
            mOrderTableTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mOrderTableTv.setTypeface(Typeface.DEFAULT_BOLD);
            mOrderTableBottomView.setVisibility(VISIBLE);
        } else {
            mOrderTableTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mOrderTableTv.setTypeface(Typeface.DEFAULT);
            // GONE rather than INVISIBLE also drops the bar's space from the layout when the view
            // is not selected.
            mOrderTableBottomView.setVisibility(GONE);
        }
    }

    /**
     * Changes only the label text and leaves the selected or unselected styling as it was.
     */
    public void setText(String text) {
        mOrderTableTv.setText(text);
    }
}
