package com.talrobex.superlock.util;

import com.talrobex.framework.utils.FileUtils;

/** The CPU name of x86 devices, from the "model name" line of /proc/cpuinfo. */
class CpuInfo {

    static String getCpuName() {
        String line = FileUtils.readLineContaining("/proc/cpuinfo", "model name");
        int colon = line == null ? -1 : line.indexOf(':');
        return colon < 0 ? "" : line.substring(colon + 1).trim();
    }
}
