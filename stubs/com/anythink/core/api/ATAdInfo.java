package com.anythink.core.api;

/** Stand-in for TopOn's ad info: the stand-in ads earn nothing. */
public class ATAdInfo {
    public double getPublisherRevenue() {
        return 0;
    }
}
