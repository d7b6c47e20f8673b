package com.callaria.gtlog;

public final class R {
    private R() {
    }
}
