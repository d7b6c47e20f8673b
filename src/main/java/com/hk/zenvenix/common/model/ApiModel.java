/*
 * Pairs one IRequest call with the logger id string kept alongside it.
 */
package com.hk.zenvenix.common.model;

import com.valravia.plugins.rxnetwork.interfac.IRequest;

public class ApiModel {
    public IRequest requestCall;
    public String loggerId;
}
