package com.valravia.plugins;

import android.app.Application;

/**
 * The application that plugin hosts extend.
 */
public class PluginsApplication extends Application {
}
