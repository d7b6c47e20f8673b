/*
 * Serializable button description: label text, a color string, and hidden and enable flags.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;

public class ButtonWorkModel implements Serializable {

    public String text;
    public String color;
    public boolean hidden;
    public boolean enable;
}
