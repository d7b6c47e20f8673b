/*
 * Sets a TextView to the rendered form of an HTML string, using the Html.fromHtml overload suited
 * to the platform level; a null or empty string clears the view.
 */
package com.hk.brivonix.study.util;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class HtmlTextUtil {

    /**
     * 显示html文本
     */
    public static void showHtmlText(TextView tv, String htmlText){
        if (!TextUtils.isEmpty(htmlText)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                tv.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
            else
                tv.setText(Html.fromHtml(htmlText));
        }else{
            tv.setText("");
        }
    }
}
