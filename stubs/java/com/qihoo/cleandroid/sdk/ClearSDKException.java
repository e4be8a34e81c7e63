// Stand-in for the commercial clean SDK's exception (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk;

public class ClearSDKException extends Exception {
    public ClearSDKException(String message) {
        super(message);
    }
}
