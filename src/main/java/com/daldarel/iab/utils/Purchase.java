/*
 * Parses the signed purchase JSON once, in the constructor, and keeps the raw text for toString
 * along with the item type the caller passes in.
 */
package com.daldarel.iab.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data (JSON) that the store signs.
 */
public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final String mSku;
    private final String mToken;
    private final String mDeveloperPayload;

    Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // getString throws JSONException when productId is missing, so no Purchase is built
        // without a sku.
        mSku = o.getString("productId");
        // "token" is tried first, then "purchaseToken", and the result is an empty string if
        // neither key is present.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    String getItemType() {
        return mItemType;
    }

    String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + "): " + mOriginalJson;
    }
}
