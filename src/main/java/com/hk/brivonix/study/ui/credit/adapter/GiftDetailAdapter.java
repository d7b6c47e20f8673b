/*
 * Renders a gift's description as a list of mixed rows: title text, body text and photos. The
 * layout for each row is picked by its item type through addItemType. Title and body rows both
 * pass through convertContent, which applies the font size, color, alignment and weight sent with
 * the item. Missing or unknown values fall back to defaults chosen by item.type: type 1 gets 21sp,
 * centered and bold text, while any other type gets 15sp, no gravity and normal text. Photos are
 * loaded against the screen width, which is measured once and then cached.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.GiftDetailModel;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.List;

public class GiftDetailAdapter extends BaseMultiItemQuickAdapter<GiftDetailModel.IntroItem, BaseViewHolder> {
    /**
     * Cached screen width in pixels; 0 means it has not been measured yet.
     */
    private int screenWidth;

    public GiftDetailAdapter(@Nullable List<GiftDetailModel.IntroItem> data) {
        super(data);
        // Each item's reported type must be one of these three values to get a layout.
        addItemType(GIFT_DETAIL_TYPE_TITLE, R.layout.study_item_gift_detail_title);
        addItemType(GIFT_DETAIL_TYPE_CONTENT, R.layout.study_item_gift_detail_content);
        addItemType(GIFT_DETAIL_TYPE_PHOTO, R.layout.study_item_gift_detail_photo);
    }

    /**
     * These are constant variables because they are final and have constant initializers, so they
     * can serve as switch case labels.
     */
    private final int GIFT_DETAIL_TYPE_TITLE = 1;
    private final int GIFT_DETAIL_TYPE_CONTENT = 2;
    private final int GIFT_DETAIL_TYPE_PHOTO = 3;

    /**
     * Only these exact lowercase strings are recognized for textAlign; anything else uses the
     * type-based default.
     */
    private final String TEXT_ALIGN_LEFT = "left";
    private final String TEXT_ALIGN_CENTER = "center";
    private final String TEXT_ALIGN_RIGHT = "right";

    /**
     * Only these two strings are recognized for fontWeight; anything else uses the type-based
     * default.
     */
    private final String TEXT_WEIGHT_NORMAL = "normal";
    private final String TEXT_WEIGHT_BOLD = "bold";

    @Override
    protected void convert(BaseViewHolder helper, GiftDetailModel.IntroItem item) {
        switch (helper.getItemViewType()) {
            case GIFT_DETAIL_TYPE_TITLE:
                TextView titleTv = (TextView) helper.getView(R.id.student_item_gift_detail_title_text);
                convertContent(titleTv, item);
                break;
            case GIFT_DETAIL_TYPE_CONTENT:
                TextView contentTv = (TextView) helper.getView(R.id.student_item_gift_detail_content_text);
                convertContent(contentTv, item);
                break;
            case GIFT_DETAIL_TYPE_PHOTO:
                // The width is measured on the first photo row only and reused for every later
                // photo.
                if (screenWidth == 0) {
                    screenWidth = ScreenUtil.getScreenWidth(helper.itemView.getContext());
                }
                ImageView ivPhoto = (ImageView) helper.getView(R.id.student_item_gift_detail_photo_view);
                // The photo is loaded with the cached screen width as its target width, and a
                // placeholder is shown until it arrives.
                ImageLoader
                        .with(mContext)
                        .placeholder(mContext.getResources().getDrawable(R.drawable.study_img_com_placehoder))
                        .loadAutoHeight(item.entityUrl, ivPhoto, screenWidth);
                break;
        }
    }

    /**
     * 处理文本样式
     */
    private void convertContent(TextView contentTv, GiftDetailModel.IntroItem item) {
        // Text is only set when content is non-empty.
        if (!TextUtils.isEmpty(item.content)) {
            contentTv.setText(item.content);
        }

        // A positive fontSize is used as sp. When it is 0 or less, type 1 gets 21sp and every
        // other type 15sp; for example, fontSize 0 with type 2 gives 15sp.
        if (item.fontSize > 0) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.fontSize);
        } else {
            if (item.type == 1) {
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            } else {
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }

        // The default 2D2D2D color is applied first. Color.parseColor replaces it for a value such
        // as "#FF6C00" and throws IllegalArgumentException for an unknown value, which keeps the
        // default. The finally block applies whichever color results.
        if (!TextUtils.isEmpty(item.color)) {
            int textColor = mContext.getResources().getColor(R.color.resource_library_2D2D2D);
            try {
                textColor = Color.parseColor(item.color);
            } catch (IllegalArgumentException e) {
                textColor = mContext.getResources().getColor(R.color.resource_library_2D2D2D);
            } finally {
                contentTv.setTextColor(textColor);
            }
        } else {
            contentTv.setTextColor(mContext.getResources().getColor(R.color.resource_library_2D2D2D));
        }

        // left, center and right map to gravity directly; an empty or unknown value centers type 1
        // rows and clears gravity for other rows.
        if (!TextUtils.isEmpty(item.textAlign)) {
            if (TEXT_ALIGN_LEFT.equals(item.textAlign)) {
                contentTv.setGravity(Gravity.LEFT);
            } else if (TEXT_ALIGN_CENTER.equals(item.textAlign)) {
                contentTv.setGravity(Gravity.CENTER);
            } else if (TEXT_ALIGN_RIGHT.equals(item.textAlign)) {
                contentTv.setGravity(Gravity.RIGHT);
            } else {
                if (item.type == 1) {
                    contentTv.setGravity(Gravity.CENTER);
                } else {
                    contentTv.setGravity(Gravity.NO_GRAVITY);
                }
            }
        } else {
            if (item.type == 1) {
                contentTv.setGravity(Gravity.CENTER);
            } else {
                contentTv.setGravity(Gravity.NO_GRAVITY);
            }
        }

        // normal and bold map to typefaces directly; an empty or unknown value makes type 1 rows
        // bold and other rows normal.
        if (!TextUtils.isEmpty(item.fontWeight)) {
            if (TEXT_WEIGHT_NORMAL.equals(item.fontWeight)) {
                contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else if (TEXT_WEIGHT_BOLD.equals(item.fontWeight)) {
                contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                if (item.type == 1) {
                    contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        } else {
            if (item.type == 1) {
                contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                contentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
