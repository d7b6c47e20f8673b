/*
 * Shows an HTML string as styled text in a TextView, clearing the view when the string is null or
 * empty.
 */
package com.hk.brivonix.bizbase.util;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class HtmlTextUtil {

    public static void showHtmlText(TextView textView, String htmlText) {
        if(!TextUtils.isEmpty(htmlText)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above, compact mode with single line breaks after paragraphs and
                // list items avoids the blank lines legacy mode puts between blocks.
                textView.setText(Html.fromHtml(htmlText,Html.FROM_HTML_MODE_COMPACT|Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM|Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            } else {
                textView.setText(Html.fromHtml(htmlText));
            }
        }else {
            textView.setText("");
        }

    }
}
