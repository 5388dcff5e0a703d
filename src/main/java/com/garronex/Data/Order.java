package com.garronex.Data;

import cn.leancloud.LCObject;

/**
 * Wraps the "Order" object the order cloud function returns: the WeChat pay request fields and the
 * trade id.
 */
public class Order {
    private LCObject order;

    public Order(LCObject order) {
        this.order = order;
    }

    /**
     * Each getter returns null when the order object lacks the field; every field is read as a
     * string, time included.
     */
    public String getPrepayId() {
        return order.getString("prepayId");
    }

    public String getNonceStr() {
        return order.getString("nonceStr");
    }

    public String getTime() {
        return order.getString("time");
    }

    public String getSign() {
        return order.getString("sign");
    }

    public String getTradeId() {
        return order.getString("tradeId");
    }
}
