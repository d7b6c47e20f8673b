/*
 * Shows the name and ID number of a finished verification, read as a VerifyNameModel from the
 * "verify" entry of the bundle passed to newInstance, from launch extras or the success event.
 */
package com.hk.brivonix.bizbase.ui.verifyName;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class VerifyNameDetailFragment extends StudentBaseFragment {

    public static VerifyNameDetailFragment newInstance(Bundle arguments) {
        VerifyNameDetailFragment fragment = new VerifyNameDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_fragment_verify_name_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(ViewQuery query) {
        // Relies on newInstance having set the arguments; a missing or wrongly typed "verify"
        // entry leaves both fields untouched or fails the cast.
        VerifyNameModel verifyNameModel = (VerifyNameModel) getArguments().getSerializable("verify");
        if (null != verifyNameModel) {
            // Null or empty values are skipped, so the layout's own text stays in place for that
            // field.
            if (!TextUtils.isEmpty(verifyNameModel.realName)) {
                query.id(R.id.fragment_verify_name_detail_realName).view(TextView.class).setText(verifyNameModel.realName);
            }
            if (!TextUtils.isEmpty(verifyNameModel.idNumber)) {
                query.id(R.id.fragment_verify_name_detail_IDNumber).view(TextView.class).setText(verifyNameModel.idNumber);
            }
        }
    }
}
