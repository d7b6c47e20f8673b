/*
 * Pairs a command string with any data object, both set by the constructor.
 */
package com.hk.brivonix.poetry.model;

public class PoetryJsonParse {

    public String cmd;
    public Object data;

    public PoetryJsonParse(String cmd, Object data) {
        this.cmd = cmd;
        this.data = data;
    }
}
