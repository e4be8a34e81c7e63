package com.google.billing;

import java.util.List;

/**
 * Stand-in for the app's Play Billing wrapper (com.google.billing, obfuscated names, not in this
 * tree): what the app tells it — a() the base64 public key that purchases are signed with, b() the
 * in-app SKUs, c() the subscription SKUs. The stand-in checks no signature.
 */
public interface c_2 {
    String a();

    List<String> b();

    List<String> c();
}
