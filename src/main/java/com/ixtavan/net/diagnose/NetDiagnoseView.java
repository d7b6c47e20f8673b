/*
 * A FrameLayout that runs a network diagnosis and shows its log. startNetDiagnose points the
 * config's listener at this view and starts a BJNetDiagnose. Each OnNetDiagnoUpdated call appends
 * to showInfo and redraws the text, and OnNetDiagnoFinished shows the final log and the upload
 * button. While the run is unfinished, a handler task scrolls to the bottom every 500 ms, and the
 * copy and upload buttons both act on showInfo.
 */
package com.ixtavan.net.diagnose;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.LDNetDiagnoService.LDNetDiagnoListener;

public class NetDiagnoseView extends FrameLayout implements LDNetDiagnoListener {

    private static final String TAG = NetDiagnoseView.class.getSimpleName();

    private Context mContext;

    /**
     * Accumulates every update chunk in arrival order; the final log from OnNetDiagnoFinished is
     * displayed but not added here.
     */
    private String showInfo = "";

    private Handler mHandler = new Handler();

    private boolean mDiagnoseFinished;

    /**
     * Reposts itself every 500 ms, so a single post starts an endless scroll loop that only
     * removeCallbacks or removeCallbacksAndMessages can end.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mHandler.postDelayed(this, 500);
        }
    };

    private ScrollView scrollView;

    private TextView contentTv;

    private TextView copyTv;

    private TextView uploadTv;

    private NetDiagnoseListener mNetDiagnoseListener;

    private BJNetDiagnose bjNetDiagnose; // 网络检测

    public NetDiagnoseView(Context context) {
        super(context);
        init(context);
    }

    public NetDiagnoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetDiagnoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The four ids must exist in the inflated net_diagnose_view layout, since click listeners
        // are set on the found views without a null check.
        LayoutInflater.from(mContext).inflate(R.layout.net_diagnose_view, this);
        scrollView = (ScrollView) findViewById(R.id.net_diagnose_content_sv);
        contentTv = (TextView) findViewById(R.id.net_diagnose_content_tv);
        copyTv = (TextView) findViewById(R.id.net_diagnose_copy_tv);
        uploadTv = (TextView) findViewById(R.id.net_diagnose_upload_tv);
        copyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("NetDiagnose",
                            showInfo));
                    ToastUtils.showShortToast(mContext, "复制成功");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ToastUtils.showShortToast(mContext, "复制失败");
                }
            }
        });
        uploadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNetDiagnoseListener != null) {
                    mNetDiagnoseListener.onUploadClick(showInfo);
                }
            }
        });
        // Starts the scroll loop as soon as the view is built, before any diagnosis runs.
        mHandler.post(mScrollRunnable);
        bjNetDiagnose = new BJNetDiagnose();
    }

    @Override
    public void OnNetDiagnoFinished(final String log) {
        mDiagnoseFinished = true;
        contentTv.setText(log);
        uploadTv.setVisibility(VISIBLE);
        if (mNetDiagnoseListener != null) {
            mNetDiagnoseListener.onNetDiagnoseFinished(log);
        }
        // Waits 500 ms before clearing the handler, so scrolling continues for one more interval
        // before every posted task, including the scroll loop, is removed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
            }
        }, 500);
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        showInfo += log;
        contentTv.setText(showInfo);
    }

    public void setNetDiagnoseListener(NetDiagnoseListener netDiagnoseListener) {
        this.mNetDiagnoseListener = netDiagnoseListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mDiagnoseFinished) {
            // Removing first keeps at most one scroll loop queued when the view is attached again.
            mHandler.removeCallbacks(mScrollRunnable);
            mHandler.post(mScrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears all pending tasks so the self-reposting scroll loop stops while the view is
        // detached.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 开始诊断
     */
    public void startNetDiagnose(DiagnoseConfig config) {
        if (config != null) {
            // Replaces any listener the caller set, so diagnosis events reach this view. A null
            // config is passed on and ignored by init, which leaves the previous config in use.
            config.listener = this;
        }
        bjNetDiagnose.init(config);
        bjNetDiagnose.startDiagnose();
    }

    public void stopNetDiagnose() {
        bjNetDiagnose.stopDiagnose();
    }

    public interface NetDiagnoseListener {

        void onNetDiagnoseFinished(String log);

        void onUploadClick(String log);

    }

}
