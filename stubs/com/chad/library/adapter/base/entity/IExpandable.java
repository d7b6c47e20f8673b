// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which Maven Central does not serve.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item whose sub items the adapter shows below it while it is expanded.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree; expanding a level collapses nothing else, it only orders nesting. */
    int getLevel();
}
