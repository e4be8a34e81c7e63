/*
 * Pairs a scene with an ad unit id, storing an empty string for either argument given as null.
 */
package com.talrobex.superlock.ads;

public class AdSlotInfo {
    public String scene;
    public String adId;

    public AdSlotInfo(String scene, String adId) {
        this.scene = scene == null ? "" : scene;
        this.adId = adId == null ? "" : adId;
    }
}
