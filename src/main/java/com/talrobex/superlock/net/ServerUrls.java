package com.talrobex.superlock.net;

/**
 * Where the app's servers are: one setting, the system property "superlock.server" (for example
 * http://127.0.0.1:8077). Unset, every address is used as the code gives it. Set, an address is
 * asked of that server instead, with the address's host as the first segment of the path, so
 * https://lockapi.example/intf/index becomes http://127.0.0.1:8077/lockapi.example/intf/index.
 */
public final class ServerUrls {

    public static final String PROPERTY = "superlock.server";

    private ServerUrls() {
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        int hostStart = url.indexOf("://");
        if (server == null || server.isEmpty() || hostStart < 0) {
            return url;
        }
        return server + "/" + url.substring(hostStart + 3);
    }
}
