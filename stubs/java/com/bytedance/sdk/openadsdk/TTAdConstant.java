/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which no open registry serves: only the
 * members the app calls. Loads answer through the listener, posted on the main thread; a full-
 * screen video reports shown and closed; nothing goes to a network.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
