/*
 * Extends the shared status fields even though its values come from the SDK; unionID is the only
 * field that does not describe the phone.
 */
package com.hk.brivonix.login.model;

/**
 * Phone info from the one-key login SDK: masked number, carrier code (CMCC, CUCC, CTCC) and the
 * carrier's protocol; unionID is set when a WeChat login carries it to the bind screen.
 */
public class OneKeyLoginSdkModel extends BaseModel {

    public String number;
    public String telecom;
    public String protocolName;
    public String protocolUrl;
    public String unionID;
}
