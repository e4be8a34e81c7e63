// Stand-in for the commercial clean SDK's rule-update interface (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i;

public interface IUpdate {
    /** 1 when new rules were fetched. */
    int doUpdate();
}
