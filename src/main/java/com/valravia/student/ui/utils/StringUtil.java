/*
 * Static helpers that format text for display: prices as styled spans, question text with its ends
 * trimmed, and a course title with a tag-styled label in front. The price helpers read strings,
 * colours and sizes through the application-wide AppContext instance.
 */
package com.valravia.student.ui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.viewsupport.TagSpan;

public class StringUtil {

    /**
     * 格式化金额
     */
    public static CharSequence priceFormat(float price) {
    	// A positive price becomes the currency string followed by the number, all in red. Zero or
    	// a negative price becomes the free text, in green.
    	AppContext context = AppContext.getInstance();
        Spannable spannable;
        if (price > 0) {
            int priceInt = (int) price;
            // Whole values drop the ".0" that String.valueOf(float) would add: 12.0f gives
            // priceInt 12 and a difference of 0, so the text ends in "12"; 12.5f keeps "12.5".
            if (price - priceInt == 0) {
                spannable = new SpannableString(context.getString(R.string.common_rmb) + String.valueOf(priceInt));
            } else {
                spannable = new SpannableString(context.getString(R.string.common_rmb) + String.valueOf(price));
            }
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_600)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
        } else {
            spannable = new SpannableString(context.getString(R.string.common_free));
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 格式化金额
     */
    public static CharSequence priceFormat(float price,int currencySize,int priceSize) {
    	AppContext context = AppContext.getInstance();
        Spannable spannable;
        if (price > 0) {
            int priceInt = (int) price;
            if (price - priceInt == 0) {
                spannable = new SpannableString(context.getString(R.string.common_rmb) + String.valueOf(priceInt));
            } else {
                spannable = new SpannableString(context.getString(R.string.common_rmb) + String.valueOf(price));
            }
            // The first character is sized with currencySize and the rest with priceSize, both in
            // pixels. This assumes a one-character currency string. This overload sets no colour
            // on positive prices.
            spannable.setSpan(new AbsoluteSizeSpan(currencySize),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(priceSize), 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
        } else {
            spannable = new SpannableString(context.getString(R.string.common_free));
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(priceSize),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 去掉问题首尾换行/空格
     */
    public static String spaceEnterFormat(String content) {
        // A null or empty input becomes an empty string before any other checks.
        content = TextUtils.isEmpty(content) ? "" : content.trim();
        // When the trimmed text ends with a backslash followed by n, its last character is removed
        // and the result is trimmed again.
        if (content.endsWith("\\n")) {
            content = content.substring(0, content.length() - 1);
            content = TextUtils.isEmpty(content) ? "" : content.trim();
        }

        return content;
    }

	
	public static SpannableStringBuilder getCourseLabelSpannable(Context mContext, String originTagStr, String title){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// A null or empty tag gives the title alone. Otherwise the TagSpan covers only indices 0
		// to the tag length, so the title that follows keeps plain styling.
		if(!TextUtils.isEmpty(originTagStr)){
			builder.append(originTagStr);
			builder.append(title);
			builder.setSpan(new TagSpan(mContext, R.drawable.rect_angle_blue700, R.color.green_500, 10, 3, 0, 5), 0, originTagStr.length(), 0);
		}else{
			builder.append(title);
		}
		
		return builder;
	}
	
}
