/*
 * Holds a single name TextView, visible only within this package.
 */
package com.valravia.student.ui.activities.detail;

import android.widget.TextView;

class GroupViewHolder {
    TextView name;
}
