package com.talrobex.superlock.wifi.detect;

import com.talrobex.superlock.wifi.detect.netbios.NetBiosScanner;

import j.f0;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    /**
     * volatile lets the unsynchronized first check see only a fully constructed instance.
     */
    private static volatile HttpClientHolder instance;
    private f0 client;

    private HttpClientHolder() {
        client = new f0.b_2()
                .b(5L, TimeUnit.SECONDS)
                .e(5L, TimeUnit.SECONDS)
                .a(false)
                .b(false)
                .d(5L, TimeUnit.SECONDS)
                .a();
    }

    /**
     * This is double-checked creation, so the client is built once per process and shared by every
     * caller.
     */
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (NetBiosScanner.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public f0 getClient(){
        return client;
    }

}
