/*
 * Serializable answer that pairs the chosen option number with the round it belongs to.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryAnswer implements Serializable {
    public int option;
    public int round;

    public PoetryAnswer(int option, int round) {
        this.option = option;
        this.round = round;
    }
}
