/*
 * Hosts the real-name verification flow in a single container, showing either an entry form or the
 * details of a finished verification. On a fresh start it shows the detail fragment when the
 * launch extras carry a non-null "verify" entry, and the form otherwise. After recreation it only
 * finds the restored fragments by tag and sets the title. It registers on the default EventBus in
 * initData and unregisters in onDestroy. While registered, a verification-success event replaces
 * the form with a detail fragment built from the event's bundle.
 */
package com.hk.brivonix.bizbase.ui.verifyName;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

@Route(path = "/bizbase/verifyName")
public class VerifyNameActivity extends StudentBaseActivity {

    /**
     * Cached in initData and reused by onEventMainThread, so initData must run before any event is
     * handled.
     */
    private FragmentManager mFragmentManager;
    /**
     * The tags "verifyName" and "verifyDetail" are used both when adding and when looking up after
     * recreation, so both sides must change together.
     */
    private Fragment mVerifyNameFragment;
    private Fragment mVerifyDetailFragment;

    @Override
    protected void setupContent(ViewQuery query) {
        hideTitleBottomLine();
        setDefaultLeftIcon();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_verify_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, BizbaseEvent posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (null != savedInstanceState) {
            // Fragments are restored by the fragment manager; only the references and title are set.
            mVerifyDetailFragment = mFragmentManager.findFragmentByTag("verifyDetail");
            mVerifyNameFragment = mFragmentManager.findFragmentByTag("verifyName");
            // The title follows whichever fragment was restored: the detail title if
            // "verifyDetail" exists, else the form title.
            setTitleResource(null != mVerifyDetailFragment ? R.string.bizbase_verify_name_detail : R.string.bizbase_verify_name);
        } else if (null != getIntent()) {
            Bundle arguments = getIntent().getExtras();
            // Both the extras and the "verify" entry must be present; the whole extras bundle
            // becomes the detail fragment's arguments, so the fragment reads the same key.
            if (null != arguments && arguments.getSerializable("verify") != null) {
                mVerifyDetailFragment = VerifyNameDetailFragment.newInstance(arguments);
                setTitleResource(R.string.bizbase_verify_name_detail);
                transaction.add(R.id.content, mVerifyDetailFragment, "verifyDetail");
            } else {
                mVerifyNameFragment = VerifyNameFragment.newInstance();
                setTitleResource(R.string.bizbase_verify_name);
                transaction.add(R.id.content, mVerifyNameFragment, "verifyName");
            }
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted BizbaseEvent; only
     * VERIFY_FRAGMENT_TRANSATION is handled and other types fall through with no effect.
     */
    public void onEventMainThread(BizbaseEvent event) {
        switch (event.eventType) {
            case BizBaseEventType.VERIFY_FRAGMENT_TRANSATION:
                setTitleResource(R.string.bizbase_verify_name_detail);
                ToastUtils.showShortToast(VerifyNameActivity.this, "认证成功");

                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                mVerifyDetailFragment = VerifyNameDetailFragment.newInstance(event.getData());
                // replace removes whatever is in R.id.content, normally the form, and registers
                // the detail under the tag the restore path looks for.
                transaction.replace(R.id.content, mVerifyDetailFragment, "verifyDetail");
                // Lets the swap run even after the activity state has been saved, at the cost that
                // it may not survive a later restore.
                transaction.commitAllowingStateLoss();
                break;
        }
    }
}
