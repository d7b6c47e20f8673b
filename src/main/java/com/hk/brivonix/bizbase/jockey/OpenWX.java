/*
 * Handler for the callOpenWeixin bridge name. It first copies the weixinNumber argument to the
 * system clipboard. Then, if the current activity is a FragmentActivity, it shows a tip dialog and
 * runs BizBaseJumper.openWX only from the right button. The copy happens even when no dialog can
 * be shown.
 */
package com.hk.brivonix.bizbase.jockey;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

import java.io.Serializable;
import java.util.Map;

@BJJockey(name = "callOpenWeixin")
public class OpenWX extends JockeyHandler {

    @Override
    protected void a(Map<Object, Object> args) {
        // String.valueOf turns a missing argument into the text null, and that text is what gets
        // copied.
        String weixinNumber = String.valueOf(args.get("weixinNumber"));
        // 将微信号存储到剪贴板
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("weixinNumber", weixinNumber));

        if (CommonJockeyHandler.getInstance().getActivity() instanceof FragmentActivity) {
            // Only the right button has a listener here, so the left one just closes the dialog
            // through autoClose. The intersection cast also makes the lambda Serializable.
            DialogFactory.newTipBuilder()
                    .content(CommonJockeyHandler.getInstance().getActivity().getResources().getString(R.string.app_name) + "想要打开微信")
                    .left("取消").right("打开")
                    .autoClose(true)
                    .rightClickListener((OnButtonClickListener & Serializable) dlg -> BizBaseJumper.openWX()
                    ).show(((FragmentActivity) CommonJockeyHandler.getInstance().getActivity()).getSupportFragmentManager());
        }
    }

}
