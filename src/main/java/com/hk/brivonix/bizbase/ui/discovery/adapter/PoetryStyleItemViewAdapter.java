/*
 * Binds discovery items into rows with a cover image, a title, two lines of text (the second
 * parsed as HTML), a button and a "new" badge. A row click and a button click each open a scheme
 * through BJActionUtil, set the static DiscoveryFragment.needFresh flag, and dismiss the badge.
 * The badge state is shared through AppCacheHolder: clicking saves red.key under red.id, and every
 * later bind compares that cached key with the item's red.key to decide whether the badge shows.
 */
package com.hk.brivonix.bizbase.ui.discovery.adapter;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.discovery.DiscoveryFragment;
import com.hk.brivonix.bizbase.ui.discovery.model.DiscoveryModel;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.transformations.RoundedCropTransformation;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PoetryStyleItemViewAdapter extends StudentBaseQuickAdapter<DiscoveryModel.Item, BaseViewHolder> {

    /**
     * Passes the row layout and an event id string to the base adapter.
     */
    public PoetryStyleItemViewAdapter() {
        super(R.layout.bizbase_discovery_poetry_style_item, "40855867");
    }

    /**
     * Returns false below API 21 (Lollipop) and shows a long toast instead; both click handlers
     * call this before navigating, so on older systems no scheme is opened.
     */
    private boolean canPlay() {
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(context, "系统版本过低，暂不支持，请升级后再试~", Toast.LENGTH_LONG).show();
            return false;
        }else{
            return true;
        }
    }

    /**
     * 红点消失
     */
    private void redPointGone(TextView tvNew, DiscoveryModel.RedPointer red){
        // Acts only while the badge is visible, so repeated clicks don't rewrite the cache. Saving
        // id to key makes the next convertItem find a cached key equal to red.key and keep the
        // badge hidden.
        if (tvNew.getVisibility() ==View.VISIBLE){
            tvNew.setVisibility(View.GONE);
            if (red != null && !TextUtils.isEmpty(red.id) && !TextUtils.isEmpty(red.key)){
                AppCacheHolder.getAppCacheHolder().saveDiscoveryRedPoint(red.id, red.key);
            }
        }
    }

    @Override
    protected void convertItem(BaseViewHolder helper, DiscoveryModel.Item item) {

        TextView tvNew = helper.getView(R.id.bizbase_view_discovery_poetry_new);
        TextView tvTitle = helper.getView(R.id.bizbase_recycler_item_poetry_style_title);
        ImageView imgCover = helper.getView(R.id.bizbase_view_discovery_poetry_cover);
        TextView tvText1 = helper.getView(R.id.bizbase_recycler_item_poetry_style_text1);
        TextView tvText2 = helper.getView(R.id.bizbase_recycler_item_poetry_style_text2);
        TextView tvText3 = helper.getView(R.id.bizbase_recycler_item_poetry_style_button);

        // The cover gets a rounded top-right corner of 15dp converted to pixels, with a local
        // placeholder while loading.
        ImageLoader.with(context)
                .placeholder(R.drawable.bizbase_discovery_cover_poetry)
                .transform(new RoundedCropTransformation(DpPx.dip2px(helper.itemView.getContext(), 15), RoundedCornersTransformation.CornerType.TOP_RIGHT))
                .load(item.iconUrl, imgCover);

        //标题
        if (!TextUtils.isEmpty(item.title)){
            tvTitle.setText(item.title);
        } else {
            tvTitle.setText("");
        }

        // Empty fields clear the previous text, so a recycled row does not show an older
        // item's title, text or button name.
        if (!TextUtils.isEmpty(item.text1)){
            tvText1.setText(item.text1);
        } else {
            tvText1.setText("");
        }

        // From API 24 (N) the two-argument fromHtml with compact mode is used; older systems fall
        // back to the one-argument overload.
        if (!TextUtils.isEmpty(item.text2)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvText2.setText(Html.fromHtml(item.text2, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvText2.setText(Html.fromHtml(item.text2));
            }
        } else {
            tvText2.setText("");
        }

        //按钮的名称
        if (item.button != null && !TextUtils.isEmpty(item.button.name)){
            tvText3.setText(item.button.name);
        } else {
            tvText3.setText("");
        }

        // 所有点击事件
        helper.itemView.setOnClickListener(new BaseClickListener("45276979", new OnClickListener() {
            @Override
            public String onClick(View v) {


                // canPlay runs first, so on old systems the toast appears even when the scheme is
                // empty; the badge is dismissed either way.
                if (canPlay() && !TextUtils.isEmpty(item.scheme)){
                    BJActionUtil.sendToTarget(context, item.scheme);

                    DiscoveryFragment.needFresh = true;
                }
                redPointGone(tvNew, item.red);
                return item.getLoggerId();
            }
        }, item.red == null || TextUtils.isEmpty(item.red.id) ? null: item.red.id));

        // canPlay is checked before the button itself, so the toast can appear for an item with no
        // button or button scheme.
        tvText3.setOnClickListener(new BaseClickListener("45276980", new OnClickListener() {
            @Override
            public String onClick(View v) {
                if (canPlay()){
                    if (item.button != null && !TextUtils.isEmpty(item.button.scheme)){
                        BJActionUtil.sendToTarget(context, item.button.scheme);

                        DiscoveryFragment.needFresh = true;
                    }
                }
                redPointGone(tvNew, item.red);
                return item.getLoggerId();
            }
        }, item.red == null || TextUtils.isEmpty(item.red.id) ? null: item.red.id));


        //红点更新
        if (item.red != null){
            if (TextUtils.isEmpty(item.red.id) || TextUtils.isEmpty(item.red.key)){
                tvNew.setVisibility(View.GONE);
            }else{
                // Example: no cached key for id "a" shows the badge; cached "v1" with red.key "v1"
                // hides it; cached "v1" with red.key "v2" shows it again, so a new key brings the
                // badge back. An empty tip falls back to the default one-character label.
                if (TextUtils.isEmpty(AppCacheHolder.getAppCacheHolder().getDiscoveryRedPointById(item.red.id))){
                    tvNew.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.red.tip)){
                        tvNew.setText(item.red.tip);
                    }else{
                        tvNew.setText("新");
                    }
                }else if(AppCacheHolder.getAppCacheHolder().getDiscoveryRedPointById(item.red.id)
                        .equals(item.red.key)) {
                    tvNew.setVisibility(View.GONE);
                }else{
                    tvNew.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.red.tip)){
                        tvNew.setText(item.red.tip);
                    }else{
                        tvNew.setText("新");
                    }
                }
            }
        }

    }

}
