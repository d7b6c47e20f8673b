/*
 * Dialog fragment that shows the public account id from the bizbase_gsx_real_public_account string
 * and offers copy and close actions. The copy button puts that id on the clipboard, shows a toast,
 * and stacks a confirm prompt on this fragment's child fragment manager. The prompt's open button
 * calls BizBaseJumper.openWX, and both of its buttons also dismiss this fragment. The close icon
 * dismisses directly. Zero margins in both orientations and the non-bottom style set its
 * placement, and outside touches do not close it.
 */
package com.hk.brivonix.bizbase.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;

public class GSXPublicNumberDialogFragment extends StudentBaseDialogFragment {

    /**
     * Takes no arguments, so there is no Bundle to restore.
     */
    public static GSXPublicNumberDialogFragment newInstance() {
        return new GSXPublicNumberDialogFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        getDialog().setCanceledOnTouchOutside(false);
        // %s is replaced by the account string, the same value the copy button puts on the
        // clipboard.
        viewQuery.id(R.id.gsx_public_number).text(String.format("微信号：%s", getString(R.string.bizbase_gsx_real_public_account)));
        viewQuery.id(R.id.gsx_public_number_qr_code_copy).view(TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("gsx_public_number",getString(R.string.bizbase_gsx_real_public_account));
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功，请关注");
                // The prompt goes on getChildFragmentManager, so it belongs to this fragment.
                DialogFactory
                        .newTipBuilder()
                        .left("取消")
                        .leftStyle(R.style.TextBlack18N)
                        .right("打开")
                        .touchOutside(false)
                        .rightStyle(R.style.TextOrange18N)
                        .content(getString(R.string.app_name) + "想要打开微信")
                        .autoClose(true)
                        .leftClickListener((OnButtonClickListener & Serializable) dialogFragment -> {
                            // dismissAllowingStateLoss avoids an IllegalStateException if the
                            // click comes after this fragment's state was saved; cancelling closes
                            // the account dialog too.
                            dismissAllowingStateLoss();
                        })
                        .rightClickListener((OnButtonClickListener & Serializable) dialogFragment -> {
                            BizBaseJumper.openWX();
                            dismissAllowingStateLoss();
                        })
                        .show(getChildFragmentManager());
            }
        });
        viewQuery.id(R.id.gsx_public_number_close).view(ImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_gsxpublic_number;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }
}
