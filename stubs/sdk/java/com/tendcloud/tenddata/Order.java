// Stand-in for TalkingData's com.tendcloud.tenddata.Order (not served by any registry).
package com.tendcloud.tenddata;

public class Order {
    public static Order createOrder(String orderId, int amount, String currencyType) {
        return new Order();
    }
}
