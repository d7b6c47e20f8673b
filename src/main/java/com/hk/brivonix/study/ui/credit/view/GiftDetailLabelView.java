/*
 * Inflates the gift detail label layout into itself and has no state or behaviour of its own. All
 * constructors chain to the three-argument one, so inflation happens once however the view is
 * created.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;

public class GiftDetailLabelView extends RelativeLayout {
    public GiftDetailLabelView(Context context) {
        this(context, null);
    }
    public GiftDetailLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GiftDetailLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.study_view_gift_detail_label, this);
    }
}
