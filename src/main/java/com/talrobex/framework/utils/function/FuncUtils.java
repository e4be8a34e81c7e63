package com.talrobex.framework.utils.function;

import java.util.List;

public final class FuncUtils {
    private FuncUtils() {
    }

    /** Folds the list from the left: result = func(item, result) for each item, from initial. */
    public static <A, R> R reduce(List<A> list, R initial, Func2<A, R, R> func) {
        R result = initial;
        for (A item : list) {
            result = func.apply(item, result);
        }
        return result;
    }
}
