/*
 * Plain pair of an integer type code and a long size.
 */
package com.talrobex.superlock.model;

public class TypedSize {
    public TypedSize(int type, long size) {
        this.type = type;
        this.size = size;
    }

    public int type;
    public long size;
}
