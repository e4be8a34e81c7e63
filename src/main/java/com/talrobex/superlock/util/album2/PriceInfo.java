package com.talrobex.superlock.util.album2;

/**
 * 商品价格
 */
public class PriceInfo {

    /**
     * Defaults are a price of 0 in USD, with an empty network name and ad unit id.
     */
    public double price = 0;

    public String currency = "USD";

    public String networkName = "";

    public String adUnitId = "";
}
