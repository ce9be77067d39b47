package com.anythink.core.api;

/** Stand-in for TopOn's ad error: a description only. */
public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
