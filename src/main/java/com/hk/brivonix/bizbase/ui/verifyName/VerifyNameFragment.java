/*
 * Collects a real name and an ID number and enables the verify button only when both are non-empty
 * after spaces are removed. It sends them to a VerifyNamePresenter created in bindViews. The
 * presenter answers through onVerifySuccess or onVerifyFail. On success, model.blurryName and
 * model.blurryidNumber are packed under "verify" and posted as a BizbaseEvent, so the hosting
 * activity swaps in the detail screen. On failure, a non-cancelable warning dialog is shown. As a
 * WaiterEntry it serves the contact-support link, mapping the loading callbacks to the progress
 * dialog.
 */
package com.hk.brivonix.bizbase.ui.verifyName;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.dialogFragment.WarningDialogFragment;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyCodeModel;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.zenvenix.common.interfaces.WaiterEntry;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class VerifyNameFragment extends StudentBaseFragment implements VerifyNameContract.View, WaiterEntry {

    /**
     * Created in bindViews; onDestroy calls destroy on it, so it assumes bindViews has run.
     */
    private VerifyNameContract.Presenter mPresenter;
    private ImageView mNameClear;
    private ImageView mIDClear;
    private EditText mNameEditText;
    private EditText mIDNumberEditText;
    private TextView mVerifyButton;
    /**
     * Field text with spaces removed, or null when the field is empty; these values, not the
     * EditText contents, go to the presenter.
     */
    private String mName;
    private String mIDNumber;

    public static VerifyNameFragment newInstance() {
        return new VerifyNameFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_verify_name;
    }

    @Override
    protected void initData() {
    }

    /**
     * Cancels any pending request so no result is delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Override
    public void onVerifySuccess(VerifyCodeModel model) {
        // Closes the dialog opened by the verify click; onVerifyFail does the same.
        dismissProgressDialog();
        Bundle bundle = new Bundle();
        VerifyNameModel verifyNameModel = new VerifyNameModel();
        verifyNameModel.realName = model.blurryName;
        verifyNameModel.idNumber = model.blurryidNumber;
        // "verify" is the key VerifyNameDetailFragment reads and VerifyNameActivity checks in its
        // extras.
        bundle.putSerializable("verify", verifyNameModel);
        CommonEvent event = new BizbaseEvent(BizBaseEventType.VERIFY_FRAGMENT_TRANSATION);
        event.setData(bundle);
        // This fragment never switches screens itself; VerifyNameActivity handles this event type
        // by replacing it with the detail fragment.
        EventBus.getDefault().post(event);
    }

    private void updateButton(boolean isValid) {
        mVerifyButton.setEnabled(isValid);
    }

    @Override
    public void onVerifyFail(String message) {
        // When detached, nothing happens at all, including no dismissal of the progress dialog.
        if (getActivity() != null) {
            dismissProgressDialog();
            WarningDialogFragment warningDialogFragment =
                    WarningDialogFragment.newInstance(message);
            warningDialogFragment.setCancelable(false);
            // Allowing state loss lets a late network callback still show the dialog; the child
            // manager ties it to this fragment.
            warningDialogFragment.showAllowingStateLoss(
                    getChildFragmentManager(), "warning");
        }
    }

    /**
     * Both WaiterEntry loading callbacks reuse this fragment's progress dialog.
     */
    @Override
    public void showWaiterLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissWaiterLoading() {
        dismissProgressDialog();
    }

    @Override
    protected void bindViews(ViewQuery query) {
        mNameEditText = query.id(R.id.fragment_verify_name_edit_name).view(EditText.class);
        mIDNumberEditText = query.id(R.id.fragment_verify_name_edit_id).view(EditText.class);
        mVerifyButton = query.id(R.id.fragment_verify_name_verify).view(TextView.class);

        mNameClear = query.id(R.id.fragment_verify_name_edit_name_clear).view(ImageView.class);
        mIDClear = query.id(R.id.fragment_verify_name_edit_id_clear).view(ImageView.class);

        // The button starts disabled; only the two text watchers enable it.
        mVerifyButton.setEnabled(false);

        query.id(R.id.fragment_verify_name_contrat_kefu).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment, which implements WaiterEntry, so the loading callbacks
                // below can be driven.
                CommonJumper.openWaiter(VerifyNameFragment.this);
            }
        });

        mNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged, which nulls mName, hides the icon and
                // disables the button.
                mNameEditText.setText("");
            }
        });

        mIDClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIDNumberEditText.setText("");
            }
        });

        mVerifyButton.setEnabled(false);

        mPresenter = new VerifyNamePresenter(this);

        mNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while focused and non-empty, so moving focus away
                // hides it.
                if (hasFocus && null != mNameEditText.getText() && mNameEditText.getText().length() > 0) {
                    mNameClear.setVisibility(View.VISIBLE);
                } else {
                    mNameClear.setVisibility(View.GONE);
                }
            }
        });

        mIDNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && null != mIDNumberEditText.getText() && mIDNumberEditText.getText().length() > 0) {
                    mIDClear.setVisibility(View.VISIBLE);
                } else {
                    mIDClear.setVisibility(View.GONE);
                }
            }
        });

        // Caps raw input at 20 characters before spaces are stripped, so 20 typed characters
        // including 2 spaces leave an 18-character mName.
        mNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text makes the field bold and shows the clear icon whatever the focus;
                // emptying it reverts both.
                if (null != s && s.toString().length() != 0) {
                    mNameEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mNameClear.setVisibility(View.VISIBLE);
                    //去除空格
                    mName = s.toString().replace(" ", "");
                } else {
                    mName = null;
                    mNameClear.setVisibility(View.GONE);
                    mNameEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Both values must be non-empty; for example, "a b" becomes "ab" but with
                // mIDNumber still null the button stays disabled, and input of only spaces strips
                // to "" and also disables it.
                updateButton(!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIDNumber));
            }
        });

        // ID input is capped at 18 raw characters, spaces included.
        mIDNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mIDNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && s.toString().length() != 0) {
                    mIDNumberEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mIDClear.setVisibility(View.VISIBLE);
                    //去除空格
                    mIDNumber = s.toString().replace(" ", "");
                } else {
                    mIDNumber = null;
                    mIDNumberEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mIDClear.setVisibility(View.GONE);
                }

                // Same rule as the name watcher, written as if/else; the two must stay in step or
                // typing order would change the button state.
                if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mIDNumber)) {
                    updateButton(false);
                } else {
                    updateButton(true);
                }
            }
        });

        mVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the presenter calls back into onVerifySuccess or
                // onVerifyFail.
                showProgressDialog();
                // Normally reached only while the button is enabled, so both values are non-empty
                // here.
                mPresenter.verifyName(getContext(), mName, mIDNumber);
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("根据《教育部等六部门关于规范校外线上培训的实施意见》，为保障您进行实名认证的自由权利，您可以在本平台输入您的身份证号码进行实名认证。您的身份证号将仅用于实名认证。");
        // 加粗样式
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 54, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 红色样式
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Bold and red cover the same range 54 to 59, end exclusive, so editing the text above
        // shifts which characters are highlighted.
        spannableStringBuilder.setSpan(colorSpan, 54, 59, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The styled text is put on the R.id.tips view.
        query.id(R.id.tips).text(spannableStringBuilder);
    }
}
