/*
 * Key names for fields in server JSON responses; postModules reads errno through this interface.
 */
package com.talrobex.superlock.net;

/**
 * 返回参数键
 */
public interface ResponseKeys {
    String KEY_ERRNO   = "errno";
    String KEY_DATA    = "data";
    String KEY_CONTENT = "content";
}
