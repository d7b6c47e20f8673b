package com.ixtavan.lib.utils;

public final class R {

    private R() {
    }
}
