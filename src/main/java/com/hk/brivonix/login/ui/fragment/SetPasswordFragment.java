/*
 * Screen where the user sets a password and logs in with it. bindViews reads a MiddlewareModel
 * from the "object" argument, routes the clicks to onClick, and installs a TextWatcher and an
 * InputFilter on the password field. onClick validates the password and calls LoginApi.login with
 * the stored model fields, and loginListener reports the outcome. The watcher, the click handler
 * and the failure callback all change the inline error shown by showWrongMessage and the enabled
 * state of the next button.
 */
package com.hk.brivonix.login.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetPasswordFragment extends StudentBaseFragment implements View.OnClickListener
{

    private EditText    mPwdText;
    private ImageView   mPwdVisibleController;
    private MiddlewareModel mMiddlewareModel;
    /**
     * A failure with WRONG_PARAMS_CODE shows the message inline and disables next until the text
     * changes; any other failure is a toast. Success only hides the progress dialog, so nothing
     * here navigates away.
     */
    private ApiListener<LoginSuccessModel> loginListener = new ApiListener<LoginSuccessModel>()
    {
        @Override
        public void onFailed(int errCode, String message)
        {
            if (errCode == ErrorCode.WRONG_PARAMS_CODE)
            {
                showWrongMessage(message);
            }
            else
            {
                ToastUtils.showShortToast(message);
            }
            dismissProgressDialog();
        }

        @Override
        public void onSuccess(LoginSuccessModel data, String orginStr, String msg)
        {
            dismissProgressDialog();

        }
    };

    /**
     * Disables the next button as well as showing the message; afterTextChanged hides the text
     * again and re-enables the button once the field holds 8 or more characters.
     */
    private void showWrongMessage(String message)
    {
        viewQuery.id(R.id.login_fragment_set_password_next).enable(false);
        viewQuery.id(R.id.wrong_text).visible();
        viewQuery.id(R.id.wrong_text).text(message);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.login_set_password_fragment;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        if (R.id.login_fragment_set_password_image_close == v.getId())
        {

            NavHostFragment.findNavController(SetPasswordFragment.this).navigateUp();
        }
        else if (R.id.login_fragment_set_password_next == v.getId())
        {
            SoftInputUtils.collapseSoftInputMethod(getContext());
            String password = mPwdText.getText().toString();

            // Accepts 8 to 16 ASCII letters or digits that are neither all digits nor all letters:
            // "abc12345" passes, "12345678" and "abcdefgh" fail, and a 17-character mix fails on
            // length.
            String pwdReg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
            if (!password.matches(pwdReg))
            {
                showWrongMessage("密码格式错误");
                return;

            }
            showProgressDialog();
            // mMiddlewareModel is set in bindViews, so this relies on bindViews having run before
            // any click; phone and phoneCode are combined by ExchangeUtil.change before sending.
            LoginApi.login(getContext(),
                    "2",
                    mMiddlewareModel.code,
                    ExchangeUtil.change(mMiddlewareModel.phone, mMiddlewareModel.phoneCode),
                    password,
                    mMiddlewareModel.captcha,
                    mMiddlewareModel.unionid,
                    null,
                    0,
                    loginListener);

        }
        else if (v.getId() == R.id.login_fragment_set_pwd_visible_controller)
        {
            // The selected state tracks visibility: selected means plain text is shown, unselected
            // means masked.
            if (mPwdVisibleController.isSelected())
            {
                mPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPwdVisibleController.setSelected(false);

            }
            else
            {
                mPwdVisibleController.setSelected(true);
                mPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mPwdText.setSelection(mPwdText.getText().length());

        }
        else if (v.getId()==R.id.login_fragment_set_password_pwd_delete)
        {
            mPwdText.setText("");

        }
    }

    @Override
    protected void bindViews(final ViewQuery viewQuery)
    {
        Bundle bundle = getArguments();

        MiddlewareModel temp = null;
        if (bundle != null)
        {
            // A missing bundle leaves temp null, and it is still passed to MiddlewareModel.copy.
            temp = bundle.getParcelable("object");
        }
        mMiddlewareModel = MiddlewareModel.copy(temp);

        mPwdText = (EditText) viewQuery.id(R.id.login_fragment_set_password_pwd).view();
        mPwdVisibleController = (ImageView) viewQuery.id(R.id.login_fragment_set_pwd_visible_controller).view();
        mPwdVisibleController.setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_set_password_image_close).view(ImageView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_set_password_next).view(TextView.class).setOnClickListener(this);
        viewQuery.id(R.id.login_fragment_set_password_pwd_delete).clicked(this);


        mPwdText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                viewQuery.id(R.id.wrong_text).gone();
                if (s.toString().length() > 0)
                {
                    viewQuery.id(R.id.login_fragment_set_password_pwd_delete).visible();
                }
                else
                {
                    viewQuery.id(R.id.login_fragment_set_password_pwd_delete).gone();
                }
                // Only length is checked here; the character rules are left to the regex in
                // onClick, so a password of valid length but invalid content enables the button
                // and then fails on click.
                if (s.toString().length() >= 8)
                {
                    viewQuery.id(R.id.login_fragment_set_password_next).view().setEnabled(true);
                }
                else
                {
                    viewQuery.id(R.id.login_fragment_set_password_next).view().setEnabled(false);
                }

            }
        });

        // Posted so the keyboard is requested after the field is attached and laid out.
        mPwdText.post(() -> SoftInputUtils.openSoftInputMethod(mPwdText));
        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoftInputUtils.collapseSoftInputMethod(getContext());
            }
        });

        //过滤输入中的汉字
        List<InputFilter> inputFilterList = new ArrayList<>();
        // Existing filters, such as any set from the layout, are kept and the new filter is
        // appended, since setFilters replaces the whole array.
        Collections.addAll(inputFilterList, mPwdText.getFilters());
        InputFilter inputFilter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // Drops every char in U+4E00 to U+9FFF (CJK unified ideographs) from the inserted
                // text, so typing "a中b" inserts "ab". A non-null return always replaces the
                // source, even when nothing was removed.
                if (source != null)
                {
                    StringBuilder sb = new StringBuilder();
                    for (char c : source.toString().toCharArray())
                    {
                        if (!(c >= 0x4E00 && c <= 0x9FFF))
                        {
                            sb.append(c);
                        }
                    }
                    return sb;
                }
                return source;
            }
        };
        inputFilterList.add(inputFilter);
        mPwdText.setFilters(inputFilterList.toArray(new InputFilter[0]));
    }
}
