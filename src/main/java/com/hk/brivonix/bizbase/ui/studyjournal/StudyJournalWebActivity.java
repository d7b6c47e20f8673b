/*
 * Shows a study journal web page by hosting CommonWebViewFragment, with the activity's own title
 * bar hidden. Route arguments are injected into the fields first and then copied into the
 * fragment's arguments. A fixed share configuration, built from the same url and title, is
 * attached to the fragment. Back presses, whether they come through key dispatch or onBackPressed,
 * are handed to the fragment's finishForResult.
 */
package com.hk.brivonix.bizbase.ui.studyjournal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.web.CommonWebViewFragment;
import com.hk.brivonix.web.model.ShareData;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.web.X5WebviewConfig;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bizbase/study/web")
public class StudyJournalWebActivity extends StudentBaseActivity {

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String tvTitle;
    @Autowired(name = "number")
    public String number;

    @Autowired(name = "object")
    public X5WebviewConfig mX5WebviewConfig;

    CommonWebViewFragment webViewFragment;

    @Override
    protected void setupContent(ViewQuery query) {
        // Injection must come before the bundle is built, or url, title and config would still be
        // unset when they are copied.
        ARouter.getInstance().inject(this);
        hideTitle();
        hideTitleBottomLine();
        webViewFragment = new CommonWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putParcelable("object", mX5WebviewConfig);
        bundle.putString("title", tvTitle);
        webViewFragment.setArguments(bundle);
        addFragment(webViewFragment, R.id.container, "web");
        // The share data reads tvTitle and url, so it also depends on the injection at the top of
        // this method.
        webViewFragment.setShareData(shareData());
    }


    /**
     * One share item is reused for all four platforms, and the platform list names those four as
     * the offered targets.
     */
    private ShareData shareData() {
        ShareData shareData = new ShareData();
        ShareData.ShareItem item = new ShareData.ShareItem();
        item.title = tvTitle;
        item.content = "每天精选内容，点击查看";
        item.coverUrl = "https://imgs.cdn.example/111945829_4g1763kc.png";
        item.url = url;
        shareData.qq = item;
        shareData.qzone = item;
        shareData.weixinFriend = item;
        shareData.weixinTimeline = item;
        List<String> platform = new ArrayList<>();
        platform.add("微信好友");
        platform.add("朋友圈");
        platform.add("QQ");
        platform.add("QQ空间");
        shareData.platform = platform;
        return shareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_study_journal_web;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press is consumed on key down and routed through onBackPressed; all other
        // keys follow the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // webViewFragment is only created in setupContent, so this relies on setupContent having
        // already run.
        webViewFragment.finishForResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webViewFragment.finishForResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
