package com.dralania.base.interfaces;

/**
 * The content container of a base activity: it lets a listener look at touches before the page
 * gets them.
 */
public interface IBaseLayout {
    void setOnInterceptTouchListener(OnInterceptTouchListener listener);
}
