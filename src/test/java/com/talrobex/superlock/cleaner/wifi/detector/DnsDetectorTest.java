/*
 * Checks the DNS detector against a local HTTP server that the app's server URL property points
 * at. The server's one handler answers the probe path with the status in code and the Location
 * header in location. Each test sets those fields before a detection, so it decides what reply the
 * detector sees.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.net.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** The DNS check: its probe must be sent on to the expected address; no answer is no risk. */
@RunWith(RobolectricTestRunner.class)
public class DnsDetectorTest {
    private HttpServer server;
    /**
     * The handler reads these on each request, so a test can change them between two detections
     * without restarting the server.
     */
    private int code;
    private String location;
    private String setting;

    @Before
    public void serve() throws Exception {
        // as the app's start does
        AppContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and the real port is read back below for the
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tools.3g.qq.com/wifi/ssl", ex -> {
            if (location != null) {
                ex.getResponseHeaders().add("Location", location);
            }
            // A length of -1 sends the status and headers with no body.
            ex.sendResponseHeaders(code, -1);
            ex.close();
        });
        server.start();
        // setProperty returns the earlier value, which is kept so that stop can restore it, or
        // clear the property if there was none.
        setting = System.setProperty(ServerUrls.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        if (setting == null) {
            System.clearProperty(ServerUrls.PROPERTY);
        } else {
            System.setProperty(ServerUrls.PROPERTY, setting);
        }
    }

    @Test
    public void aProbeAnsweredOnTheWayIsAHijack() {
        code = 302;
        location = "https://www.baidu.com";
        // A redirect to another host gives result 0, a plain 200 gives 1, and once the server is
        // stopped and nothing answers the result is 0 again.
        assertEquals(0, new DnsDetector().detect().getResultCode());
        code = 200;
        location = null;
        assertEquals(1, new DnsDetector().detect().getResultCode());
        server.stop(0);
        assertEquals(0, new DnsDetector().detect().getResultCode());
    }
}
