/*
 * Supplies banner pages for the home channel carousel. Each page loads the banner image cropped
 * and rounded to a width derived from the screen. A click logs an ad-click event and opens the
 * banner's app schema or web address. View holders are built with one image view, then bound per
 * position; the screen width is measured on first bind and reused. Two helpers derive a URL's
 * domain suffix and test it against a fixed domain.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.BannerModel;
import com.hk.brivonix.bizbase.util.DoubleClickUtils;
import com.hk.zenvenix.common.ui.view.banner.BaseBannerPagerAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class IndexBannerAdapter extends BaseBannerPagerAdapter<IndexBannerAdapter.ViewHolder, BannerModel.Banner> {
    private HashMap<String, String> mapIds = new HashMap<>();
    /**
     * Zero means not yet measured; filled from the first bound page's context.
     */
    private int screenWidth = 0;

    public static class ViewHolder extends BaseBannerPagerAdapter.ViewHolder {

        ImageView bannerImage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the host from its first dot on, so a host like a.b.c gives .b.c. Empty, non-http,
     * dotless-host or unparsable input gives an empty string.
     */
    public String getDomain(String url) {
        String domain = "";
        if (TextUtils.isEmpty(url)) {
            return domain;
        }
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            return domain;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && host.contains(".")) {
                domain = host.substring(host.indexOf("."), host.length());
            }

        } catch (Exception e) {

        }
        return domain;
    }

    /**
     * True when the suffix matches, or when the text merely contains the fixed word anywhere, so
     * the second test also accepts other hosts and paths.
     */
    public boolean isDomainGSX(String url) {
        return getDomain(url).equals(".eduapp.example") || url.contains("eduapp");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final BannerModel.Banner model, final int position) {
        final Context context = holder.getItemView().getContext();
        int dp16 = DpPx.dip2px(context, 16);
        if (screenWidth == 0) {
            screenWidth = ScreenUtil.getScreenWidth(context);
        }
        // Banner keeps a 343:136 ratio inside 16dp side margins. At 1080px wide and 3x density the
        // width is 1080 - 96 = 984 and the height is 984 * 136 / 343 = 390, rounded down.
        int bannerWidth = screenWidth - dp16 * 2;
        int bannerHeight = bannerWidth * 136 / 343;
        int corner = DpPx.dip2px(context, 15);
        // Clears any tag left on the recycled image before the loader takes the view.
        holder.bannerImage.setTag(null);
        ImageLoader.with(context).centerCrop().
                resize(bannerWidth, bannerHeight).
                rounded(corner, RoundedCornersTransformation.CornerType.ALL).
                placeholder(R.drawable.bizbase_drawable_index_banner_placeholder).
                load(model.image, holder.bannerImage);

        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any event is logged.
                if (!DoubleClickUtils.canClick()) {
                    return;
                }
                HashMap<String, String> properties = new HashMap<>();
                // Position is the one captured at bind time, not read at click time.
                properties.put("position", String.valueOf(position));
                if (!TextUtils.isEmpty(model.appSchema)) {
                    properties.put("appSchema", model.appSchema);
                }
                properties.put("source", "首页频道banner");
                properties.put("page_version", model.name);
                properties.put("element_type", model.number);
                if (!TextUtils.isEmpty(model.webUrl)) {
                    properties.put("webUrl", model.webUrl);
                }
                // App schema wins over web address; with neither, the tap does nothing and logs
                // nothing.
                if (!TextUtils.isEmpty(model.appSchema)) {
                    HubbleUtil.onClickEvent(context, BizBaseConst.EventID.AD_CLICK, properties);
                    BJActionUtil.sendToTarget(context, model.appSchema);
                } else if (!TextUtils.isEmpty(model.webUrl)) {
                    HubbleUtil.onClickEvent(context, BizBaseConst.EventID.AD_CLICK, properties);
                    BJActionUtil.sendToTarget(context, model.webUrl);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the root layout attributes of the item layout are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bizbase_index_banner_image_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.bannerImage = itemView.findViewById(R.id.bizbase_layout_banner_item_image);
        return viewHolder;
    }
}
