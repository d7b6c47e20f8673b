/*
 * Lays the option buttons out horizontally. Each setOptionsCountAndType call swaps in a fresh
 * TestInClassOptionsAdapter, and the click listener is held in this view so it reaches whichever
 * adapter is current.
 */
package com.hk.brivonix.live.testclass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.live.testclass.adapter.TestInClassOptionsAdapter;
import com.hk.brivonix.live.testclass.model.LiveTestModel;

import java.util.List;

/**
 * The row of option buttons (A, B, C...) of a question; single or multiple choice.
 */
public class TestOptionsView extends RecyclerView {

    private TestInClassOptionsAdapter adapter;
    /**
     * Kept here so the listener can be set before or after the options, in either order.
     */
    private TestInClassOptionsAdapter.OnOptionItemClickListener optionItemClickListener;

    public TestOptionsView(Context context) {
        this(context, null);
    }

    public TestOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOptionsCountAndType(List<LiveTestModel.Item> options, boolean isSingle) {
        // A new adapter each time, so the previous question's adapter and whatever it held are
        // dropped.
        adapter = new TestInClassOptionsAdapter(options, isSingle);
        adapter.setOptionItemClickListener(optionItemClickListener);
        setAdapter(adapter);
    }

    public void setOptionItemClickListener(TestInClassOptionsAdapter.OnOptionItemClickListener listener) {
        optionItemClickListener = listener;
        if (adapter != null) {
            adapter.setOptionItemClickListener(listener);
        }
    }
}
