/*
 * Adds section headers to a plain ListAdapter.
 */
package com.hk.brivonix.login.ui.view.coursetablestickyheaderslistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a {@link CourseTalbeStickyListHeadersListView}: rows with the same header id form
 * one section, and the section's header view is shown above its first row.
 */
public interface CourseTableStickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Neighbouring positions with equal ids stay in one section; a change of id starts a new one.
     */
    long getHeaderId(int position);
}
