/*
 * Lists a question's options vertically through a TestOptionsContentAdapter. The adapter is made
 * on the first setOptions call and then reused, each later call only handing it new data.
 */
package com.hk.brivonix.live.testclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.live.testclass.adapter.TestOptionsContentAdapter;
import com.hk.brivonix.live.testclass.model.QuestionOptionModel;

import java.util.List;

/**
 * The option bodies of a question (index and rich text), one under another.
 */
public class TestOptionsContentView extends RecyclerView {

    private ViewGroup root;
    private TestOptionsContentAdapter adapter;

    public TestOptionsContentView(Context context) {
        this(context, null);
    }

    public TestOptionsContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Turned off so the list does not scroll on its own when placed inside a scrolling parent.
        setNestedScrollingEnabled(false);
    }

    /**
     * The layout that the audio window of an option opens in.
     */
    public void setRoot(ViewGroup root) {
        this.root = root;
    }

    public void setOptions(List<QuestionOptionModel> options) {
        if (adapter == null) {
            // The adapter receives root only here, so setRoot has to come before the first
            // setOptions; a later setRoot does not reach it.
            adapter = new TestOptionsContentAdapter(root);
            setAdapter(adapter);
        }
        adapter.setNewData(options);
    }
}
