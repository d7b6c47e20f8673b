package com.valravia.plugins;

import android.app.Activity;

/**
 * The activity that holds a plugin's views; ContainerActivity adds the keyboard and key handling.
 */
public class PluginsContainerActivity extends Activity {
}
