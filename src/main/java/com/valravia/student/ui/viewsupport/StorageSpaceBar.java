/*
 * Shows the total and free space of the app's save directory, along with a bar whose right margin
 * follows the free fraction. init resolves the directory before the first refresh. refresh reads
 * block figures through fetchSize, multiplies them by the block size, formats both totals into the
 * labels and adjusts the margin. Callers call refresh again to update the display.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.common.DeviceInfo;
import com.valravia.student.utils.StorageUtil;

/**
 * 储存空间百分比
 */
public class StorageSpaceBar extends FrameLayout {

    /**
     * Resolved once in initPath, and every refresh measures this same directory.
     */
    private String mStoragePath;

    /**
     * These three hold block sizes and counts, not bytes. They keep their previous values, which
     * start at 0, when StatFs fails.
     */
    private long mBlockSize;
    private long mTotalCount;
    private long mSurplusCount;

    private TextView mTotal;
    private TextView mSurplus;
    private ViewGroup.MarginLayoutParams mPercentLayoutParams;


    public StorageSpaceBar(Context context) {
        super(context);
        init(context);
    }

    public StorageSpaceBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StorageSpaceBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void refresh(){
        fetchSize();
        // For example, a block size of 4096 with 1000 blocks gives 4,096,000.
        long total = mBlockSize * mTotalCount;
        long surplus = mBlockSize * mSurplusCount;

        mTotal.setText("总空间"+formatSize(total));
        mSurplus.setText("剩余"+formatSize(surplus));

        // For example, 8 free out of 32 total gives 0.25 times DeviceInfo.WT. When both are 0, the
        // NaN becomes 0 after the cast.
        int marginRight = (int)(surplus * 1.0 / total * DeviceInfo.WT);
        if(mPercentLayoutParams.rightMargin != marginRight){
            // Only the shared params object is changed; no layout is requested, so the new margin
            // shows at the next layout pass.
            mPercentLayoutParams.rightMargin = marginRight;
        }
    }

    /**
     * Views must be found and the path set before refresh, which uses both.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_storage_space,this);
        initView();
        initPath();
        refresh();
    }

    private void initView(){
        mTotal = (TextView)findViewById(R.id.layout_storage_space_total);
        mSurplus = (TextView)findViewById(R.id.layout_storage_space_surplus);
        // These params are kept and changed in place on every refresh.
        mPercentLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.layout_storage_space_percent).getLayoutParams();
    }

    private void initPath(){
        mStoragePath = StorageUtil.getSaveDirector(AppContext.getInstance());
    }

    private void fetchSize(){
        try {
            StatFs statFs = new StatFs(mStoragePath);
            // From API 18 on, the long getters are used. Older releases return ints, which are
            // widened to long.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBlockSize = statFs.getBlockSizeLong();
                mTotalCount = statFs.getBlockCountLong();
                mSurplusCount = statFs.getAvailableBlocksLong();
            } else {
                mBlockSize = statFs.getBlockSize();
                mTotalCount = statFs.getBlockCount();
                mSurplusCount = statFs.getAvailableBlocks();
            }
        }catch (Exception e){

        }
    }

    private String formatSize(long size){
        return Formatter.formatFileSize(getContext(),size);
    }
}
