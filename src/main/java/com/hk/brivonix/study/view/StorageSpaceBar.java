/*
 * Shows the total and free space of the app's save directory, both as text and as a bar whose
 * right margin is the free share of the screen width. Construction inflates the layout, looks up
 * its views, records the screen width and storage path, then calls refresh. Calling refresh again
 * re-reads the file system through StatFs and updates both texts and the margin.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.util.StorageUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;

import java.math.BigDecimal;

/**
 * 存储空间展示
 */
public class StorageSpaceBar extends FrameLayout {

    /**
     * Layout params of the percent view; refresh changes its rightMargin in place.
     */
    private ViewGroup.MarginLayoutParams mPercentLayoutParams;

    private TextView mTotal;
    private TextView mSurplus;

    private String mStoragePath;
    /**
     * Screen width in pixels from display metrics, not the width of this view; the margin is
     * scaled against it.
     */
    private int mDeviceWidth;
    private long mTotalCount;
    private long mSurplusCount;
    private long mBlockSize;

    public StorageSpaceBar(Context context) {
        super(context);
        init();
    }

    public StorageSpaceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StorageSpaceBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void fetchDeviceWidth(){
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        mDeviceWidth = metrics.widthPixels;
    }

    /**
     * 获取存储空间大小
     */
    private void fetchSize(){

        if (TextUtils.isEmpty(mStoragePath)){
            return;
        }
        StatFs statFs = null;
        try {
            statFs = new StatFs(mStoragePath);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (statFs == null){
            return;
        }

        // The long getters exist from API 18; older levels use the int versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBlockSize = statFs.getBlockSizeLong();
            mTotalCount = statFs.getBlockCountLong();
            mSurplusCount = statFs.getAvailableBlocksLong();
        } else {
            mBlockSize = statFs.getBlockSize();
            mTotalCount = statFs.getBlockCount();
            mSurplusCount = statFs.getAvailableBlocks();
        }
    }

    private String formatSize(long size){
        return Formatter.formatFileSize(getContext(), size);
    }

    // 格式化size
    private String handleSpace(long size){

        // Bytes are truncated to whole KB, then the unit is picked by strict comparisons:
        // 64,000,000,000 bytes is 62,500,000 KB, which is above 1,048,576, so it prints 59.6GB,
        // while exactly 1,048,576 KB prints 1024.0MB.
        size = size / 1024; // KB

        if (size > 1024 * 1024){
            return new BigDecimal(size / (1024.0 * 1024))
                    .setScale(1, BigDecimal.ROUND_HALF_UP) + "GB";
        }else if (size > 1024){
            return new BigDecimal(size / 1024.0)
                    .setScale(1, BigDecimal.ROUND_HALF_UP) + "MB";
        }
        return new BigDecimal(size)
                .setScale(1, BigDecimal.ROUND_HALF_UP) + "KB";
    }

    /**
     * Views and path must be set before refresh, which reads both.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_layout_storage_space, this);
        fetchDeviceWidth();
        initView();
        initPath();
        refresh();
    }

    private void initPath(){
        mStoragePath = StorageUtil.getSaveDirector(BaseApplication.getInstance());
    }

    private void initView() {
        mTotal = (TextView) findViewById(R.id.layout_storage_space_total);
        mSurplus = (TextView) findViewById(R.id.layout_storage_space_surplus);
        mPercentLayoutParams = (ViewGroup.MarginLayoutParams)findViewById(R.id.layout_storage_space_percent).getLayoutParams();
    }

    public void refresh(){

        fetchSize();

        long total = mTotalCount * mBlockSize;
        long surplus = mSurplusCount * mBlockSize;

        // 刷新数据
        mTotal.setText("总空间" + handleSpace(total));
        mSurplus.setText("剩余" + handleSpace(surplus));

        // Free divided by total, times screen width: with 25% free on a 1080 px screen the margin
        // is 270. If no sizes were read, 0.0 / 0 is NaN and the int cast gives a margin of 0.
        int rightMargin = (int)(1.0 * (surplus * 1.0 / total) * mDeviceWidth);

        if (mPercentLayoutParams.rightMargin != rightMargin){
            mPercentLayoutParams.rightMargin = rightMargin;
        }
    }
}
