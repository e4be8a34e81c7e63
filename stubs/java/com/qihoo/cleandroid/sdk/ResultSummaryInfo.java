// Stand-in for the commercial clean SDK's scan summary (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk;

public class ResultSummaryInfo {
    public long size;
    public long selectedSize;
    public long count;
    public long selectedCount;
}
