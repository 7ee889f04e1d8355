package com.demo.jy;

public final class R {
    private R() {
    }
}
