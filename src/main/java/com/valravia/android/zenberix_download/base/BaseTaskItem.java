/*
 * Serializable abstract base for task items, exposing only a public no-argument constructor.
 */
package com.valravia.android.zenberix_download.base;

import java.io.Serializable;

public abstract class BaseTaskItem implements Serializable {
    public BaseTaskItem() {
    }

}
