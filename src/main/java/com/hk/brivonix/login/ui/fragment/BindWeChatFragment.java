/*
 * Drives a screen with four tappable views that turns the user's choice into a login request
 * through BindWeChatViewModel. It copies a MiddlewareModel from the "object" argument and, when
 * its loginType is 2, swaps the texts and swaps which button needs a confirmation dialog. Just
 * before each request, mUsePhoneLogin is set so that the observer registered in onActivityCreated
 * can tell which path produced the result. A third button clears the phone fields on the model and
 * passes it on to the phone-input screen.
 */
package com.hk.brivonix.login.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.MiddlewareModel;
import com.hk.brivonix.login.util.ExchangeUtil;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.DoubleClickUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;

public class BindWeChatFragment extends StudentBaseFragment implements View.OnClickListener {
    /**
     * Copy of the incoming model. Its code, phone, phoneCode, captcha and unionid feed every login
     * call, and the other-phone button rewrites it before passing it on.
     */
    private MiddlewareModel mModel;
    /**
     * Snapshot of mModel.loginType taken in bindViews; later edits to mModel.loginType do not
     * change it.
     */
    private int mType = 0;

    //是否使用手机号重新登录
    private boolean mUsePhoneLogin;

    private BindWeChatViewModel mViewModel;

    @Override
    protected void bindViews(ViewQuery $) {
        // When arguments are absent, model stays null and is still handed to MiddlewareModel.copy.
        Bundle bundle = getArguments();
        MiddlewareModel model = null;
        if (bundle != null) {
            model = bundle.getParcelable("object");
        }
        mModel = MiddlewareModel.copy(model);
        mType = mModel.loginType;
        // With type 2, "next" binds after confirmation and "change" logs in by phone directly; any
        // other type reverses these roles, as traced in onClick.
        if (mType == 2) {
            $.id(R.id.login_fragment_phone_has_bundled_other_wechat_text_title).view(TextView.class).setText("该手机号已注册，是否继续绑定？");
            $.id(R.id.login_fragment_phone_has_bundled_other_wechat_next).text("绑定至当前微信");
            $.id(R.id.login_fragment_phone_has_bundled_other_wechat_change).text("以手机号身份登录");
            $.id(R.id.login_fragment_phone_has_bundled_other_wechat_text_content).text("绑定后将以手机号的报名数据为准");
        }
        // All four views share this fragment's onClick, which dispatches on the view id.
        $.id(R.id.login_fragment_phone_has_bundled_other_wechat_next).clicked(this);
        $.id(R.id.login_fragment_phone_has_bundled_other_wechat_change).clicked(this);
        $.id(R.id.login_fragment_weChat_bind_other_phone).clicked(this);
        $.id(R.id.login_fragment_phone_has_bundled_other_wechat_image_close).clicked(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_bind_we_chat_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment, while the observer is bound to the view
        // lifecycle, so it stops when the view is destroyed.
        mViewModel = new ViewModelProvider(this).get(BindWeChatViewModel.class);
        mViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), new Observer<LoginSuccessModel>() {
            @Override
            public void onChanged(LoginSuccessModel loginSuccessModel) {
                // Every emission, success or failure, closes the progress dialog opened before the
                // request.
                dismissProgressDialog();
                if (loginSuccessModel.isSuccess) {
                    // Only the path that set mUsePhoneLogin true shows a toast; the confirmed
                    // paths show nothing here.
                    if (mUsePhoneLogin) {
                        ToastUtils.showShortToast("登录成功");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap rejected by canClick returns before any state changes or request is sent.
        if (!DoubleClickUtils.canClick(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.login_fragment_phone_has_bundled_other_wechat_image_close) {
            Navigation.findNavController(view).navigateUp();
        } else if (id == R.id.login_fragment_phone_has_bundled_other_wechat_next) {
            if (mType == 2) {
                showBindDialog(() -> {
                    mUsePhoneLogin = false;
                    showProgressDialog();
                    // unionid fills the openId slot, unionId is empty, bindType is -1 and the
                    // phone is sent as stored.
                    mViewModel.login("2", mModel.code,
                            mModel.phone, "", mModel.captcha, mModel.unionid, "", -1);
                });
            } else {
                mUsePhoneLogin = true;
                showProgressDialog();
                // Same arguments as the confirmed request above but with a null openId, and with
                // mUsePhoneLogin true so that success shows a toast.
                mViewModel.login("2", mModel.code,
                        mModel.phone, "", mModel.captcha, null, "", -1);
            }
        } else if (id == R.id.login_fragment_phone_has_bundled_other_wechat_change) {
            if (mType == 2) {
                showProgressDialog();
                mUsePhoneLogin = true;
                // The phone goes through ExchangeUtil.change with phoneCode; openId and unionId
                // are null and bindType is 1.
                mViewModel.login("2", mModel.code,
                        ExchangeUtil.change(mModel.phone, mModel.phoneCode), "", mModel.captcha,
                        null, null, 1);
            } else {
                showBindDialog(() -> {
                    mUsePhoneLogin = false;
                    showProgressDialog();
                    // Same as the type-2 change request, except that unionid is the openId and
                    // mUsePhoneLogin is false, so success shows no toast.
                    mViewModel.login("2", mModel.code,
                            ExchangeUtil.change(mModel.phone, mModel.phoneCode), "", mModel.captcha,
                            mModel.unionid, null, 1);
                });
            }
        } else if (id == R.id.login_fragment_weChat_bind_other_phone) {
            Bundle bundle = new Bundle();
            // Mutates mModel in place: loginType becomes 1 and both phone fields are emptied,
            // while mType keeps the value read in bindViews.
            mModel.loginType = 1;
            mModel.phone = "";
            mModel.phoneCode = "";
            bundle.putParcelable("object", mModel);
            NavHostFragment.findNavController(BindWeChatFragment.this).navigate(R.id.action_bindWeChatFragment_to_inputPhoneFragment, bundle);
        }
    }

    /**
     * Text depends on mType. The action runs only from the right button; cancelling does nothing
     * more, and outside taps are ignored.
     */
    private void showBindDialog(@NonNull Action action) {
        String content;
        if (mType == 2) {
            content = "绑定后以手机账号数据为准，\n是否确认绑定？";
        } else {
            content = "原微信号将与该手机号解绑，\n是否确认更换绑定？";
        }
        // The intersection cast makes the lambda implement Serializable as well as
        // OnButtonClickListener.
        DialogFactory.newTipBuilder()
                .title("温馨提示")
                .content(content)
                .left("取消")
                .right("确定")
                .autoClose(true)
                .touchOutside(false)
                .rightClickListener((OnButtonClickListener & Serializable) dialog -> action.run())
                .show(getChildFragmentManager());
    }

    /**
     * Lets the confirmation bodies above be passed as lambdas.
     */
    private interface Action {
        void run();
    }
}
