package com.daldarel.iab.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: the owned purchases (signature checked) by sku and, when asked for, the
 * details (JSON from the store) of products by sku.
 */
public class Inventory {
    /**
     * Insertion order is kept, so getAllPurchases lists purchases in the order they were added.
     */
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();
    private final Map<String, String> mSkuDetailsMap = new LinkedHashMap<>();

    Inventory() {
    }

    /** The owned purchase of sku, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    /** The details (JSON from the store) of sku, or null. */
    public String getSkuDetails(String sku) {
        return mSkuDetailsMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // A copy: changing the returned list leaves the inventory as it is.
        return new ArrayList<>(mPurchaseMap.values());
    }

    void addPurchase(Purchase p) {
        // A later purchase with the same sku replaces the earlier one.
        mPurchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(String sku, String detailsJson) {
        mSkuDetailsMap.put(sku, detailsJson);
    }
}
