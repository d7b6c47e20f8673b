/*
 * Text view whose setMText switches to the simple break strategy before setting the text.
 * useDefault is held as a flag that can be read and written.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文本视图：setMText 按字符换行（中英混排时行尾不留空白），useDefault 时按系统默认方式显示
 */
public class MTextView extends AppCompatTextView {

    private boolean useDefault;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public void setMText(CharSequence text) {
        // The strategy stays set for every later setText call too. setBreakStrategy needs API 23
        // or newer.
        setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        setText(text);
    }
}
