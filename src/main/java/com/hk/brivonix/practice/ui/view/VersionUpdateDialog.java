/*
 * Shows an app update prompt with the version, the release notes, an optional close button and a
 * download button that swaps itself for a progress bar. The owner must call show() before
 * initData(), setTitle() or setOnClickCloseListener(), because the views are looked up in
 * onCreate, which Dialog runs on the first show() or create(). Download progress and failure
 * arrive as MyEventBusType posts on the default EventBus; the dialog subscribes in onCreate and
 * unsubscribes on every path through dismiss(). Reaching 100 percent closes the dialog, and a
 * failure opens a retry prompt that downloads again from the stored URL.
 */
package com.hk.brivonix.practice.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.TipDialogFragment;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.util.MyEventBusType;
import com.hk.brivonix.practice.util.UpdateUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.view.RxProgressBar;
import com.hk.zenvenix.common.util.HubbleUtil;

import de.greenrobot.event.EventBus;

public class VersionUpdateDialog extends Dialog {

    /**
     * Run when the download button is tapped, before the button is swapped for the progress bar;
     * the dialog does not start the download itself.
     */
    public interface OnDownloadClickListener {
        void click();
    }

    /**
     * Run after the close button has dismissed the dialog, once setOnClickCloseListener has
     * installed it.
     */
    public interface OnCloseClickListener {
        void click();
    }

    private TextView textTitle;
    // 显示按钮
    private Button btnClose, btnOk;

    // 显示版本内容
    private TextView txtContent;
    // 显示版本号
    private TextView txtVersion;

    private TextView textTips;


    /**
     * Filled by download progress events and reset before a retry.
     */
    private RxProgressBar progressBar;


    public VersionUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;

    /**
     * Kept from initData so the retry prompt can download again.
     */
    private String apkUrl;

    /**
     * Both constructors keep the context, so a retry after a failed download can start a new
     * download.
     */
    public VersionUpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice_dialog_update);
        // initData later turns this off, so only a dialog that never got initData closes on an
        // outside tap.
        setCanceledOnTouchOutside(true); //点击空白处, dialog消失
        // Progress and failure events reach onEventMainThread only from here until dismiss()
        // unregisters.
        EventBus.getDefault().register(this); //注册EventBus
        HubbleUtil.onShowEventV2(getContext(), "49254706", "");
        initView();


    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 初始化按钮
        btnClose = (Button) findViewById(R.id.dialog_update_btn_close);
        btnOk = (Button) findViewById(R.id.dialog_update_btn_ok);
        //版本内容
        txtContent = (TextView) findViewById(R.id.dialog_update_txt_content);
        //版本号
        txtVersion = (TextView) findViewById(R.id.dialog_update_txt_version);

        textTips = (TextView) findViewById(R.id.dialog_update_tips);
        textTitle = (TextView) findViewById(R.id.newVersion_text);

        progressBar = (RxProgressBar) findViewById(R.id.dialog_download_progress_pb);


        // Default close action; setOnClickCloseListener replaces it.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData(String versionName, String content, boolean forced, String url, final OnDownloadClickListener listener) {

        // Blank or whitespace-only values keep whatever text the layout has.
        if (!isBlank(versionName)) {
            txtVersion.setText(String.format("版本号：%s", versionName));
        }
        if (!isBlank(content)) {
            txtContent.setText(content);
        }

        this.apkUrl = url;


        // The owner's listener runs first, then the button is hidden so a second tap cannot fire
        // it again.
        btnOk.setOnClickListener(new BaseClickListener("49254722", new com.hk.zenvenix.common.interfaces.OnClickListener() {
            @Override
            public String onClick(View v) {
                if (listener != null) {
                    listener.click();
                }
                setProgressBarAndVisibility();

                return null;
            }
        }));


        // A forced update hides close, leaving download as the only button.
        if (forced) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);

        }
        // Together with the key listener below, this means that once initData has run, neither
        // outside taps nor the back key can dismiss the dialog, forced or not.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key; other keys go on to default handling.
                    return true;
                }
                return false;
            }
        });
    }


    public void setTitle(String title, int fontSize) {
        if (!isBlank(title)) {
            // 0 keeps the layout's size; other values are in scaled pixels, the unit
            // TextView.setTextSize(float) uses.
            if (fontSize != 0) {
                textTitle.setTextSize(fontSize);
            }
            textTitle.setText(title);
        }
    }

    // to handle closing
    public void setOnClickCloseListener(final OnCloseClickListener listener) {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees a closed
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.click();
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Without a resolvable Activity the window is left alone, but the subscription is still
        // dropped.
        if (getActivity() == null) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // When the Activity is destroyed, super.dismiss() is skipped. Exceptions from it are
        // printed rather than thrown, and the unregister below runs either way.
        if (!getActivity().isDestroyed()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        // Showing is skipped without an Activity or after it is destroyed, so onCreate does not
        // run and the views stay unset.
        if (getActivity() == null) {
            return;
        }
        if (!getActivity().isDestroyed()) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(MyEventBusType type) {
        int typeId = type.EventID;
        // 下载进度
        if (typeId == MyEventBusType.DOWNLOAD_PROGRESS_PERCENT) {
            try {
                int total = Integer.parseInt(type.getValueForKey("total"));
                int index = Integer.parseInt(type.getValueForKey("progress"));
                // The arithmetic is in double, so index*100 cannot overflow int: 512 of 2048 gives
                // 25.0, then 25. A missing or non-numeric value throws, and the catch leaves the
                // bar as it was.
                double p = ((double) index) * 100 / total;
                int percent = (int) p;
                progressBar.setProgress(percent);
                // Only an exact 100 after truncation closes the dialog; for example, 2047 of 2048
                // gives 99.95, which becomes 99.
                if (percent == 100) {
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 下载失败
        if (typeId == MyEventBusType.DOWNLOAD_APK_FAIL) {
            TipDialogFragment.Builder builder = DialogFactory.newTipBuilder().
                    width(getContext().getResources().getDimensionPixelOffset(R.dimen.resource_library_270dp)).
                    autoClose(true).content("下载失败，是否重试？").
                    leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            // Declining the retry closes the update dialog too.
                            dismiss();
                        }
                    }).right("确认").rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            // The retry restarts from an empty bar, and it downloads only when the
                            // dialog was built with a FragmentActivity.
                            progressBar.reset();
                            if (context instanceof FragmentActivity) {
                                UpdateUtil.downloadApk(context, apkUrl);
                            }
                        }
                    });
            FragmentManager fragmentManager = null;
            // fragmentManager stays null for any other context.
            if (context instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            }

            DialogFragment tipDialogFragment = builder.show(fragmentManager);
            if (tipDialogFragment != null) {
                // The retry prompt also swallows the back key, so the user must pick one of its
                // buttons.
                tipDialogFragment.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }

        }


    }

    /**
     * 点击下载，展示进度条
     */
    private void setProgressBarAndVisibility() {
        // Hiding the button stops the download listener from running twice.
        btnOk.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textTips.setText("正在努力下载...");
    }


    private boolean isBlank(String text) {
        // A string of spaces such as "   " counts as blank.
        return text == null || text.trim().length() == 0;
    }

    public Activity getActivity() {
        // Dialog usually wraps the given context in a ContextThemeWrapper, so one level of
        // wrapping is unwrapped to reach the Activity; deeper wrapping returns null.
        if (getContext() instanceof Activity) {
            return ((Activity) getContext());
        } else if (getContext() instanceof ContextThemeWrapper && ((ContextThemeWrapper) getContext()).getBaseContext() instanceof Activity) {
            return ((Activity) ((ContextThemeWrapper) getContext()).getBaseContext());
        }
        return null;
    }


}
