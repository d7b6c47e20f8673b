/*
 * Single-line editing screen that is set up entirely from Intent extras: value, hintText, title,
 * maxLength and tips. On save, the trimmed text is validated by rules chosen by the title. It is
 * then sent to savePersonalInfo as realname, after a confirm dialog, when a tips extra is present,
 * and as nickname otherwise. A successful save returns the field's text to the caller as the value
 * extra with RESULT_OK. A violation error code opens a prompt dialog for the two known titles;
 * other non-empty errors are toasted.
 */
package com.hk.brivonix.bizbase.ui.personInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.util.NetworkMsgUtil;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;

public class EditTextActivity extends StudentBaseActivity implements View.OnClickListener, TextWatcher {
    private EditText editText;
    private ImageView cleanButton;
    private TextView saveButton;
    /**
     * Set only when the Intent has a tips extra. A non-empty value sends saves down the realname
     * path with a confirm dialog, and it becomes that dialog's content.
     */
    private String tips;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_edittext;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void setupContent(ViewQuery $) {
        setDefaultLeftIcon();

        editText = (EditText) findViewById(R.id.activity_editText);
        cleanButton = (ImageView) findViewById(R.id.bizbase_activity_edit_personalInfo_clean);
        saveButton = (TextView) findViewById(R.id.bizbase_activity_edit_personalInfo_save);
        TextView tipsText = findViewById(R.id.bizbase_activity_edit_tips);

        // This setText runs before registerListener, so afterTextChanged does not fire for the
        // initial value. The clear button's visibility and the save button's state are therefore
        // set here or left as the layout has them.
        editText.setText(getIntent().getStringExtra("value"));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("value"))) {
            cleanButton.setVisibility(View.VISIBLE);
        }
        editText.setHint(getIntent().getStringExtra("hintText"));
        setTitleString(getIntent().getStringExtra("title"));
        if (getIntent().hasExtra("maxLength")) {
            int maxLength = getIntent().getIntExtra("maxLength", 0);
            // The 0 default is never used because hasExtra is checked first. setFilters replaces
            // any filters the EditText already had.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (getIntent().hasExtra("tips")) {
            tips = getIntent().getStringExtra("tips");
            tipsText.setVisibility(View.VISIBLE);
            // The shown tip text is fixed. The tips extra's own text is used only in the confirm
            // dialog.
            tipsText.setText("注：编辑后不能再次修改");
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested so the field is ready for typing as soon as the screen opens.
        editText.requestFocus();

        registerListener();

    }

    /**
     * Returns the current field text, not trimmed, to the caller and closes the screen. It is
     * called only after the server save succeeds.
     */
    private void complete() {
        Intent data = new Intent();
        data.putExtra("value", editText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }


    private void registerListener() {
        editText.addTextChangedListener(this);
        cleanButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void showSensitivePromptDialog(String msg) {
        DialogFactory.newTipBuilder()
                .tag("compliance_dialog")
                .content(msg)
                .autoClose(true)
                .show(getSupportFragmentManager());
    }

    /**
     * saveType decides which profile field the server saves, so the name only fits the realname
     * and nickname callers. The progress dialog is dismissed before either callback does anything
     * else.
     */
    private void updateName(String saveType, Object value) {
        showProgressDialog();
        BizBaseApi.savePersonalInfo(this, saveType, value, new ApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, String errMsg, String errUrl) {
                dismissProgressDialog();
                complete();
            }

            @Override
            public void onFailed(int errNo, String error) {
                dismissProgressDialog();
                // A violation error shows its cleaned message only when the title is 编辑真实姓名 or
                // 编辑昵称. With any other title the error is silently dropped.
                if (errNo == BizBaseConst.ApiConst.INFO_VIOLATION_CODE) {
                    if ("编辑真实姓名".equals(getIntent().getStringExtra("title"))) {
                        showSensitivePromptDialog(NetworkMsgUtil.getRealMsg(error));
                    } else if ("编辑昵称".equals(getIntent().getStringExtra("title"))) {
                        showSensitivePromptDialog(NetworkMsgUtil.getRealMsg(error));
                    }
                } else if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bizbase_activity_edit_personalInfo_save) {

            // Only the trimmed text is validated and sent to the server.
            String name = editText.getText().toString() == null ? "" : editText.getText().toString().trim();

            if (verifyNameValid(name)) {
                // Example: with tips set, tapping the right button (确定) saves realname, and
                // tapping the left one saves nothing. Without tips, the text is saved as nickname
                // whatever the title.
                if (!TextUtils.isEmpty(tips)) {
                    DialogFactory.newTipBuilder()
                            .left("取消")
                            .leftStyle(R.style.TextBlack18N)
                            .right("确定")
                            .touchOutside(false)
                            .rightStyle(R.style.TextOrange18N)
                            .content(tips)
                            .autoClose(true)
                            .rightClickListener((OnButtonClickListener & Serializable) dialog -> {
                                updateName("realname", name);
                            })
                            .show(getSupportFragmentManager());
                } else {
                    updateName("nickname", name);
                }
            }

        } else if (v.getId() == R.id.bizbase_activity_edit_personalInfo_clean) {
            // Clearing triggers afterTextChanged, which hides the clear button and disables save.
            editText.setText("");
        }
    }

    /**
     * Checks are chosen by the title extra. For 编辑真实姓名 the name must be non-empty and made only of
     * CJK ideographs in the range U+4E00 to U+9FA5, ASCII letters, digits or ·, so "A1" passes but
     * "Tom Lee" fails on the space. For 编辑昵称 only non-emptiness is checked, and any other title
     * always passes.
     */
    private boolean verifyNameValid(String name) {
        if ("编辑真实姓名".equals(getIntent().getStringExtra("title"))) {
            if (name.equals("")) {
                showToast("真实姓名不能为空");
                return false;
            }
            if (!name.matches("^[\u4e00-\u9fa5a-zA-Z0-9·]*")) {
                showToast("姓名只支持字母、·、和中文");
                return false;
            }
        } else if ("编辑昵称".equals(getIntent().getStringExtra("title"))) {
            if (name.equals("")) {
                showToast("用户昵称不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field disables save. Whitespace-only text still enables it; trimming then gives
        // "", which is rejected only for the two known titles.
        if (editable != null && editable.length() > 0) {
            cleanButton.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);
        } else {
            cleanButton.setVisibility(View.INVISIBLE);
            saveButton.setEnabled(false);
        }
    }

}
