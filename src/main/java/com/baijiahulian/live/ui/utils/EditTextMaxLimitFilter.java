/*
 * Caps the text length of an edit field as an input filter. It trims typed or pasted text to fit
 * and shows an optional formatted toast when nothing more fits.
 */
package com.baijiahulian.live.ui.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.valravia.android.zenberix_basesdk.util.UIToastUtil;

public class EditTextMaxLimitFilter implements InputFilter {
    private final int mMax;
    private String mHint;
    private Context mContext;

    public EditTextMaxLimitFilter(Context context, int max) {
        mMax = max;
        this.mContext = context;
    }

    private void showHint() {
        if (!TextUtils.isEmpty(mHint)) {
            // The hint is used as a format string with the limit as its one argument.
            String msg = String.format(mHint, mMax);
            UIToastUtil.getInstance().showToast(mContext, msg);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the room left after removing the replaced range. With max 10, 8 chars present
        // and a pure insertion of 5, keep is 2, so only the first 2 are returned. Returning null
        // accepts the input unchanged.
        int keep = mMax - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            showHint();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // do not cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public int getMax() {
        return mMax;
    }

    public void setHintText(String message) {
        mHint = message;
    }

}
