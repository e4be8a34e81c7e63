/*
 * A two-argument function interface, the shape FuncUtils.reduce folds with.
 */
package com.talrobex.framework.utils.function;

public interface Func2<A, B, R> {
    R apply(A a, B b);
}
