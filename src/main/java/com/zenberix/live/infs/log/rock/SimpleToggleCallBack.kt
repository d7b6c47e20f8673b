/*
 * Supplies an empty onFailure so that subclasses can ignore errors and implement only the rest of
 * ToggleCallback.
 */
package com.zenberix.live.infs.log.rock

import com.ixtavan.rock.ToggleCallback

abstract class SimpleToggleCallBack : ToggleCallback {
    override fun onFailure(e: Exception) {
    }
}
