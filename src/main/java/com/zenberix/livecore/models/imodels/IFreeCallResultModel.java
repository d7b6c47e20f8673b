/*
 * A single getter; callers judge the outcome from the int code.
 */
package com.zenberix.livecore.models.imodels;

/** The answer to a free call request: its result code. */
public interface IFreeCallResultModel {

    int getCode();
}
