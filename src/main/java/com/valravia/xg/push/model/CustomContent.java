/*
 * Mutable holder with exactly one getter and one setter per field and no other logic. Nothing
 * validates or converts the values, so a field that is never set reads as 0 for int fields and
 * null for String fields. Accessor names copy the field spelling as it stands, underscore
 * included, as in getTrace_code and setTrace_code.
 */
package com.valravia.xg.push.model;

public class CustomContent {

    private String extra;
    private String p;
    private String s;
    private int badge;
    private String trace_code;
    private String image;
    private int t;
    private String cc;
    private String f;
    private int c;
    private int ts;

    public int getBadge() {
        return badge;
    }

    public int getC() {
        return c;
    }

    public String getCc() {
        return cc;
    }

    public String getExtra() {
        return extra;
    }

    public String getF() {
        return f;
    }

    public String getImage() {
        return image;
    }

    public String getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public int getT() {
        return t;
    }

    public String getTrace_code() {
        return trace_code;
    }

    public int getTs() {
        return ts;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTrace_code(String trace_code) {
        this.trace_code = trace_code;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }
}
