/*
 * Declares no fields or methods, so it has no behaviour of its own.
 */
package com.talrobex.superlock.baseadapter;

public class AdapterUtils {
}
