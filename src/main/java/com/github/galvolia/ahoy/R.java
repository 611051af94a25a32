package com.github.galvolia.ahoy;

public final class R {
    private R() {

    }
}
