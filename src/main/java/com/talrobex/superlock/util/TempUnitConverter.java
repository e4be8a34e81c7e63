package com.talrobex.superlock.util;

public class TempUnitConverter {

    /** Degrees Celsius to whole degrees Fahrenheit, rounded. */
    public static int toFahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }
}
