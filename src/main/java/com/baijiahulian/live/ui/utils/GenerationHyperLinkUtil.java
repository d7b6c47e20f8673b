/*
 * Scans a TextView's current text with the platform's web URL pattern and wraps every match in a
 * WzzbClickSpan that carries the matched string and the listener. Only when at least one match
 * exists does it replace the text, set the link color and install LinkMovementMethod so that the
 * spans receive taps.
 */
package com.baijiahulian.live.ui.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * 把文字里的网址变成可点击的链接，点击时把网址交给监听
 */
public class GenerationHyperLinkUtil {

    public interface OnLinkClickListener {
        void click(String url);
    }

    public static void generationLink(TextView textView, int linkColor, OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            spannable.setSpan(new WzzbClickSpan(matcher.group(), listener), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // Text without any URL is left untouched, including its color and movement method.
        if (found) {
            textView.setLinkTextColor(linkColor);
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
