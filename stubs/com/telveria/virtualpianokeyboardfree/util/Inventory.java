// Stand-in for the billing inventory: the purchases that the store holds.
package com.telveria.virtualpianokeyboardfree.util;

import java.util.Map;

public class Inventory {

    private final Map<String, String> purchases;

    Inventory(Map<String, String> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return purchases.containsKey(sku) ? new Purchase(sku, purchases.get(sku)) : null;
    }
}
