/*
 * Contract that lets different button models expose a text label and an integer type in one way.
 */
package com.hk.brivonix.study.model;

public interface ButtonOptions {
    String getButtonText();

    int getButtonType();
}
