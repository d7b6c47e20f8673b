/*
 * Supplies the Context to inflate views with, given the hosting Activity.
 */
package com.common.lib.widgets.pull2refresh;

import android.app.Activity;
import android.content.Context;

public interface EnvironmentDelegate {

    Context getContextForInflater(Activity parent);

}
