/*
 * Feedback screen where the user types feedback text and a contact phone number and can attach
 * images. It can also open online support or dial a support number. The send button is enabled
 * only while both text fields are non-empty. For a logged-in user the phone field is prefilled
 * with a masked copy of the stored mobile. On send, a masked value is swapped back for the real
 * number before the feedback, network details and image ids and URLs are posted. A support number
 * fetched at startup replaces the built-in one once it arrives.
 */
package com.hk.brivonix.bizbase.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.setting.model.CustomerTelModel;
import com.hk.brivonix.bizbase.view.AddImageView;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.interfaces.WaiterEntry;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.SoftInputUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

@Route(path = "/bizbase/feedBack")
public class FeedbackActivity extends StudentBaseActivity implements View.OnClickListener, WaiterEntry {
    private MajorButton btnSend;
    private LinearLayout llKefu, llPhoneCall;
    private EditText editContact, editContent;
    private TextView txtCount;
    private AddImageView addImageView;
    /**
     * True while the contact field still shows the masked prefilled number; the first touch on the
     * field clears both the flag and the text.
     */
    private boolean mShouldClearPhone;
    /**
     * Support number from the server; it stays null until the request succeeds with a non-empty
     * phone.
     */
    private String tel_number;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_feedback;
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        initView();

        registerListener();

        // The request is asynchronous, so a call tapped before it returns uses the string-resource
        // number.
        getCustomerTel();

        //手机输入框点击输入键盘不收起
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarEnable(false)
                .init();
    }

    private void callPhone(){
        // Falls back to the built-in number whenever the server number is null or empty.
        String number = TextUtils.isEmpty(tel_number) ? this.getResources().getString(R.string.bizbase_serviceTel) : tel_number;
        DialogFactory.newTipBuilder()
                .left("取消").leftStyle(R.style.TextBlack18N)
                .right("呼叫").touchOutside(false)
                .rightStyle(R.style.TextOrange18N)
                .content(number).autoClose(true)
                .rightClickListener((OnButtonClickListener & Serializable)
                        fragment -> CommonJumper.openCallPhone(FeedbackActivity.this, number)).show(getSupportFragmentManager());
    }

    /**
     * Reports whether the text is taller than its visible area and not pinned at an edge, so the
     * touch listener knows when to keep the scroll gesture from the parent.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //尚未完成布局时无法判断
        if (editText.getLayout() == null) {
            return false;
        }
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content that exactly fits the view has nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }
        // For example, content 300 px tall in a 200 px viewport gives difference 100; scrollY 0 is
        // below 99, so it returns true.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void getCustomerTel() {
        BizBaseApi.getCustomerTel(this, new ApiListener() {
            @Override
            public void onSuccess(Object o, String requestUrl, String traceId) {
                // The untyped listener hands back Object; this assumes the API delivers a
                // CustomerTelModel.
                CustomerTelModel customerTelModel = (CustomerTelModel) o;
                // An empty phone keeps the previous value, and onFailed does nothing, so the
                // fallback number stays in effect.
                if (!TextUtils.isEmpty(customerTelModel.phone)) {
                    tel_number = customerTelModel.phone;
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
            }
        });
    }

    /**
     * Joins the uploaded images' storage ids with ":", e.g. ["a","b"] builds "a:b:" and the
     * trailing separator is removed to give "a:b"; no ids gives "".
     */
    private String getStorageIds() {
        List<String> ids = addImageView.getStorageIds();
        StringBuilder storageIds = new StringBuilder();
        if (ids != null && ids.size() > 0) {
            for (String s : ids) {
                storageIds.append(s).append(":");
            }
            // Safe only inside the non-empty branch, where at least one separator was appended.
            storageIds.delete(storageIds.length() - 1, storageIds.length());
        }
        return storageIds.toString();
    }

    /**
     * Same joining as getStorageIds but with "," as the separator.
     */
    private String getPhotoUrls() {
        List<String> photoUrls = addImageView.getPhotoUrls();
        StringBuilder photos = new StringBuilder();
        if (photoUrls != null && photoUrls.size() > 0) {
            for (String s : photoUrls) {
                photos.append(s).append(",");
            }
            photos.delete(photos.length() - 1, photos.length());
        }
        return photos.toString();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setDefaultLeftIcon();
        setTitleString("帮助与反馈");
        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.collapseSoftInputMethod(FeedbackActivity.this);
                FeedbackActivity.this.finish();
            }
        });

        btnSend = findViewById(R.id.activity_feedback_btn_send);
        // Starts disabled because both fields begin empty; the two text watchers below re-enable
        // it.
        btnSend.setEnabled(false);

        llKefu = findViewById(R.id.activity_feedback_ll_kefu);
        llPhoneCall = findViewById(R.id.activity_feedback_ll_phoneCall);
        editContact = findViewById(R.id.activity_feedback_edit_contact);
        editContent = findViewById(R.id.activity_feedback_edit_content);
        txtCount = findViewById(R.id.activity_feedback_txt_count);
        addImageView = findViewById(R.id.activity_feedback_add_image);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editContactString = "";
                if (editContact.getText() != null) {
                    editContactString = editContact.getText().toString();
                }
                // Each watcher checks its own text plus the other field's, so the button tracks
                // both fields whichever one changes.
                btnSend.setEnabled(s.length() > 0 && editContactString.length() > 0);
                // Shows the current length over 255 and is updated only from the content field.
                txtCount.setText(s.toString().length() + "/255");
            }
        });
        editContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editContentString = "";
                if (editContent.getText() != null) {
                    editContentString = editContent.getText().toString();
                }
                btnSend.setEnabled(s.length() > 0 && editContentString.length() > 0);
            }
        });
        // When the content field can scroll, the parent is told not to intercept touches until
        // ACTION_UP, so dragging scrolls the text instead of the page.
        editContent.setOnTouchListener((v, event) -> {
            if (canVerticalScroll(editContent)) {
                //在onTouch中禁止父亲分发事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //在ACTION_UP中允许父亲分发事件
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // Returning false lets the EditText still handle the touch itself (cursor, focus,
            // scrolling).
            return false;
        });
        /**
         * 获取用户的手机号
         */
        UserModel userModel = UserHolderUtil.getUserHolder().getUser();
        if (UserHolderUtil.getUserHolder().checkLogin() && userModel != null) {
            String phone = userModel.mobile;
            if (!TextUtils.isEmpty(phone)) {
                // Masks the middle four digits, e.g. "12345678901" (length 11) uses the pattern
                // (\d{3})\d{4}(\d{4}) and gives "123 **** 8901"; the flag is set whenever the
                // length is at least 7.
                if (phone.length() >= 7) {
                    mShouldClearPhone = true;
                    phone = phone.replaceAll(String.format(Locale.US, "(\\d{3})\\d{4}(\\d{%d})", phone.length() - 7), "$1 **** $2");
                }
                editContact.setText(phone);
            }
        }

        // The first touch on a masked number wipes it so the user types a fresh one. The flag is
        // cleared there, so later touches leave the field alone.
        if (mShouldClearPhone) {
            editContact.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mShouldClearPhone) {
                        mShouldClearPhone = false;
                        editContact.setText("");
                    }
                    return false;
                }
            });
        }

    }

    private void registerListener() {
        btnSend.setOnClickListener(this);
        llKefu.setOnClickListener(this);
        llPhoneCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; the three views are the ones wired in registerListener.
        if (v.getId() == R.id.activity_feedback_ll_kefu) {
            //呼叫在线客服
            CommonJumper.openWaiter(this);
        } else if (v.getId() == R.id.activity_feedback_ll_phoneCall) {
            //拨打电话
            callPhone();
        } else if (v.getId() == R.id.activity_feedback_btn_send) {
            //反馈内容为空回显提示
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                // Validation runs in a fixed order and stops at the first problem, so only one
                // toast shows per tap.
                showToast("请输入反馈内容");
                return;
            }

            //校验输入的手机号
            String phoneNumber = editContact.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("请输入手机号");
                return;
            }

            // Seven characters is also the minimum length at which the prefilled number gets
            // masked.
            if (phoneNumber.length() < 7) {
                showToast("请输入正确的手机号");
                return;
            }

            // Failed uploads are reported before uploads still in progress; either one blocks
            // sending.
            if (addImageView.hasUploadFailed()) {
                showToast("有上传失败的图片的，请重新上传");
                return;
            }

            if (addImageView.hasUploading()) {
                showToast("有图片正在上传，请稍后");
                return;
            }
            // The progress dialog is shown only after every check passes, so the early returns
            // never leave a dialog open.
            showProgressDialog();

            // A "*" means the masked prefill is still in the field, so the real mobile is read
            // from the user holder; with no user, an empty string is sent.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("*")) {
                UserModel userModel = UserHolderUtil.getUserHolder().getUser();
                if(userModel != null) {
                    phoneNumber = userModel.mobile;
                } else {
                    phoneNumber = "";
                }
            }
            // Content is trimmed here just as in the emptiness check, so the text sent matches the
            // text that was validated.
            BizBaseApi.feedback(this, UserHolderUtil.getUserHolder().getAutoAuth(),
                    editContent.getText().toString().trim(), phoneNumber,
                    NetworkStatusUtil.getProvidersName(FeedbackActivity.this),
                    NetworkStatusUtil.getNetworkTypeName(FeedbackActivity.this),
                    getStorageIds(), getPhotoUrls(), new ApiListener() {
                        @Override
                        public void onSuccess(Object o, String requestUrl, String traceId) {
                            // The dialog is dismissed on both outcomes; only success closes the
                            // screen.
                            dismissProgressDialog();
                            // The untyped listener's result is assumed to be a ResultModel, whose
                            // message is shown to the user.
                            ResultModel resultModel = (ResultModel) o;
                            showToast(resultModel.message);
                            finish();
                        }

                        @Override
                        public void onFailed(int errorCode, String reason) {
                            dismissProgressDialog();
                            showToast(reason);
                        }
                    });
        }
    }

    /**
     * WaiterEntry callbacks reuse the activity's progress dialog while online support is opening.
     */
    @Override
    public void showWaiterLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissWaiterLoading() {
        dismissProgressDialog();
    }

    /**
     * Returns the activity itself as the context for the WaiterEntry.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
