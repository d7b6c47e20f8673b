/*
 * A phone-number input built from a country code label, a text field and a delete view, all
 * inflated into this LinearLayout. As the user types, the text watcher rewrites the field into
 * groups of three, four and four characters separated by spaces, and caps its length by country
 * code. Tapping the label opens a country chooser through the Activity passed to setActivity. The
 * chosen code comes back through callBack, which updates the label and the length rule used by
 * later edits.
 */
package com.hk.brivonix.login.ui.view.edit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.route.LoginJumper;

public class PhoneEditText extends LinearLayout implements OnGetPhoneCodeCallBack {
    private TextView mCountryCodeText;
    private View mDelete;
    private EditText mEditText;
    /**
     * Starts as +86. Only this exact value selects the 13-character cap; any other code allows 22.
     */
    private String mCountryCode = "+86";
    /**
     * Stays null until setActivity is called, and until then tapping the country code does
     * nothing.
     */
    private Activity mActivity;

    public PhoneEditText(@NonNull Context context) {
        this(context, null);
    }

    public PhoneEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.login_layout_phone_edit_text, this);
        mCountryCodeText = root.findViewById(R.id.login_layout_phone_edit_country_code);
        mEditText = root.findViewById(R.id.login_layout_phone_edit_phone);
        mDelete = root.findViewById(R.id.login_layout_phone_edit_delete);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is left alone, so clearing the text never triggers a rewrite.
                if (s == null || s.length() == 0) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // 去掉多余的空格
                for (int i = 0; i < s.length(); i++) {
                    // Every non-space character is kept, and so is whatever sits at positions 3
                    // and 8, where separators belong; a space typed anywhere else is dropped. When
                    // the rebuilt text reaches length 4 or 9 without a space there, a space goes
                    // before the last character. For example, 1381 becomes 138 1, and 13812345
                    // becomes 138 1234 5.
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Thirteen characters means eleven digits plus two separators.
                if("+86".equals(mCountryCode) && sb.length() > 13){
                    StringBuilder stringBuilder = new StringBuilder(sb.substring(0, 13));
                    mEditText.setText(stringBuilder.toString());
                    mEditText.setSelection(stringBuilder.length());
                    return;
                }else if(!"+86".equals(mCountryCode) && sb.length() > 22){
                    StringBuilder stringBuilder = new StringBuilder(sb.substring(0, 22));
                    mEditText.setText(stringBuilder.toString());
                    mEditText.setSelection(stringBuilder.length());
                    return;
                }

                // Text that already matches its formatted form is not written back. This check is
                // what stops the setText calls, which re-enter this watcher, from looping.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor starts just after the edit point and then skips the separator. A
                    // digit typed onto a space slot moves it one further, a deletion beside a
                    // space moves it back, and deleting one ordinary character moves it back one.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    // 去掉所有空格之后的字符串长度为0，此时将sb置空
                    if (sb.toString().replace(" ", "").length() == 0) {
                        sb.replace(0, sb.length(), "");
                        index = 0;
                    }
                    mEditText.setText(sb.toString());

                    // When more characters arrived than the edit's start offset, as with a paste
                    // at the front, the cursor goes to the end instead.
                    if (count > start) {
                        index = sb.length();
                    }

                    if (index <= sb.length()) {
                        mEditText.setSelection(index);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCountryCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    LoginJumper.chooseCountryCode(mActivity);
                }
            }
        });

    }

    @Override
    public void callBack(String code) {
        // Only the code is stored; the current text is not reformatted or trimmed until the next
        // edit runs the watcher.
        mCountryCode = code;
        mCountryCodeText.setText(code);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
