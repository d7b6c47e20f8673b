// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which Maven Central does not serve.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which view type (and so which layout) it binds to.
 */
public interface MultiItemEntity {
    int getItemType();
}
