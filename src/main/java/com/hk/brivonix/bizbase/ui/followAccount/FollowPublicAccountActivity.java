/*
 * Shows a page with a follow button that opens a scheme through BJActionUtil. The scheme comes
 * from the route extra injected into mScheme. When that is empty, FollowAccountPresenter fetches
 * it and calls setScheme back, which stores it and shows the button. Injection must run in
 * setupContent before the emptiness check. The click handler reads mScheme at click time, so it
 * sees a value fetched later.
 */
package com.hk.brivonix.bizbase.ui.followAccount;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.HashMap;

@Route(path = "/bizbase/" + "publicAccount")
public class FollowPublicAccountActivity extends StudentBaseActivity implements FollowAccountContact.View {

    /**
     * Filled by ARouter.inject from the "scheme" extra; replaced by setScheme when a fetched model
     * carries a scheme.
     */
    @Autowired(name = "scheme")
    public String mScheme;
    /**
     * Tracking parameters shared by the show event and each click event.
     */
    private HashMap<String, String> mParams;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_follow_public_account;
    }

    @Override
    public void setScheme(QrCodeModel qrCodeModel) {
        // A null model, an empty scheme or a set hideContactButton flag leaves mScheme and the
        // button untouched.
        if (qrCodeModel == null || TextUtils.isEmpty(qrCodeModel.scheme)
                || qrCodeModel.hideContactButton) {
            return;
        }
        String scheme = qrCodeModel.scheme;
        mScheme = scheme;
        viewQuery.id(R.id.follow_account_add).visible();
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        mParams = new HashMap<String, String>();
        mParams.put("element_type", "关注公众号");
        HubbleUtil.onShowEvent(this, "4043348873734144", mParams);
        ARouter.getInstance().inject(this);
        setDefaultLeftIcon();
        final FollowAccountContact.Presenter presenter = new FollowAccountPresenter(this);
        // Registering the presenter lets its ON_DESTROY handler cancel an outstanding request.
        getLifecycle().addObserver(presenter);
        setTitleString("关注公众号");
        if (!TextUtils.isEmpty(mScheme)) {
            viewQuery.id(R.id.follow_account_add).visible();
        } else {
            presenter.requestData();
        }
        viewQuery.id(R.id.follow_account_add).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HubbleUtil.onClickEvent(FollowPublicAccountActivity.this, "4043353561982976", mParams);
                // Only null is checked here; the visible calls above happen only once mScheme is
                // non-empty.
                if (mScheme != null) {
                    BJActionUtil.sendToTarget(FollowPublicAccountActivity.this, mScheme);
                } else {
                    ToastUtils.showShortToast(FollowPublicAccountActivity.this, "跳转失败，退出页面重试");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Gives the presenter this activity as the context for its request.
     */
    @Override
    public Context getC() {
        return this;
    }
}
