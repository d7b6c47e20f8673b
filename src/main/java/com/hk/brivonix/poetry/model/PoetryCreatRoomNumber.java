/*
 * Serializable holder with a single password string.
 */
package com.hk.brivonix.poetry.model;

import java.io.Serializable;

public class PoetryCreatRoomNumber implements Serializable {
    public String password;
}
