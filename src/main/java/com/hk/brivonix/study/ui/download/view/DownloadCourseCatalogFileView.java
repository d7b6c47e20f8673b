/*
 * Two-tab switch between a course catalog and its files. Tapping the tab that is not selected
 * swaps the orange and grey text colours and the underlines, records the choice in clickPosition,
 * and notifies the listener. Tapping the selected tab does nothing, so the listener hears only
 * real changes. Until a listener is set, taps change nothing at all, not even the highlight.
 */
package com.hk.brivonix.study.ui.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * @describe  课程目录的资料切换
 */
public class DownloadCourseCatalogFileView extends RelativeLayout{
    /**
     * Wraps the inflated layout; it must be assigned before initClickListener looks up the tabs
     * through it.
     */
    private ViewQuery viewQuery;

    private static final int CLICK_POSITION_CATALOG = 0;
    private static final int CLICK_POSITION_FILE = 1;
    /**
     * Starts on the catalog, so the first catalog tap does nothing.
     */
    private int clickPosition = CLICK_POSITION_CATALOG;

    private OnCatalogFileClickListener clickListener;

    public interface OnCatalogFileClickListener {
        void onFileClickListener();
        void onCatalogClickListener();
    }

    public void setOnCatalogFileClickListener(OnCatalogFileClickListener listener) {
        clickListener = listener;
    }

    public DownloadCourseCatalogFileView(Context context) {
        this(context, null);
    }

    public DownloadCourseCatalogFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initClickListener, which reads viewQuery.
     */
    public DownloadCourseCatalogFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initClickListener();
    }

    private void initClickListener() {
        viewQuery.id(R.id.student_view_download_course_catalog).view().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored and clickPosition stays the same.
                if (clickListener != null) {
                    if (clickPosition != CLICK_POSITION_CATALOG) {
                        clickPosition = CLICK_POSITION_CATALOG;

                        viewQuery.id(R.id.student_view_download_course_catalog).textColor(getResources().getColor(R.color.resource_library_FF6C00));
                        viewQuery.id(R.id.student_view_download_course_file).textColor(getResources().getColor(R.color.resource_library_6D6D6E));
                        viewQuery.id(R.id.student_view_download_course_catalog_bottom_line).visible();
                        viewQuery.id(R.id.student_view_download_course_file_bottom_line).gone();

                        clickListener.onCatalogClickListener();
                    }

                }
            }
        });

        viewQuery.id(R.id.student_view_download_course_file).view().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (clickPosition != CLICK_POSITION_FILE) {

                        clickPosition = CLICK_POSITION_FILE;

                        viewQuery.id(R.id.student_view_download_course_file).textColor(getResources().getColor(R.color.resource_library_FF6C00));
                        viewQuery.id(R.id.student_view_download_course_catalog).textColor(getResources().getColor(R.color.resource_library_6D6D6E));
                        viewQuery.id(R.id.student_view_download_course_file_bottom_line).visible();
                        viewQuery.id(R.id.student_view_download_course_catalog_bottom_line).gone();

                        clickListener.onFileClickListener();
                    }
                }

            }
        });
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this view.
        viewQuery = ViewQuery.with(inflate(context, R.layout.study_view_download_course_catalog_file, this));

    }
}
