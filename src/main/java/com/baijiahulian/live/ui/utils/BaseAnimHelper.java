/*
 * An empty package-private abstract class with no members or behavior.
 */
package com.baijiahulian.live.ui.utils;

abstract class BaseAnimHelper {
}
