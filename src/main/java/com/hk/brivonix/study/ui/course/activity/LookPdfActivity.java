/*
 * Shows a routed local file either as an audio player (type 10) or as a PDF (type 30), and closes
 * with a toast for any other type. setupContent injects the route extras and wires the title bar,
 * and initData reads the injected path, binds views and starts the chosen mode. For PDFs the load
 * waits for the first window focus: it tries the in-app PDFView on Lollipop and up, falls back to
 * a TbsReaderView when that fails, and hands off to an external viewer when X5 is not ready.
 * Playback shares audio-focus and call-state callbacks that pause and resume it. Backing out of a
 * visible PDFView goes through interruptFinish, which finishes when the view releases or after a
 * five-second timeout.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.ui.course.view.FixPointerTbsReaderView;
import com.hk.brivonix.study.view.PlayAudioView;
import com.hk.brivonix.study.view.pdf.PDFView;
import com.hk.brivonix.study.view.pdf.listener.OnErrorListener;
import com.hk.brivonix.study.view.pdf.listener.OnLoadCompleteListener;
import com.hk.zenvenix.common.fileProvider.CommonFileProvider;
import com.hk.zenvenix.common.init.Initiator;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * pdf阅读
 */
@Route(path = "/student/documents/pdf")
public class LookPdfActivity extends StudentBaseActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The what value of the delayed fallback message: DialogDismissHandler finishes on it, and
     * finishRemove removes pending messages by this value.
     */
    private static final int DIALOG_DISMISS_MEG = 2;
    /**
     * Delay in milliseconds before the queued fallback finish fires if PDFView never calls back;
     * 5000 ms is five seconds.
     */
    private static final int AUTO_DISMISS_DURATION = 5000;//自动dismiss的时间 5秒
    public static final String NAME = "name";
    public static final String PATH = "path";
    public static final String TYPE = "type";
    public static final String SHARE = "share";
    /**
     * Read straight from the intent in initData rather than injected, and only sent with the
     * statistics event in onResume.
     */
    public static final String CLAZZ_NUMBER = "clazz_number";
    private WebView webView;
    /**
     * Injected fields stay public because the injector assigns them directly; an empty path makes
     * initData return before any view is bound.
     */
    @Autowired(name = PATH)
    public String path;
    private TbsReaderView tbsReaderView;
    private RelativeLayout mRelativeLayout;
    private PDFView pdfView;
    private PlayAudioView playAudioView;
    /**
     * 10 selects audio playback and 30 selects PDF display; any other value finishes the activity
     * in initData.
     */
    @Autowired(name = TYPE)
    public int type;
    private AudioManager audioManager;
    private AudioAttributes audioAttributes;
    /**
     * Built lazily in requestFocus and kept, so onDestroy can abandon the same request object.
     */
    private AudioFocusRequest focusRequest;
    /**
     * Set only by onAudioFocusChange; requestFocus skips the request while it is true.
     */
    private boolean hasFocus;
    /**
     * Makes the PDF load in onWindowFocusChanged run once, on the first focus gain, and not on
     * later refocuses.
     */
    private boolean initOne = true;
    private TelephonyManager telephonyManager;
    private LookPdfActivity.MyPhoneStateListener phoneStateListener;
    @Autowired(name = NAME)
    public String name;
    /**
     * When true the title bar gets a share icon; the right-click listener is attached either way.
     */
    @Autowired(name = SHARE)
    public boolean share;

    private String mClazzNumber;

    /**
     * Remote switch read in setupContent; when on, back key and title back button go through
     * interruptFinish and the PDF loading-dialog helpers act.
     */
    private boolean fixPdfNative = true;

    @Override
    protected int getLayoutId() {
        return R.layout.study_layout_look_pdf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShortToast(this, "无效的文件路径");
            return;
        }
        mClazzNumber = getIntent().getStringExtra(CLAZZ_NUMBER);
        webView = viewQuery.id(R.id.student_layout_look_pdf_web_view).view(WebView.class);
        mRelativeLayout = viewQuery.id(R.id.study_rela_look_pdf).view(RelativeLayout.class);
        pdfView = viewQuery.id(R.id.pdfView).view(PDFView.class);
        playAudioView = viewQuery.id(R.id.student_layout_look_pdf_play_audio_view).view(PlayAudioView.class);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Enables JavaScript and file access, while pages loaded from file URLs are kept from
        // reading other files or other origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        switch (type) {
            // Playback is set up whether or not phone-state permission is granted; the permission
            // only adds call-state pausing through initListener.
            case 10:
                if (PermissionsUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    initListener();
                } else {
                    // The helper passes the reason text to showDialog, whose right button calls
                    // action.onRequest to go on with the system request.
                    PermissionsUtil.request(this, String.format("为提升播放过程中的使用体验，%s将申请获取设备电话状态，", getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                        @Override
                        public void onAllow() {
                            // On grant the call-state listener is registered and the player is
                            // shown, bound and given focus; requestFocus does nothing if focus is
                            // already held.
                            initListener();
                            playAudioView.setVisibility(View.VISIBLE);
                            playAudioView.bindData(name, path);
                            requestFocus();
                        }

                        @Override
                        public void onRefuse(boolean neverProcess) {

                        }

                        @Override
                        public void showDialog(String reason, PermissionsUtil.Action action) {
                            DialogFactory.newTipBuilder()
                                    .left("取消")
                                    .leftStyle(R.style.TextBlack18N)
                                    .right("继续")
                                    .touchOutside(false)
                                    .rightStyle(R.style.TextOrange18N)
                                    .content(reason)
                                    .autoClose(true)
                                    .rightClickListener((OnButtonClickListener & Serializable) fragment -> action.onRequest())
                                    .show(getSupportFragmentManager());
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                }
                playAudioView.setVisibility(View.VISIBLE);
                playAudioView.bindData(name, path);
                requestFocus();
                break;
            // Only the message view is shown here; the load waits for onWindowFocusChanged.
            case 30:
                viewQuery.id(R.id.pdf_msg).visible();
                break;
            default:
                showToast("文件格式有误，请稍后再试！");
                finish();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        if (!hasFocus && playAudioView != null && playAudioView.isPlaying()) {
            playAudioView.onPause();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handlePdfView() {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            pdfView.setVisibility(View.VISIBLE);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            pdfView.fromUri(uri).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handleX5Webview();
                            dismissProgressDialog();
                        }
                    });
                }
            }).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    viewQuery.id(R.id.pdf_msg).gone();
                    Log.i("yujian", "加载完成");
                    dismissProgressDialog();
                }
            }).load();
            showProgressDialog();
        } else {
            ToastUtils.showLongToast(this, "文件不存在");
            // A missing file leaves the message view visible with its text replaced.
            viewQuery.id(R.id.pdf_msg).view(TextView.class).setText("文件不存在");
        }

    }

    private void checkFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 跳转系统的pdf打开方式
     */
    private void handlePDFOther() {
        // Opens the file in another app through a FileProvider content URI whose authority is the
        // package name plus the provider class's simple name. With no handler for ACTION_VIEW the
        // user is offered a share chooser instead; otherwise an optional confirm dialog, whose
        // skip choice is cached, comes before the launch.
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showLongToast(this, "文件不存在");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + "." + CommonFileProvider.class.getSimpleName(), file);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setData(uri);
        // A null result means no installed app handles viewing this URI.
        if (intent.resolveActivity(getPackageManager()) == null) {
            DialogFactory.newTipBuilder()
                    .left("自行下载")
                    .right("分享")
                    .title("打开PDF")
                    .gravity(Gravity.CENTER)
                    .content("目前设备不支持打卡PDF，请用专业阅读类软件打开PDF\n" +
                            "1.至应用商城中下载PDF相关软件\n" +
                            "2.分享至其他软件中打开")
                    .leftStyle(R.style.TextLightGrey18N)
                    .rightStyle(R.style.TextOrange18B)
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {
                            fragment.dismissAllowingStateLoss();
                        }
                    })
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {
                            //分享
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0使用共享文件分享
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The literal suffix equals CommonFileProvider's simple name, so
                                // this authority matches the one used above.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LookPdfActivity.this, getPackageName() + ".CommonFileProvider", new File(path)));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                            }
                            shareIntent.setType("*/*");//此处可发送多种文件
                            startActivity(Intent.createChooser(shareIntent, "分享"));
                            fragment.dismissAllowingStateLoss();
                        }
                    })
                    .show(getSupportFragmentManager());
            return;
        }
        // When this check returns false the viewer is started at once with no dialog.
        if (StudyCacheHolder.getInstance().checkSysPdfDialogEnable()) {
            // A one-element array lets the anonymous listeners share and update the checkbox
            // state.
            final boolean[] checkedState = {false};
            DialogFactory.newTipCheckableBuilder()
                    .left("取消")
                    .right("允许")
                    .title("打开PDF")
                    .gravity(Gravity.CENTER)
                    .content("目前设备不支持打卡PDF，请用专业阅读类软件打开PDF")
                    .checkBoxDesc("默认使用第三方软件打开pdf格式文档")
                    .leftStyle(R.style.TextLightGrey18N)
                    .rightStyle(R.style.TextOrange18B)
                    .leftClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {
                            // Both buttons store the inverse of the checkbox, so ticking it saves
                            // false and the dialog is skipped on later opens.
                            StudyCacheHolder.getInstance().saveSysPdfDialogEnable(!checkedState[0]);
                            fragment.dismissAllowingStateLoss();
                        }
                    })
                    .rightClickListener(new OnButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment) {
                            StudyCacheHolder.getInstance().saveSysPdfDialogEnable(!checkedState[0]);
                            fragment.dismissAllowingStateLoss();
                            startActivity(intent);
                        }
                    })
                    .checkedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkedState[0] = isChecked;
                        }
                    })
                    .show(getSupportFragmentManager());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Registers MyPhoneStateListener for call-state changes; onDestroy unregisters it with
     * LISTEN_NONE. It is called only where READ_PHONE_STATE is granted.
     */
    private void initListener() {
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new LookPdfActivity.MyPhoneStateListener();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Hides PDFView and adds a full-size TbsReaderView to mRelativeLayout, then opens the file;
     * the fixTbsPointer switch selects FixPointerTbsReaderView.
     */
    private void handleX5Webview() {

        mRelativeLayout.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.GONE);
        if (SwitcherManager.isToggleSwitch("fixTbsPointer", true)) {
            tbsReaderView = new FixPointerTbsReaderView(this, readerCallback);
        } else {
            tbsReaderView = new TbsReaderView(this, readerCallback);
        }
        mRelativeLayout.addView(tbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        openFile(path);
    }

    /**
     * Defers the PDF load to the first time the window gains focus; initOne stops later focus
     * changes from reloading, and super still runs every time.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (initOne && hasFocus) {
            initOne = false;
            switch (type) {
                case 30:
                    // Below Lollipop PDFView is not used, matching handlePdfView's @RequiresApi,
                    // so the reader view runs directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        handlePdfView();
                    } else {
                        viewQuery.id(R.id.pdf_msg).gone();
                        handleX5Webview();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Empty callback passed to both reader view constructors.
     */
    private TbsReaderView.ReaderCallback readerCallback = new TbsReaderView.ReaderCallback() {
        @Override
        public void onCallBackAction(Integer integer, Object o, Object o1) {

        }
    };

    /**
     * Hands the file to the reader view when X5 is initialised and a reader exists, otherwise to
     * an external app through handlePDFOther.
     */
    private void openFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showLongToast(this, "文件不存在");
            return;
        }
        if (Initiator.isX5InitSuccess() && tbsReaderView != null) {
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", filePath);
            localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            // preOpen takes the extension: /sdcard/a/book.pdf gives name book.pdf and format pdf,
            // and openFile runs only if preOpen accepts it.
            String format = parseFormat(parseName(filePath));
            boolean bool = tbsReaderView.preOpen(format, false);
            if (bool) {
                tbsReaderView.openFile(localBundle);
            }
        } else {//如果X5没有加载成功，就调用系统的pdf阅读器
            handlePDFOther();
        }
    }

    /**
     * Text after the last dot; with no dot lastIndexOf returns -1, so the whole name comes back,
     * e.g. README stays README.
     */
    private String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Text after the last slash, e.g. /a/b.pdf gives b.pdf; a path ending in a slash yields an
     * empty name, replaced by the current time in milliseconds. If substring throws, finally still
     * runs but the exception leaves the method.
     */
    private String parseName(String url) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + "";
            }
        }
        return fileName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (playAudioView != null) {
            playAudioView.onDestory();
        }
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
            tbsReaderView = null;
        }
        if (audioManager != null) {
            // On Android O and up the stored request is abandoned; below O, or when no request was
            // built, the listener form is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put(CLAZZ_NUMBER, TextUtils.isEmpty(mClazzNumber) ? "" : mClazzNumber);
        HubbleStatisticsSDK.onEvent(this, "4", "4879947714226176", "default_tag", stringStringHashMap);
        if (type == 10) {
            if (playAudioView != null && !playAudioView.isPlaying() && !playAudioView.isUserPause() && !AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag()) {
                playAudioView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playAudioView != null && !AppCacheHolder.getAppCacheHolder().getBackgroundPlayFlag()) {
            playAudioView.onPause();
        }
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        adjustTopOffsetDefault(-1);
        // Injection runs here, before name and share are read, so title and share icon follow the
        // launch intent.
        ARouter.getInstance().inject(this);
        setDefaultLeftIcon();
        if (!TextUtils.isEmpty(name)) {
            setTitleString(name);
            setTitleColor(getResources().getColor(R.color.resource_library_000000));
            setTitleSize(17);
        }
        if (share) {
            setRightIcon(R.drawable.study_new_share_icon);
        }
        // Set even when share is false; shareFile returns early on an empty path.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(path);
            }
        });

        fixPdfNative = SwitcherManager.isToggleSwitch("fixPdfNative", true);
        // Only with this switch on is a left-click listener set here, sending the back button
        // through interruptFinish.
        if (fixPdfNative) {
            setTitleLeftClickListener(v -> {
                if (interruptFinish()) return;
                finish();
            });
        }
    }

    /**
     * Returns true when it takes over finishing: PDFView visible, switch on, Lollipop or later. It
     * shows the loading dialog, queues a five-second fallback, and registers a PDFView finish
     * listener; a true result from setInterruptFinishListener finishes at once. E.g. back pressed
     * at 0 s and release at 2 s: the listener calls finishRemove, which finishes and drops the 5 s
     * message; with no release the handler finishes at 5 s.
     */
    private boolean interruptFinish() {
        if (pdfView != null && pdfView.getVisibility() == View.VISIBLE && fixPdfNative && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showPdfLoading();
            // Created on first use and reused across back presses.
            if (mDialogDismissHandler == null) {
                mDialogDismissHandler = new DialogDismissHandler(LookPdfActivity.this);
            }
            // Each back press queues another message; removeMessages in finishRemove drops all of
            // them by what.
            Message msg = Message.obtain();
            msg.what = DIALOG_DISMISS_MEG;
            mDialogDismissHandler.sendMessageDelayed(msg, AUTO_DISMISS_DURATION);
            boolean canDismiss = pdfView.setInterruptFinishListener(() -> {
                finishRemove();
            });
            if (canDismiss) {
                finishRemove();
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the file through a chooser, using a FileProvider URI from Android 7.0; a failure to
     * start the chooser becomes a toast.
     */
    private void shareFile(String sharePath) {
        if (TextUtils.isEmpty(sharePath)) return;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0使用共享文件分享
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LookPdfActivity.this, getPackageName() + ".CommonFileProvider", new File(sharePath)));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharePath)));
        }
        shareIntent.setType("*/*");//此处可发送多种文件
        try {
            startActivity(Intent.createChooser(shareIntent, "分享"));
        } catch (Exception e) {
            ToastUtils.showShortToast("分享失败");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fixPdfNative) {
            if (interruptFinish()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查音频焦点，没有则申请焦点
     */
    public void requestFocus() {
        if (!hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (focusRequest == null) {
                    if (audioAttributes == null) {
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();
                    }
                    // With setWillPauseWhenDucked(true) the system reports ducking to
                    // onAudioFocusChange instead of lowering the volume itself, and that callback
                    // pauses playback.
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setOnAudioFocusChangeListener(this)
                            .setWillPauseWhenDucked(true)
                            .build();
                }
                audioManager.requestAudioFocus(focusRequest);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Pauses a playing player when a call rings and restarts it on hang-up only if this listener
     * did the pausing, which interrupted records. E.g. ringing pauses and sets it, idle starts and
     * clears it; an outgoing call that never rings leaves playback alone.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        private boolean interrupted;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:          //挂断
                    if (interrupted && !playAudioView.isPlaying()) {
                        playAudioView.start();
                        interrupted = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:       //等电话
                    if (playAudioView.isPlaying()) {
                        playAudioView.onPause();
                        interrupted = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:       //通话过程
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }


    /**
     * Runs the delayed fallback finish queued by interruptFinish. The weak reference lets the
     * activity be collected while the message is queued, and a cleared reference makes the message
     * a no-op.
     */
    private static class DialogDismissHandler extends Handler {

        private final WeakReference<LookPdfActivity> mLookPdfActivityWeak;

        public DialogDismissHandler(LookPdfActivity lookPdfActivity) {
            mLookPdfActivityWeak = new WeakReference<>(lookPdfActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mLookPdfActivityWeak == null || msg == null) {
                return;
            }
            LookPdfActivity lookPdfActivity = mLookPdfActivityWeak.get();
            if (DIALOG_DISMISS_MEG == msg.what && lookPdfActivity != null) {
                lookPdfActivity.safeDismissFinish();
            }
        }
    }

    private DialogDismissHandler mDialogDismissHandler;

    /**
     * Acts only when fixPdfNative is on; handlePdfView calls the base dialog methods directly.
     */
    private void dismissPdfLoading() {
        if (fixPdfNative) {
            dismissProgressDialog();
        }
    }

    private void showPdfLoading() {
        if (fixPdfNative) {
            showProgressDialog();
        }
    }

    /**
     * Finishes and removes any queued fallback so the handler cannot fire afterwards.
     */
    private void finishRemove() {
        safeDismissFinish();
        if (mDialogDismissHandler != null) {
            mDialogDismissHandler.removeMessages(DIALOG_DISMISS_MEG);
        }
    }

    /**
     * Returns without action once finishing or destroyed, so the listener, the timeout and an
     * immediate finish may all call it and only the first one finishes.
     */
    private void safeDismissFinish() {
        if (pdfView == null || isFinishing() || isDestroyed()) {
            return;
        }
        dismissPdfLoading();
        finish();
    }
}
