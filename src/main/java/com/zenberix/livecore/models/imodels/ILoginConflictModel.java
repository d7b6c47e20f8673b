/*
 * A single getter gives the other login's LPConstants.LPEndType.
 */
package com.zenberix.livecore.models.imodels;

import com.zenberix.livecore.context.LPConstants;

/** The same user logged in elsewhere: from which end. */
public interface ILoginConflictModel {

    LPConstants.LPEndType getConflictEndType();
}
