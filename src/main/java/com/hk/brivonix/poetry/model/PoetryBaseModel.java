/*
 * Serializable envelope with a command, a message and data held as a string.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryBaseModel implements Serializable {
    public String cmd;
    public String msg;
    public String data;


}
