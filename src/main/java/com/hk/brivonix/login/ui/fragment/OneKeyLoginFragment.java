/*
 * Runs a login screen that first tries to read the device's phone number through a one-key SDK,
 * then shows either a success layout (number, carrier line, one-key button) or a fallback layout
 * (enter a phone number). onCreate reads the SDK app id from manifest metadata, and the flag set
 * from it decides both whether bindViews shows the fallback at once and whether onActivityCreated
 * starts the lookup. Three LiveData streams from an activity-scoped view model drive the screen:
 * phone info picks the layout, a false one-key result sends the user to phone input, and WeChat
 * auth data routes either to a bind screen or to phone input. Every action button goes through a
 * proxy that only acts once the privacy checkbox is ticked, and otherwise shakes a hint bubble.
 */
package com.hk.brivonix.login.ui.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.manager.OneKeyManager;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.model.OneKeyLoginSdkModel;
import com.hk.brivonix.login.model.WeChatLoginModel;
import com.hk.brivonix.login.util.WeiXinUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.WebPageParams;

public class OneKeyLoginFragment extends StudentBaseFragment {

    private OneKeyLoginViewModel mOneKeyLoginViewModel;
    private OneKeyLoginSdkModel mOneKeyLoginSdkModel;
    /**
     * Read from "SHANYAN_APPID" metadata in onCreate and passed unchanged to the view model for
     * the server-side token exchange.
     */
    private String mAppId; //闪验id
    /**
     * True only when the app id is non-empty; when false no lookup is started and the fallback
     * layout is shown straight from bindViews.
     */
    private boolean mActiveShanyan; // 闪验是否激活
    private boolean mShowWeiXin;
    private CheckBox mPrivacyCheckBox;
    /**
     * Created lazily on the first unticked tap and reused afterwards, so repeated taps restart one
     * animator rather than stacking several.
     */
    private ObjectAnimator mBubbleAnimation;
    /**
     * 3dp converted to pixels once, e.g. 6 px at density 2.0; used as the bubble shake distance
     * and, times four, as the old-API checkbox size.
     */
    private int mDp3;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_one_key_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is fetched only once per fragment instance, so the phone lookup is not
        // restarted when the view is recreated, while the observers below are re-registered
        // against each new view lifecycle.
        if (mOneKeyLoginViewModel == null) {
            mOneKeyLoginViewModel = new ViewModelProvider(getActivity()).get(OneKeyLoginViewModel.class);
            if (mActiveShanyan) {//开始激活闪验
                showProgressDialog();
                // The lookup runs on the shared thread pool; the progress dialog shown here is
                // dismissed by the phone-info observer below.
                MyThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        mOneKeyLoginViewModel.getPhoneInfo();//激活闪验
                    }
                });
            }
        }
        mOneKeyLoginViewModel.getOneKeyLoginLiveData().observe(getViewLifecycleOwner(), oneKeyLoginSdkModel -> {
            dismissProgressDialog();
            // The successful model is kept because the WeChat observer uses its presence to tell
            // that a number was already obtained.
            if (oneKeyLoginSdkModel.isApiSuccess) {
                showGetPhoneSuccess(oneKeyLoginSdkModel);
                mOneKeyLoginSdkModel = oneKeyLoginSdkModel;
            } else {
                showGetPhoneFail();
            }
        });
        mOneKeyLoginViewModel.getOneKeyLoginResult().observe(getViewLifecycleOwner(), aBoolean -> {
            dismissProgressDialog();
            // Only a false result acts here; on true the view model has already handed the login
            // to LoginUtil, and loginType 0 marks a plain phone-entry login for the next screen.
            if (!aBoolean) {
                ToastUtils.showShortToast("一键登录失败，请输入手机号登录");
                Bundle bundle = new Bundle();
                MiddlewareModel middlewareModel = new MiddlewareModel();
                middlewareModel.loginType = 0;
                bundle.putParcelable("object", middlewareModel);
                NavHostFragment.findNavController(OneKeyLoginFragment.this)
                        .navigate(R.id.action_oneKeyLoginFragment_to_inputPhoneFragment, bundle);
            }
        });
        mOneKeyLoginViewModel.getWeChatLoginData().observe(getViewLifecycleOwner(), weChatLoginModel -> {
            Bundle bundle = new Bundle();
            // With a known number the WeChat unionid is attached to the SDK model and the bind
            // screen is opened; without one the unionid travels in a MiddlewareModel with
            // loginType 1 to the phone input screen.
            if (mOneKeyLoginSdkModel != null) {
                mOneKeyLoginSdkModel.unionID = weChatLoginModel.unionid;
                bundle.putSerializable("object", mOneKeyLoginSdkModel);
                NavHostFragment.findNavController(OneKeyLoginFragment.this)
                        .navigate(R.id.action_oneKeyLoginFragment_to_weiXinOneKeyBindFragment, bundle);
            } else {
                MiddlewareModel middlewareModel = new MiddlewareModel();
                middlewareModel.unionid = weChatLoginModel.unionid;
                middlewareModel.loginType = 1;
                bundle.putParcelable("object", middlewareModel);
                NavHostFragment.findNavController(OneKeyLoginFragment.this)
                        .navigate(R.id.action_oneKeyLoginFragment_to_inputPhoneFragment, bundle);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppId = AppUtils.getMetaData(getContext(), "SHANYAN_APPID");
        // Must run before the view is bound and before onActivityCreated, since both read this
        // flag.
        mActiveShanyan = !TextUtils.isEmpty(mAppId);
        mDp3 = DpPx.dip2px(BaseApplication.getInstance(), 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneKeyManager.finish();
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        mShowWeiXin = WeiXinUtil.isWeiXinAvailable();
        mPrivacyCheckBox = (CheckBox) viewQuery.id(R.id.one_key_login_privacy_checkbox).view();
        if (!mActiveShanyan) {
            showGetPhoneFail(); // 直接显示获取手机号失败
        }
        viewQuery.id(R.id.one_key_login_close).view(ImageView.class)
                .setImageDrawable(getResources().getDrawable(R.drawable.common_ic_dialog_close));
        // Closing finishes the host activity and then reports a cancel to the app-wide login
        // listener, if one is registered.
        viewQuery.id(R.id.one_key_login_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                cancelLogin();
            }
        });
        // On API 21 and below the checkbox button is replaced with an explicitly sized drawable of
        // mDp3 * 4 per side, e.g. 24 x 24 px when mDp3 is 6 px.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {//高版本下不适配
            mPrivacyCheckBox.setGravity(Gravity.CENTER);
            mPrivacyCheckBox.setBackground(null);
            Drawable drawable = getResources().getDrawable(R.drawable.login_selector_checkbox);
            drawable.setBounds(0, 0, mDp3 * 4, mDp3 * 4);
            mPrivacyCheckBox.setButtonDrawable(drawable);
        }
    }

    /**
     * Does nothing when no login listener is registered on the application.
     */
    public void cancelLogin() {
        ICommonLoginListener iCommonLoginListener = BaseApplication.getInstance().getICommonLoginListener();
        if (iCommonLoginListener != null) {
            iCommonLoginListener.onLoginCancel();
        }
    }

    // 一键登录获取手机号失败
    private void showGetPhoneFail() {
        mPrivacyCheckBox.setVisibility(View.VISIBLE);
        // Posted 1000 ms later so the checkbox has been laid out and getHitRect returns real
        // bounds; the rect then grows 100 px on every side, e.g. a 40 x 40 rect at (10,10) becomes
        // 240 x 240 starting at (-90,-90), and touches there on the container are forwarded to the
        // checkbox.
        mPrivacyCheckBox.postDelayed(() -> {
            Rect delegateArea = new Rect();
            mPrivacyCheckBox.getHitRect(delegateArea);
            delegateArea.right += 100;
            delegateArea.bottom += 100;
            delegateArea.top -= 100;
            delegateArea.left -= 100;
            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mPrivacyCheckBox);
            viewQuery.id(R.id.one_key_login_container).view().setTouchDelegate(touchDelegate); // 扩大checkbox 的点击区域
        }, 1000);
        if (mShowWeiXin) {
            viewQuery.id(R.id.one_key_login_weixin).visible();
        }
        viewQuery.id(R.id.one_key_login_fail_group).visible();
        // Wrapped in the proxy, so the tap is filtered for double clicks and ignored until the
        // privacy box is ticked.
        viewQuery.id(R.id.one_key_login_use_phone).clicked(new OnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                MiddlewareModel middlewareModel = new MiddlewareModel();
                middlewareModel.loginType = 0;
                bundle.putParcelable("object", middlewareModel);
                NavHostFragment.findNavController(OneKeyLoginFragment.this)
                        .navigate(R.id.action_oneKeyLoginFragment_to_inputPhoneFragment, bundle);
            }
        }));
        configWeiXinLogin(); // 配置微信登录
        // Passing null leaves out the SDK's own agreement, since no number was obtained.
        configPrivacy(null); // 配置协议
    }

    // 一键登录获取手机号成功
    private void showGetPhoneSuccess(OneKeyLoginSdkModel oneKeyLoginSdkModel) {
        mPrivacyCheckBox.setVisibility(View.VISIBLE);
        // Same 1000 ms delayed, 100 px expansion as in the fail path.
        mPrivacyCheckBox.postDelayed(() -> {
            Rect delegateArea = new Rect();
            mPrivacyCheckBox.getHitRect(delegateArea);
            delegateArea.right += 100;
            delegateArea.bottom += 100;
            delegateArea.top -= 100;
            delegateArea.left -= 100;
            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mPrivacyCheckBox);
            viewQuery.id(R.id.one_key_login_container).view().setTouchDelegate(touchDelegate);
        }, 1000);
        if (mShowWeiXin) {
            viewQuery.id(R.id.one_key_login_weixin).visible();
        }
        viewQuery.id(R.id.one_key_login_success_group).visible();
        viewQuery.id(R.id.one_key_login_phone_number).text(oneKeyLoginSdkModel.number);
        // The carrier line is only set when a carrier code is present; two codes map to their own
        // names and any other non-empty code falls to the default label, so every branch yields a
        // non-empty label.
        if (!TextUtils.isEmpty(oneKeyLoginSdkModel.telecom)) {
            String mobileTypeShow;
            switch (oneKeyLoginSdkModel.telecom) {
                case "CTCC":
                    mobileTypeShow = "中国电信";
                    break;
                case "CUCC":
                    mobileTypeShow = "中国联通";
                    break;
                default:
                    mobileTypeShow = "中国移动";
            }
            if (!TextUtils.isEmpty(mobileTypeShow)) {
                viewQuery.id(R.id.one_key_login_cm_detail).text(mobileTypeShow + "提供认证服务");
            }
        }
        configOneKeyLogin(); // 配置一键登录
        configWeiXinLogin(); // 配置微信登录
        configPrivacy(oneKeyLoginSdkModel); // 配置协议
    }

    // 配置一键登录
    private void configOneKeyLogin() {
        viewQuery.id(R.id.one_key_login_use_current_phone).text("本机号码一键登录");
        viewQuery.id(R.id.one_key_login_use_other_phone).text("登录其他手机号");
        viewQuery.id(R.id.one_key_login_use_current_phone).clicked(new OnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shown here is dismissed by the one-key result observer, on success or
                // failure.
                showProgressDialog();
                mOneKeyLoginViewModel.doOneKeyLogin(mAppId);
            }
        }));
        viewQuery.id(R.id.one_key_login_use_other_phone).clicked(new OnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                MiddlewareModel middlewareModel = new MiddlewareModel();
                middlewareModel.loginType = 0;
                bundle.putParcelable("object", middlewareModel);
                NavHostFragment.findNavController(OneKeyLoginFragment.this)
                        .navigate(R.id.action_oneKeyLoginFragment_to_inputPhoneFragment, bundle);
            }
        }));
    }

    // 配置微信登录
    private void configWeiXinLogin() {
        viewQuery.id(R.id.one_key_login_weixin).clicked(new OnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authWeiXin();
            }
        }));
    }

    private void authWeiXin() {
        mOneKeyLoginViewModel.weiXinLogin(this);
    }

    // 配置协议
    private void configPrivacy(OneKeyLoginSdkModel oneKeyLoginSdkModel) {
        // Builds the agreement sentence as one spannable string with a separate clickable span per
        // document, computing each span's range from the builder length before and after
        // appending.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("我已阅读并同意");
        TextView tvPrivacy = (TextView) viewQuery.id(R.id.one_key_login_privacy).view();
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the tint drawn on the pressed span.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // Only the success path passes a model, so the SDK agreement appears only when a number
        // was obtained; its span includes the trailing separator.
        if (oneKeyLoginSdkModel != null) {
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(oneKeyLoginSdkModel.protocolName)
                    .append("、");
            addPrivacyClickSpan(start, spannableStringBuilder.length(), oneKeyLoginSdkModel.protocolUrl, spannableStringBuilder);
        }
        // Example without the SDK model and a 4-character app name: the prefix is 7 characters,
        // the service agreement spans [7,18) including its trailing separator, and the privacy
        // policy spans [18,26).
        int serviceContractStart = spannableStringBuilder.length();
        String appName = getResources().getString(R.string.app_name);
        spannableStringBuilder.append(String.format("%s用户服务协议、", appName));
        int privacyPolicyStart = spannableStringBuilder.length();
        addPrivacyClickSpan(serviceContractStart, privacyPolicyStart, UrlConstant.getServiceContract(), spannableStringBuilder);
        spannableStringBuilder.append(String.format("%s隐私政策", appName));
        int privacyNameEnd = spannableStringBuilder.length();
        addPrivacyClickSpan(privacyPolicyStart, privacyNameEnd, UrlConstant.getPrivacyPolicy(), spannableStringBuilder);
        spannableStringBuilder.append("和");
        spannableStringBuilder.append("儿童隐私保护声明");
        // The + 1 skips the single joining character, so with the example above "和" sits at 26 and
        // the child privacy span covers [27,35) only.
        addPrivacyClickSpan(privacyNameEnd + 1, spannableStringBuilder.length(), UrlConstant.getChildPrivacy(), spannableStringBuilder);
        tvPrivacy.setText(spannableStringBuilder);
    }

    /**
     * Each span opens its url in the common web page and is drawn without underline in the privacy
     * colour.
     */
    private void addPrivacyClickSpan(int start, int end, String url, SpannableStringBuilder spannableStringBuilder) {
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonJumper.toWebPage(WebPageParams.newBuilder()
                        .url(url)
                        .build());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.login_privacy_color));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 显示选择按钮提示
    private void showSelectCheckBox() {
        if (mBubbleAnimation == null) {
            View viewBubble = viewQuery.id(R.id.one_key_login_privacy_bubble).view();
            // Shakes horizontally -mDp3, 0, +mDp3, 0 over 200 ms; a repeat count of 2 gives three
            // passes, 600 ms in all.
            mBubbleAnimation = ObjectAnimator.ofFloat(viewBubble, "translationX",
                    -mDp3, 0, mDp3, 0);
            mBubbleAnimation.setDuration(200);
            mBubbleAnimation.setRepeatCount(2);
            mBubbleAnimation.setInterpolator(new LinearInterpolator());
        } else {
            // A tap during the shake cancels it so start() below begins again from the first
            // frame.
            if (mBubbleAnimation.isRunning()) {//中途点击从新开始
                mBubbleAnimation.cancel();
            }
        }
        viewQuery.id(R.id.one_key_login_privacy_bubble).visible();
        mBubbleAnimation.start();
        // The listener is set again on each call, replacing the earlier one; ticking the box stops
        // the shake and hides the bubble, while unticking does nothing.
        viewQuery.id(R.id.one_key_login_privacy_checkbox).view(CheckBox.class)
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (mBubbleAnimation != null && mBubbleAnimation.isRunning()) {
                                mBubbleAnimation.cancel();
                            }
                            viewQuery.id(R.id.one_key_login_privacy_bubble).gone();
                        }
                    }
                });
    }

    /**
     * Shared gate for all action buttons: the double-click check runs first, then the wrapped
     * listener is called only when the privacy box is ticked, otherwise the hint bubble is shown
     * instead.
     */
    private class OnClickListenerProxy implements View.OnClickListener {

        private final View.OnClickListener mOnClickListener;

        private OnClickListenerProxy(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View v) {
            if (!DoubleClickUtils.canClick(v)) {
                return;
            }
            if (mPrivacyCheckBox.isChecked()) {
                mOnClickListener.onClick(v);
            } else {
                showSelectCheckBox();
            }
        }
    }
}
