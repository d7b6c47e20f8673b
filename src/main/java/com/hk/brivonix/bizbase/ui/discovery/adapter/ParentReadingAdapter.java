/*
 * Binds parent-reading items: a cover image, a title, two lines of HTML text and a row of buttons
 * built from the item's button list. Button type 0 becomes a MinorOrangeButton and type 1 a
 * MajorButton with an 8dp left margin; other types, and buttons with empty names, are skipped. The
 * buttons and the whole row open their scheme through BJActionUtil and set
 * DiscoveryFragment.needFresh, so the discovery list reloads when that fragment resumes. Every
 * click listener returns the item's logger id to BaseClickListener.
 */
package com.hk.brivonix.bizbase.ui.discovery.adapter;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.discovery.DiscoveryFragment;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;
import com.hk.zenvenix.common.ui.v5.button.MinorOrangeButton;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ListUtils;
import com.hk.zenvenix.common.util.transformations.RoundedCropTransformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ParentReadingAdapter extends StudentBaseQuickAdapter<DiscoveryModel.Item, BaseViewHolder> {

    /**
     * These are compared with Button.type in the switch below; being final with constant
     * initializers makes them constant variables, which is what allows them as case labels.
     */
    private final int MY_BOOK_LIST = 0;//我的图书列表
    private final int GET_BOOK     = 1;//领取图书

    public ParentReadingAdapter() {
        super(R.layout.bizbase_parent_reading_style_view_item, "45288263");
    }

    /**
     * Empty or null text sets an empty string, so a recycled row does not keep the previous item's
     * text. The flagged fromHtml overload is used from API 24, where the one-argument form is
     * deprecated.
     */
    private void showHtmlText ( TextView textView, String text ) {
        if (!TextUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                textView.setText ( Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT ));
            } else {
                textView.setText ( Html.fromHtml(text));
            }
        } else {
            textView.setText ( "" );
        }
    }

    @Override
    protected void convertItem( BaseViewHolder holder, final DiscoveryModel.Item item) {
        final TextView title = holder.getView(R.id.bizbase_recycler_item_parent_reading_style_title);
        // The cover gets 15dp rounding on its top-right corner only, and the placeholder drawable
        // shows until the image loads.
        ImageView cover = holder.getView(R.id.bizbase_view_discovery_parent_reading_cover);
        final TextView text1 = holder.getView(R.id.bizbase_recycler_item_parent_reading_style_text1);
        final TextView  text2 = holder.getView(R.id.bizbase_recycler_item_parent_reading_style_text2);
        // Views added to this container stay when the row is recycled, so it is emptied below
        // before this item's buttons are added; otherwise a reused row would also show the
        // previous item's buttons.
        LinearLayout buttonContainer = holder.getView(R.id.bizbase_recycler_item_parent_reading_style_button_container);
        //加载图片
        ImageLoader.with(context)
                .placeholder(R.drawable.bizbase_discovery_cover_parent_reading_bg)
                .transform(new RoundedCropTransformation(DpPx.dip2px(holder.itemView.getContext(), 15), RoundedCornersTransformation.CornerType.TOP_RIGHT))
                .load(item.iconUrl, cover);
        //加载文字
        title.setText(!TextUtils.isEmpty(item.title) ? item.title :"");
        showHtmlText ( text1, item.text1 );
        showHtmlText ( text2, item.text2 );
        //初始化布局
        if(buttonContainer.getChildCount()>0){
            //清除所有布局
            buttonContainer.removeAllViews();
        }
        //加载按钮
        if (!ListUtils.isEmpty(item.buttons)) {
            // Buttons are added left to right in list order. For example, [type 0 "Mine", type 1
            // "Get"] gives an orange minor button with a major button 8dp to its right.
            for(final DiscoveryModel.Button button : item.buttons){
                if(TextUtils.isEmpty(button.name)){
                    continue;
                }
                // A type other than 0 or 1 matches no case and adds no button.
                switch (button.type){
                    case MY_BOOK_LIST:
                        MinorOrangeButton myButton = new MinorOrangeButton(context);
                        // 15dp horizontal and 7dp vertical padding; setTextSize(12) below is in
                        // sp.
                        myButton.setPadding(DpPx.dip2px(context, 15),
                                DpPx.dip2px(context, 7),
                                DpPx.dip2px(context, 15),
                                DpPx.dip2px(context, 7));
                        myButton.setGravity(Gravity.CENTER);
                        myButton.setText(button.name);
                        myButton.setTextSize(12);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonContainer.addView(myButton,params);
                        // The listener returns the item's logger id, not a per-button value,
                        // together with the fixed string given to BaseClickListener.
                        myButton.setOnClickListener(new BaseClickListener("45288288", new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                if(!TextUtils.isEmpty(button.scheme)){
                                    BJActionUtil.sendToTarget(context, button.scheme);
                                    // needFresh is set only when a scheme was opened, so returning
                                    // from that page causes one reload in
                                    // DiscoveryFragment.onResume.
                                    DiscoveryFragment.needFresh = true;
                                }
                                return item.getLoggerId();
                            }
                        }));
                        break;
                    case GET_BOOK:
                        MajorButton getButton = new MajorButton(context);
                        getButton.setPadding(DpPx.dip2px(context, 15),
                                DpPx.dip2px(context, 7),
                                DpPx.dip2px(context, 15),
                                DpPx.dip2px(context, 7));
                        getButton.setGravity(Gravity.CENTER);
                        getButton.setText(button.name);
                        getButton.setTextSize(12);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The left margin separates this button from one before it; it also
                        // applies when this is the first button in the row.
                        params2.setMargins(DpPx.dip2px(context, 8), 0, 0, 0);
                        buttonContainer.addView(getButton, params2);
                        getButton.setOnClickListener(new BaseClickListener("45288228", new OnClickListener() {
                            @Override
                            public String onClick(View v) {
                                if(!TextUtils.isEmpty(button.scheme)){
                                    BJActionUtil.sendToTarget(context, button.scheme);
                                    DiscoveryFragment.needFresh = true;
                                }
                                return item.getLoggerId();
                            }
                        }));
                        break;
                }
            }
        }
        // The whole row opens the item's own scheme. Each button handles its own clicks, so
        // tapping a button does not also fire this listener.
        holder.itemView.setOnClickListener(new BaseClickListener("", v -> {
            if(!TextUtils.isEmpty(item.scheme)){
                BJActionUtil.sendToTarget(context, item.scheme);
                DiscoveryFragment.needFresh = true;
            }
            return item.getLoggerId();
        }));
    }
}
