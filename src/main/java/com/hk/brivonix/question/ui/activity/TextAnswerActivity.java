/*
 * Lets the user edit a text answer passed in through the Intent extras "id" and "content", and
 * shows a live "count/800" counter. initData fills the EditText and the counter. setupContent
 * wires the title-bar save action, which posts a QuestionEvent with the id and the current text on
 * the default EventBus and then finishes, and adds a TextWatcher that keeps the counter current.
 * Back presses go through finishHandler, which shows a discard-confirmation dialog when the text
 * differs from what was passed in. mCountColor caches the counter's current color so setTextColor
 * runs only when the color actually changes.
 */
package com.hk.brivonix.question.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.common.QuestionEventType;
import com.hk.brivonix.question.model.QuestionEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class TextAnswerActivity extends StudentBaseActivity {

    /**
     * Denominator of the counter; the counter switches to the max color only when the count equals
     * this value exactly, e.g. 800 shows mCountMaxColor while 799 shows mDefaultColor.
     */
    private static final int CONTENT_MAX_COUNT = 800;

    /**
     * Content received from the Intent, or null when that extra is absent; finishHandler compares
     * it with the edited text to decide whether to warn before leaving.
     */
    private String mStr;
    /**
     * Answer id echoed back in the saved event; stays 0 when the Intent lacks the "id" extra.
     */
    private int mId;

    /**
     * Color currently applied to the counter, compared before each change so the TextView is only
     * updated on a switch between the default and max colors.
     */
    private int mCountColor;
    private int mCountMaxColor;
    private int mDefaultColor;

    /*
        动态改变字数
        传入 当前输入的字数
     */
    private void contentCountChange(int count) {
        // Example: a count of 800 sets the text to "800/800" and switches to mCountMaxColor, and a
        // later count of 799 switches back to mDefaultColor.
        TextView tv = (TextView) viewQuery.id(R.id.question_activity_text_answer_count).view();
        tv.setText(count + "/" + CONTENT_MAX_COUNT);
        if (count == CONTENT_MAX_COUNT) {
            // 改成最大字数的颜色
            if (mCountColor != mCountMaxColor) {
                mCountColor = mCountMaxColor;
                tv.setTextColor(mCountColor);
            }
        } else {
            // 否则恢复之前的颜色
            if (mCountColor != mDefaultColor) {
                mCountColor = mDefaultColor;
                tv.setTextColor(mCountColor);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_activity_text_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // len stays 0 when no content was passed, so the counter starts at "0/800".
        int len = 0;
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getIntExtra("id", 0);
            mStr = intent.getStringExtra("content");
        }
        // Both colors are resolved before contentCountChange runs below, because that method
        // compares against them.
        mDefaultColor = getResources().getColor(R.color.resource_library_999999);
        mCountColor = mDefaultColor;
        mCountMaxColor = getResources().getColor(R.color.resource_library_F14A41);

        if (!TextUtils.isEmpty(mStr)) {
            viewQuery.id(R.id.question_activity_text_answer_txt).text(mStr);
            len = mStr.length();
        }
        // Sets the initial counter text, which is shown even when no content was passed.
        contentCountChange(len);
    }

    @Override
    public void onBackPressed() {
        // finishHandler returns true when it has shown the discard dialog; the default back
        // behaviour is then skipped and only the dialog's confirm button finishes the activity.
        if (!finishHandler()) {
            super.onBackPressed();
        }
    }

    /*满足销毁条件返回 true 弹窗*/
    private boolean finishHandler() {
        String content = viewQuery.id(R.id.question_activity_text_answer_txt).view(EditText.class).getText().toString();
        // Both empty leaves normally; no original but typed text warns; an original that differs
        // from the current text warns; unchanged text leaves normally.
        if (TextUtils.isEmpty(mStr) && TextUtils.isEmpty(content)) {
            return false;
        } else if (TextUtils.isEmpty(mStr) && !TextUtils.isEmpty(content)) {
            showDlg();
            return true;
        } else if (!TextUtils.isEmpty(mStr) && !mStr.equals(content)) {
            showDlg();
            return true;
        }
        return false;
    }

    private void showDlg() {
        // The left button only closes the dialog through autoClose; the right button finishes
        // without posting any event, so the edit is discarded.
        DialogFactory
                .newTipBuilder()
                .title(getString(R.string.question_tip))
                .content(getString(R.string.question_do_you_want_to_discard_the_editor_answer))
                .left(getString(R.string.question_cancel))
                .right(getString(R.string.question_confirm))
                .autoClose(true)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        finish();
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    protected void setupContent(ViewQuery v) {
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        setTitleResource(R.string.question_edit_answer);
        setRightResource(R.string.question_save);
        setRightColor(getResources().getColor(R.color.resource_library_FF5F00));
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*点击保存*/
                String str = viewQuery.id(R.id.question_activity_text_answer_txt).view(EditText.class).getText().toString();
                // Save posts the current text whether or not it changed; subscribers read it under
                // the "id" and "content" keys.
                QuestionEvent event = new QuestionEvent(QuestionEventType.ACTION_QUESTION_ANSWER);
                event.writeInt("id", mId);
                event.writeString("content", str);
                EventBus.getDefault().post(event);
                finish();
            }
        });

        viewQuery.id(R.id.question_activity_text_answer_txt)
                .view(EditText.class)
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // s.length() counts UTF-16 chars, so the counter shows characters rather
                        // than bytes.
                        int len = s.length();
                        contentCountChange(len);
                    }
                });
    }
}
