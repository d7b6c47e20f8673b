/*
 * Base for a view controller tied to an Activity: the constructor inflates getLayoutId into a
 * detached content view, the owner attaches getContentView, calls layout to run initViews then
 * initData2, and calls onDestroy to run release2.
 */
package com.valravia.android.zenberix_basesdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * 业务自定义view基类
 */

public abstract class BaseBusinessView {
    protected static final int VISIBLE = View.VISIBLE;
    //tag信息
    private String viewTag;
    //所在的Activity
    private Activity context;
    //xml文件渲染后的布局信息
    private View contentView;

    /**
     * Any context that is not an Activity, such as an application context, throws a
     * RuntimeException.
     */
    public BaseBusinessView(Context context) {
        if (context instanceof Activity) {
            this.context = (Activity) context;
        } else {
            throw new RuntimeException("content must be activity");
        }
        // getLayoutId runs from this superclass constructor before subclass fields are assigned,
        // so it must not depend on them. Inflating with no parent means the root's layout_
        // attributes are ignored.
        contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null, false);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData2();

    protected abstract void release2();

    protected <T extends View> T findView(@IdRes int id) {
        if (null != contentView) {
            return (T) contentView.findViewById(id);
        }
        return null;
    }

    public View getContentView() {
        return contentView;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    /**
     * initViews runs first so initData2 can fill views already found through findView.
     */
    public void layout(){
        initViews();
        initData2();
    }

    public void onDestroy(){
        release2();
    }

    protected Activity getActivity() {
        return context;
    }
}
