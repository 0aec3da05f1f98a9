/*
 * Stand-in for Dove (com.prohua.dove), which no registry serves: only what this app calls, handing
 * the work on to Retrofit and OkHttp.
 */
package com.prohua.dove.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one API object: base url, query params and headers sent with every call, times in
 * seconds, and the interface to build.
 */
public class Nest {

    public String baseUrl;
    public Map<String, String> globalParams = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();
    public int connectTime;
    public int disconnectTime;
    public Class<?> interfaceClass;

    public static Nest build() {
        return new Nest();
    }

    public Nest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public Nest addGlobalParams(Map<String, String> params) {
        globalParams.putAll(params);
        return this;
    }

    public Nest addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public Nest setConnectTime(int seconds) {
        connectTime = seconds;
        return this;
    }

    public Nest setDisconnectTime(int seconds) {
        disconnectTime = seconds;
        return this;
    }

    public Nest setInterfaceClass(Class<?> interfaceClass) {
        this.interfaceClass = interfaceClass;
        return this;
    }
}
