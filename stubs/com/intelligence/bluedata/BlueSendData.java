/*
 * Plain stand-in for the car's radio library (com.intelligence): only what this app calls,
 * written for it over Android's own BLE classes.
 */
package com.intelligence.bluedata;

/**
 * One frame to broadcast and the port (the car's radio channel) it goes out on.
 */
public class BlueSendData {

    public final byte post;
    public final byte[] data;

    private BlueSendData(Builder builder) {
        post = builder.post;
        data = builder.data;
    }

    public static class Builder {
        private byte post;
        private byte[] data = new byte[0];

        public Builder setPost(byte post) {
            this.post = post;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public BlueSendData build() {
            return new BlueSendData(this);
        }
    }
}
