package com.google.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's Play Billing wrapper (com.google.billing, an obfuscated billing manager
 * over com.android.billingclient, not in this tree), with the member names its callers use. There
 * is no Play Store here, and it always answers unpaid: it connects at once, gives the details of
 * the SKUs asked for from its catalogue (skus.json beside this class on the class path), holds no
 * purchases, and every purchase flow ends cancelled by the user. It checks no signature. Answers
 * come on the main thread, after the call, as the store's do.
 */
public class a {

    /**
     * The purchases the store holds for this user: none. Nothing in the app adds any; only tests
     * do, from this package.
     */
    static final List<Purchase> owned = new ArrayList<>();

    /** What the app hears from the wrapper. */
    public interface j_2 {
        /** Connected: billing set up. */
        void a();

        /** Billing could not be set up. */
        void b();

        /** A purchase token was consumed. */
        void a(String token, int result);

        /** The purchases the user holds (after f()). */
        void a(int code, List<Purchase> purchases);

        /** A purchase flow ended. */
        void b(int code, List<Purchase> purchases);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final j_2 listener;
    private int connectionCode = BillingResponseCode.SERVICE_DISCONNECTED;

    public a(Context context, j_2 listener, c_2 config) {
        this.listener = listener;
        b();
    }

    /** Connects; once connected, tells the app billing is set up and queries its purchases. */
    public void b() {
        handler.post(() -> {
            if (connectionCode != BillingResponseCode.OK) {
                connectionCode = BillingResponseCode.OK;
                listener.a();
                f();
            }
        });
    }

    /** The response code of the connection (0 when connected). */
    public int c() {
        return connectionCode;
    }

    public boolean e() {
        return connectionCode == BillingResponseCode.OK;
    }

    /** Queries the purchases the user holds. */
    public void f() {
        List<Purchase> purchases = new ArrayList<>(owned);
        handler.post(() -> listener.a(BillingResponseCode.OK, purchases));
    }

    /** Starts the purchase flow of a SKU: with no store to pay, the user leaves it unpaid. */
    public void a(Activity activity, SkuDetails skuDetails, String skuType) {
        handler.post(() -> listener.b(BillingResponseCode.USER_CANCELED, null));
    }

    /** Queries the details of the given SKUs of a type. */
    public void a(String skuType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (SkuDetails sku : catalogue()) {
            if (sku.getType().equals(skuType) && skuList.contains(sku.getSku())) {
                details.add(sku);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    private static List<SkuDetails> catalogue() {
        List<SkuDetails> list = new ArrayList<>();
        try (InputStream in = a.class.getResourceAsStream("skus.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray skus = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < skus.length(); i++) {
                list.add(new SkuDetails(skus.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("billing stand-in: no SKU catalogue", e);
        }
        return list;
    }
}
