package com.talrobex.superlock.util.album2;

/**
 * 商品价格
 */
public class PriceInfo {

    /**
     * Defaults are a price of 0 in USD, with both local fields empty.
     */
    public double price = 0;

    public String currency = "USD";

    public String localPrice = "";

    public String localCurrency = "";
}
