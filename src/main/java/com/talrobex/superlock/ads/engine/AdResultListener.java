/*
 * Receives each engine once its init attempt reports back.
 */
package com.talrobex.superlock.ads.engine;

import com.talrobex.superlock.ads.AdConfig2;

public interface AdResultListener {
    void onEngineResult(@AdConfig2.AdNetworkId AdEngine engine);
}
