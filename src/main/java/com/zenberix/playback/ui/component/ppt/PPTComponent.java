/*
 * Public concrete form of the package-private BasePPTComponent, with no behavior added.
 */
package com.zenberix.playback.ui.component.ppt;

import android.content.Context;

public class PPTComponent extends BasePPTComponent {
    public PPTComponent(Context context) {
        super(context);
    }
}
