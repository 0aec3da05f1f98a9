/*
 * Plain stand-in for the car's radio library (com.intelligence): only what this app calls,
 * written for it over Android's own BLE classes.
 */
package com.intelligence.bluedata;

/**
 * How to scan: count is how many bytes of each advertisement record are handed on.
 */
public class BlueListenData {

    public final int count;

    private BlueListenData(Builder builder) {
        count = builder.count;
    }

    public static class Builder {
        private int count = 31;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public BlueListenData build() {
            return new BlueListenData(this);
        }
    }
}
