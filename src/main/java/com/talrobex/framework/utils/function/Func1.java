/*
 * A one-argument function interface that returns a result of type R.
 */
package com.talrobex.framework.utils.function;

public interface Func1<A, R> {
    R apply(A a);
}
