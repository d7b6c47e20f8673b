/*
 * Shows one tappable image that acts as a mini app entry. setMiniApp loads the image with rounded
 * corners and reports a show event. When a scheme URL is present, it also wires a tap that reports
 * a click event and passes the URL to BJActionUtil.sendToTarget. A null model leaves the view
 * untouched.
 */
package com.hk.brivonix.practice.ui.practicedetail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.model.WorkDetailV2Model;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

public class WorkDetailMiniAppEntranceView extends LinearLayout {
    private ViewQuery query;

    public WorkDetailMiniAppEntranceView(Context context) {
        this(context, null);
    }

    public WorkDetailMiniAppEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailMiniAppEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.practice_view_work_detail_mini_app_entrance_view, this);
        query = ViewQuery.with(view);
    }

    /**
     * 设置MiniApp入口
     */
    public void setMiniApp(WorkDetailV2Model.MiniApp miniApp) {
        // A null model returns before touching any child view, so whatever was shown before stays.
        if (miniApp == null) return;

        // The show event is logged only when an image URL is present, so an entry without an image
        // reports no impression.
        if (!TextUtils.isEmpty(miniApp.imageUrl) && getContext() != null) {
            // The 16dp corner radius is converted to pixels for the current screen density before
            // cropping.
            ImageLoader.with(getContext())
                    .roundedCrop(DpPx.dip2px(getContext(), 16.0F))
                    .placeholder(R.drawable.common_ic_placeholder_large)
                    .load(miniApp.imageUrl, query.id(R.id.practice_view_mini_app_entrance_view_img).view(ImageView.class));
            HubbleUtil.onShowEventV2(getContext(), "6358507291371520");
        }

        if (!TextUtils.isEmpty(miniApp.schemeUrl)) {
            // With no scheme URL, no listener is set here, so a listener from an earlier call
            // stays attached.
            query.id(R.id.practice_view_mini_app_entrance_view_img).clicked(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() == null)
                        return;
                    HubbleUtil.onClickEvent(getContext(), "6358511276025856", null);
                    // The listener captures this call's miniApp, so a tap uses the URL from the
                    // call that attached it.
                    BJActionUtil.sendToTarget(getContext(), miniApp.schemeUrl);
                }
            });
        }

    }


}
