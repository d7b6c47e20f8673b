/*
 * Hosts a text editor with a live character counter and a done button, inflated into this
 * LinearLayout and reached through a ViewQuery bound to the inflated layout. setContent sets both
 * the editor text and the baseline that isModify and the send callback compare against. Pressing
 * done checks the text against the allow-empty flag and the mMin to mMax length range, showing a
 * bottom toast for a length problem, and otherwise reports the text to the listener with whether
 * it differs from the baseline.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.util.ViewQuery;

public class EditContentView extends LinearLayout {
    private LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private ViewQuery $;
    /**
     * Baseline text from the last setContent call; null until then.
     */
    private String mContent;
    private boolean isAllowEmpty;
    private int mMax = 50;
    private int mMin = 15;

    public EditContentView(Context context) {
        this(context, null);
    }

    public EditContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 获取输入的内容
     */
    public String getContent() {
        return $.id(R.id.practice_view_edit_content_et).view(EditText.class).getText().toString();
    }

    /**
     * setContentView must run first, because every later lookup goes through $, which it assigns.
     */
    public void init() {

        setContentView(R.layout.practice_view_edit_content);
        final EditText editText = (EditText) $.id(R.id.practice_view_edit_content_et).view();
        editText.requestFocus();
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(Integer.MAX_VALUE);


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows length over maximum, e.g. 12/50 with the default maximum; a later
                // setContentMax shows up only on the next text change or setContent.
                int len = s.toString().length();
                $.id(R.id.practice_view_edit_content_count_tip).text(len + "/" + mMax);
            }
        });

        $.id(R.id.practice_view_edit_content_done).clicked(v -> {
            String temp = editText.getText().toString();
            // Empty text passes this check only when empty input is allowed, and then still meets
            // the length checks, so with the default minimum of 15 it gets the minimum-length tip.
            if (!isAllowEmpty && TextUtils.isEmpty(temp)) {
                return;
            } else if (temp.length() < mMin) {
                showToast(getContext().getString(R.string.practice_edit_content_ge_tip, mMin));
                return;
            } else if (temp.length() > mMax) {
                showToast(getContext().getString(R.string.practice_edit_content_le_tip, mMax));
                return;
            }
            if (mOnSendClickListener != null) {
                if (TextUtils.equals(temp, mContent)) {
                    mOnSendClickListener.onSend(temp, false);
                } else {
                    mOnSendClickListener.onSend(temp, true);
                }
            }
        });
    }

    /**
     * TextUtils.equals treats null and an empty string as different, so before any setContent call
     * an empty editor still counts as modified.
     */
    public boolean isModify() {
        return !TextUtils.equals(mContent, $.id(R.id.practice_view_edit_content_et).view(EditText.class).getText().toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setAllowEmpty(boolean allowEmpty) {
        isAllowEmpty = allowEmpty;
    }

    /**
     * setText already fires the watcher; the counter is then set again from len, which is 0 for
     * null content, and the cursor moves to the end of the text.
     */
    public void setContent(String content) {
        EditText editText = (EditText) $.id(R.id.practice_view_edit_content_et).view();
        int len = content == null ? 0 : content.length();
        editText.setText(content);
        this.mContent = content;
        editText.setSelection(editText.getText().length());
        $.id(R.id.practice_view_edit_content_count_tip).text(len + "/" + mMax);
    }

    public void setContentMax(int max) {
        mMax = max;
    }

    public void setContentMin(int min) {
        mMin = min;
    }

    /**
     * 设置内容
     */
    public void setContentView(int layout) {
        // Inflates without a parent and applies MATCH_PARENT params explicitly; each call adds
        // another child and rebinds $ to the newest one.
        View contentView = LayoutInflater.from(getContext()).inflate(layout, null);
        contentView.setLayoutParams(params);
        addView(contentView);
        $ = ViewQuery.with(contentView);
    }

    public void setHint(String hint) {
        $.id(R.id.practice_view_edit_content_et).view(EditText.class).setHint(hint);
    }

    private OnSendClickListener mOnSendClickListener;

    public void setOnSendClickListener(OnSendClickListener listener) {
        mOnSendClickListener = listener;
    }

    /**
     * Passes the application context, so a Toast first created from here holds that context rather
     * than the hosting screen.
     */
    public void showToast(String message) {
        CustomToast.makeBottomToast(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    public interface OnSendClickListener {
        void onSend(String content, boolean isModified);
    }
}
