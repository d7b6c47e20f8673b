/*
 * Event that only passes its int type code up to CommonEvent.
 */
package com.hk.brivonix.bizbase.common;

import com.hk.zenvenix.common.model.CommonEvent;

public class BizbaseEvent extends CommonEvent {
    public BizbaseEvent(int type) {
        super(type);
    }
}
