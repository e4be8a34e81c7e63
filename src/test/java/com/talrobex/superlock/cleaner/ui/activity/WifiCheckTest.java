/*
 * Runs WifiSafeActivity against a Wi-Fi network faked through Robolectric's connectivity and Wi-Fi
 * shadows, with its probes answered by servers on this machine. Most tests start LocalServer. The
 * portal test instead runs a JDK HttpServer and points ServerUrls.PROPERTY at it, saving the old
 * value so teardown can put it back. A safe network ends on ClearResultActivity and a problem ends
 * on WifiResultActivity, whose problems come in the "result" extra that problem() reads. Every
 * test must call check(), because teardown destroys the screen that check() stores.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import static com.talrobex.superlock.ScreenFlow.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ScreenFlow;
import com.talrobex.superlock.cleaner.wifi.model.EncryptionDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.IErrorResult;
import com.talrobex.superlock.cleaner.wifi.model.WifiConnectionResult;
import com.talrobex.superlock.net.ServerUrls;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The Wi-Fi check against the network Robolectric's Wi-Fi and connectivity managers describe, its
 * probes answered on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCheckTest {
    /**
     * One BSSID is given to both the connection info and the scan entry, so the two describe the
     * same network.
     */
    private static final String BSSID = "02:00:00:00:00:01";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer portal;
    private String setting;
    private final ScreenFlow flow = new ScreenFlow();
    private ActivityController<WifiSafeActivity> screen;

    @Before
    public void locationAllowed() {
        // Android ties access to the SSID and scan results to location permission, so all three
        // are granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @After
    public void stopServers() {
        // a screen left started would count as the app on screen for the tests after
        screen.pause().stop().destroy();
        LocalServer.stop();
        // Only the portal test changes the property, so only then is it restored: cleared when it
        // had no earlier value, otherwise set back to the saved one.
        if (portal != null) {
            portal.stop(0);
            if (setting == null) {
                System.clearProperty(ServerUrls.PROPERTY);
            } else {
                System.setProperty(ServerUrls.PROPERTY, setting);
            }
        }
    }

    @Test
    public void aProtectedNetworkIsSafe() throws Exception {
        LocalServer.start(0);
        // WPA2-PSK in the capabilities marks the network as encrypted, and the result header then
        // names "home" as safe.
        connect("[WPA2-PSK-CCMP][ESS]");
        check();
        run(() -> flow.started(ClearResultActivity.class));
        assertEquals(app.getString(R.string.txt_ego_clean_wifi_is_safe, "home"), flow.header().text);
    }

    @Test
    public void anOpenNetworkIsAnEncryptionRisk() throws Exception {
        LocalServer.start(0);
        // Capabilities with no security token describe an open network, which the check reports as
        // an encryption problem.
        connect("[ESS]");
        check();
        run(() -> flow.started(WifiResultActivity.class));
        assertTrue(problem() instanceof EncryptionDetectResult);

        // the problem's "change" and "fix all" go through the settings step 107, which opens the Wi-Fi settings
        ActivityController<WifiResultActivity> list = Robolectric.buildActivity(WifiResultActivity.class, flow.intent()).setup();
        ViewGroup rows = list.get().findViewById(R.id.rv_wifi_error_result);
        // Idling lays out the problem rows before the first row's change link is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.tv_wifi_result_change).performClick();
        ShadowActivity.IntentForResult fix = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(107, fix.requestCode);
        list.get().findViewById(R.id.btn_fix_all).performClick();
        assertEquals(107, shadowOf(list.get()).getNextStartedActivityForResult().requestCode);
        // Building the permission step from the captured intent shows that it goes on to open the
        // Wi-Fi settings screen.
        ActivityController<PermissionTransitionActivity> step = Robolectric.buildActivity(PermissionTransitionActivity.class, fix.intent).setup();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(step.get()).getNextStartedActivityForResult().intent.getAction());
        step.destroy();
        // Both extra controllers are torn down here, because teardown only knows about the check
        // screen.
        list.pause().stop().destroy();
    }

    @Test
    public void aLoginPageIsReportedAsAPortal() throws Exception {
        // Port 0 binds a free local port, which is read back below to build the property.
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Paths ending in http_to_https.php or /wifi/ssl answer 302 with a Location header;
            // any other path answers 200, and a length of -1 sends no body.
            int code = path.endsWith("http_to_https.php") || path.endsWith("/wifi/ssl") ? 302 : 200;
            ex.getResponseHeaders().add("Location", path.endsWith("/wifi/ssl") ? "https://www.baidu.com"
                    : "https://api.example/cms/guoji/cms/http_to_https.php");
            ex.sendResponseHeaders(code, -1);
            ex.close();
        });
        portal.start();
        // System.setProperty returns the previous value, which is kept for teardown.
        setting = System.setProperty(ServerUrls.PROPERTY, "http://127.0.0.1:" + portal.getAddress().getPort());
        connect("[WPA2-PSK-CCMP][ESS]");
        WifiSafeActivity screen = check();
        run(() -> flow.started(ClearResultActivity.class));
        // The portal row is not activated, meaning that check did not pass, while the
        // internet-connection row is activated.
        assertFalse(status(screen, R.string.txt_ego_clean_portal_detect));
        assertTrue(status(screen, R.string.txt_ego_clean_internet_connection));
    }

    @Test
    public void noWifiIsSaid() throws Exception {
        // A null active network means no connection at all, which the check reports as a
        // connection problem.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check();
        run(() -> flow.started(WifiResultActivity.class));
        assertTrue(problem() instanceof WifiConnectionResult);
    }

    private WifiSafeActivity check() {
        // Stored in the field so teardown can pause, stop and destroy it.
        screen = Robolectric.buildActivity(WifiSafeActivity.class, WifiSafeActivity.createIntent(app, "from_main")).setup();
        return screen.get();
    }

    /** Connected to "home", whose scan entry has these capabilities. */
    private void connect(String capabilities) {
        // A connected Wi-Fi network info makes the active network Wi-Fi; the WifiInfo and the
        // single scan result share SSID and BSSID, so the scan can supply the current network's
        // capabilities.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID(BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult scan = new ScanResult();
        scan.SSID = "home";
        scan.BSSID = BSSID;
        scan.capabilities = capabilities;
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
    }

    /** Whether the row of that check shows it passed. */
    private static boolean status(WifiSafeActivity screen, int name) {
        ViewGroup rows = screen.findViewById(R.id.rv_scan_list);
        // Rows are matched by their label text, and the status icon's activated state is the pass
        // mark.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv);
            if (screen.getString(name).contentEquals(text.getText())) {
                return rows.getChildAt(i).findViewById(R.id.iv_status).isActivated();
            }
        }
        throw new AssertionError("no row " + screen.getString(name));
    }

    private IErrorResult problem() {
        // The result page's intent carries the problem list under "result"; each test checks only
        // the first entry.
        ArrayList<IErrorResult> problems = flow.intent().getParcelableArrayListExtra("result");
        return problems.get(0);
    }

}
