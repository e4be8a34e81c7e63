/*
 * Lazily creates one shared OkHttpClient with five-second connect, write and read timeouts. The
 * client follows no redirects, so callers receive redirect responses themselves.
 */
package com.talrobex.superlock.wifi.detect;

import com.talrobex.superlock.wifi.detect.netbios.NetBiosScanner;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    private static volatile HttpClientHolder instance;
    private OkHttpClient client;

    private HttpClientHolder() {
        client = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .readTimeout(5L, TimeUnit.SECONDS)
                .build();
    }

    public static HttpClientHolder getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance is set. The lock taken is NetBiosScanner's class object.
        if (instance == null) {
            synchronized (NetBiosScanner.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient(){
        return client;
    }

}
