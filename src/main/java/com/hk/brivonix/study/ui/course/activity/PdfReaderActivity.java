/*
 * Declares an activity on the student base class that keeps a PdfRenderer field, returns layout id
 * 0 and leaves initData and setupContent empty, so it adds no content of its own.
 */
package com.hk.brivonix.study.ui.course.activity;

import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;

import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

public class PdfReaderActivity extends StudentBaseActivity {

    private PdfRenderer pdfRenderer;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {

    }
}
