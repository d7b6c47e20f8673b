/*
 * Screen offering to bind an account to the phone number detected by the one-key login SDK.
 * bindViews shows the number and carrier text from the OneKeyLoginSdkModel argument and wires the
 * buttons. The current-phone button starts WeiXinOneKeyBindVM.bind, whose result arrives through
 * the LiveData observed in onActivityCreated. The observer then logs in directly, forwards to the
 * bind fragment with a MiddlewareModel, or falls back to bindOther, which opens phone input.
 */
package com.hk.brivonix.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.CheckMobileModel;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.model.OneKeyLoginSdkModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

public class WeiXinOneKeyBindFragment extends StudentBaseFragment
{

    private OneKeyLoginSdkModel mOneKeyLoginSdkModel;
    private WeiXinOneKeyBindVM mWeiXinOneKeyBindVM;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The observer must be registered here before any button click, because getCheckMobileData
        // creates the LiveData that bind and checkMobile later write to; before that call the
        // field is null.
        mWeiXinOneKeyBindVM = new ViewModelProvider(this).get(WeiXinOneKeyBindVM.class);
        mWeiXinOneKeyBindVM.getCheckMobileData().observe(getViewLifecycleOwner(), new Observer<CheckMobileModel>()
        {
            @Override
            public void onChanged(CheckMobileModel checkMobileModel)
            {
                // Every posted result ends the progress dialog started by the current-phone click,
                // whichever branch follows.
                dismissProgressDialog();
                // Any posted failure, whether from the SDK, the token lookup or checkMobileV1,
                // drops to entering another number.
                if (!checkMobileModel.isApiSuccess)
                {
                    ToastUtils.showShortToast("一键绑定失败，请输入手机号绑定");
                    bindOther();
                    return;
                }
                // bindNow is only set by the view model when the token lookup reports the number
                // as unregistered; login is called with the SMS code, the unionId and a final
                // argument of 1.
                if (checkMobileModel.bindNow)
                {
                    LoginApi.login(getContext(), "2", checkMobileModel.smsCode, checkMobileModel.mobile, "", "", checkMobileModel.unionId, "", 1, new ApiListener<LoginSuccessModel>()
                    {
                        @Override
                        public void onFailed(int errCode, String message)
                        {
                            ToastUtils.showShortToast(message);
                        }

                        @Override
                        public void onSuccess(LoginSuccessModel data, String orginStr, String msg)
                        {
                            ToastUtils.showShortToast("绑定成功");
                        }
                    });
                    return;
                }
                // For a registered number, bindSocial picks the route: "BIND_STATUS_OTHER" and
                // "BIND_STATUS_INVALID" both open the bind screen and differ only in loginType 3
                // versus 2, and any other value logs in directly. If neither bindNow nor
                // bindMobile is set, nothing happens after the dialog closes.
                if (checkMobileModel.bindMobile)
                {
                    if ("BIND_STATUS_OTHER".equals(checkMobileModel.bindSocial))
                    {
                        // Phone, unionId and SMS code travel in a MiddlewareModel under the
                        // "object" key, the same key used by the other navigations in this file.
                        MiddlewareModel midModel = new MiddlewareModel();
                        midModel.phone = checkMobileModel.mobile;
                        midModel.unionid = checkMobileModel.unionId;
                        midModel.loginType = 3;
                        midModel.code = checkMobileModel.smsCode;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("object", midModel);
                        NavHostFragment.findNavController(WeiXinOneKeyBindFragment.this).navigate(R.id.action_weiXinOneKeyBindFragment_to_bindWeChatFragment, bundle);
                    }
                    else if ("BIND_STATUS_INVALID".equals(checkMobileModel.bindSocial))
                    {
                        MiddlewareModel midModel = new MiddlewareModel();
                        midModel.phone = checkMobileModel.mobile;
                        midModel.unionid = checkMobileModel.unionId;
                        midModel.loginType = 2;
                        midModel.code = checkMobileModel.smsCode;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("object", midModel);
                        NavHostFragment.findNavController(WeiXinOneKeyBindFragment.this).navigate(R.id.action_weiXinOneKeyBindFragment_to_bindWeChatFragment, bundle);
                    }
                    else
                    {
                        // Same call as the bindNow branch; both only toast the outcome and neither
                        // navigates away here.
                        LoginApi.login(getContext(),
                                "2",
                                checkMobileModel.smsCode,
                                checkMobileModel.mobile,
                                "",
                                "",
                                checkMobileModel.unionId,
                                "",
                                1,
                                new ApiListener<LoginSuccessModel>()
                                {
                                    @Override
                                    public void onFailed(int errCode, String message)
                                    {
                                        ToastUtils.showShortToast(message);
                                    }

                                    @Override
                                    public void onSuccess(LoginSuccessModel data, String orginStr, String msg)
                                    {
                                        ToastUtils.showShortToast("绑定成功");
                                    }
                                });
                    }

                }
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.login_fragment_weixin_one_key_login;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void bindViews(ViewQuery query)
    {
        Bundle bundle = getArguments();

        if (bundle != null)
        {
            // The argument is read as a Serializable under "object", unlike the Parcelable
            // MiddlewareModel this fragment sends onward.
            mOneKeyLoginSdkModel = (OneKeyLoginSdkModel) bundle.getSerializable("object");

            if (mOneKeyLoginSdkModel != null)
            {
                query.id(R.id.one_key_login_phone_number).text(mOneKeyLoginSdkModel.number);

                if (!TextUtils.isEmpty(mOneKeyLoginSdkModel.telecom))
                {
                    String cmDetail = "";
                    // The default label is listed first but still applies only when telecom is
                    // neither "CTCC" nor "CUCC"; an empty or null telecom skips the label
                    // entirely.
                    switch (mOneKeyLoginSdkModel.telecom)
                    {
                        default:
                            cmDetail = "中国移动";
                            break;
                        case "CTCC":
                            cmDetail = "中国电信";
                            break;
                        case "CUCC":
                            cmDetail = "中国联通";
                            break;
                    }

                    if (!TextUtils.isEmpty(cmDetail))
                    {
                        query.id(R.id.one_key_login_cm_detail).text(cmDetail + "提供认证服务");
                    }
                }
            }
        }
        // Runs whether or not the argument was present, so the buttons are always wired.
        configWeiXinBind();
    }

    private void configWeiXinBind()
    {
        // Reuses the close control as a back arrow that pops one destination off the nav stack.
        viewQuery.id(R.id.one_key_login_close).view(ImageView.class).setImageDrawable(getResources().getDrawable(R.drawable.common_ic_nav_back_black_n));
        viewQuery.id(R.id.one_key_login_close).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NavHostFragment.findNavController(WeiXinOneKeyBindFragment.this).navigateUp();
            }
        });

        viewQuery.id(R.id.one_key_login_use_current_phone).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showProgressDialog();
                // Takes the unionID from mOneKeyLoginSdkModel, which comes from the arguments; the
                // dialog is closed by the LiveData observer once a result is posted.
                mWeiXinOneKeyBindVM.bind(mOneKeyLoginSdkModel.unionID, WeiXinOneKeyBindFragment.this);
            }
        });

        viewQuery.id(R.id.one_key_login_use_other_phone).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores rapid repeat taps so the phone-input screen is not pushed twice.
                if (!DoubleClickUtils.canClick(v))
                {
                    return;
                }
                bindOther();
            }
        });
    }

    /**
     * Opens phone input with loginType 1 and the unionID from the SDK model. Without that model
     * there is no unionID to carry, so it shows an error toast and goes back instead.
     */
    private void bindOther()
    {
        if (mOneKeyLoginSdkModel != null)
        {
            Bundle bundle = new Bundle();
            MiddlewareModel model = new MiddlewareModel();
            model.unionid = mOneKeyLoginSdkModel.unionID;
            model.loginType = 1;
            bundle.putParcelable("object", model);
            NavHostFragment.findNavController(WeiXinOneKeyBindFragment.this)
                    .navigate(R.id.action_weiXinOneKeyBindFragment_to_inputPhoneFragment, bundle);
        }
        else
        {
            ToastUtils.showShortToast("参数错误，退出重新登录");
            NavHostFragment.findNavController(WeiXinOneKeyBindFragment.this).navigateUp();
        }
    }
}
