/*
 * Groups three text views and a relative layout so that one list row's views are kept together.
 */
package com.valravia.student.ui.activities.detail;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ChildViewHolder {
    TextView index;
    RelativeLayout layout;
    TextView title;
    TextView state;
}
