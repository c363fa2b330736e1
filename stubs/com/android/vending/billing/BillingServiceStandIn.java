// Stand-in for the store's in-app billing service (version 3), the binder that the store app hands
// to a bindService call with action com.android.vending.billing.InAppBillingService.BIND. It
// answers unpaid: billing is supported, nothing is owned and no product is known, until a test's
// own call adds products, or purchases signed with a key that the test holds. getBuyIntent gives a
// PendingIntent for the store's purchase screen, which is not on this machine. Nothing registers it
// on its own: a test registers it with Robolectric (ShadowPackageManager and ShadowApplication).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Most skus one getSkuDetails call may ask for, as with the store. */
    static final int MAX_SKUS_PER_CALL = 20;
    /** Owned items per getPurchases page; small, so that callers follow the continuation token. */
    static final int PAGE_SIZE = 2;

    private final Context context;
    private final String packageName;
    /** type -> sku -> details JSON */
    private final Map<String, Map<String, String>> products = new LinkedHashMap<>();
    /** type -> sku -> owned purchase */
    private final Map<String, Map<String, Owned>> owned = new LinkedHashMap<>();

    private static final class Owned {
        final String json;
        final String signature;
        final String token;

        Owned(String json, String signature, String token) {
            this.json = json;
            this.signature = signature;
            this.token = token;
        }
    }

    public BillingServiceStandIn(Context context) {
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
        for (String type : new String[]{"inapp", "subs"}) {
            products.put(type, new LinkedHashMap<String, String>());
            owned.put(type, new LinkedHashMap<String, Owned>());
        }
    }

    /** Makes a product of type ("inapp" or "subs") known to the store. */
    public synchronized void addProduct(String sku, String type, String price, String title) {
        try {
            // The store's details JSON also carries description, price_amount_micros and
            // price_currency_code; these details carry only four fields.
            JSONObject details = new JSONObject().put("productId", sku).put("type", type)
                    .put("price", price).put("title", title);
            products.get(type).put(sku, details.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Records an owned purchase: its JSON (productId, purchaseToken, ...) and its signature. */
    public synchronized void addPurchase(String type, String purchaseJson, String signature) {
        try {
            JSONObject o = new JSONObject(purchaseJson);
            String token = o.optString("token", o.optString("purchaseToken"));
            owned.get(type).put(o.getString("productId"), new Owned(purchaseJson, signature, token));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a purchase: " + purchaseJson, e);
        }
    }

    private boolean badCall(int apiVersion, String pkg, String type) {
        return apiVersion < 3 || !packageName.equals(pkg) || !products.containsKey(type);
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String pkg, String type) {
        return badCall(apiVersion, pkg, type) ? RESULT_BILLING_UNAVAILABLE : RESULT_OK;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String pkg, String type, Bundle skusBundle) {
        List<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (badCall(apiVersion, pkg, type) || skus == null || skus.size() > MAX_SKUS_PER_CALL) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            String d = products.get(type).get(sku);
            if (d != null) {
                details.add(d);
            }
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String pkg, String sku, String type,
                                            String developerPayload) {
        if (badCall(apiVersion, pkg, type)) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        if (!products.get(type).containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        if (owned.get(type).containsKey(sku)) {
            return response(RESULT_ITEM_ALREADY_OWNED);
        }
        // The store's purchase screen; it sends back RESPONSE_CODE, INAPP_PURCHASE_DATA and
        // INAPP_DATA_SIGNATURE as the activity result.
        Intent screen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("packageName", pkg)
                .putExtra("sku", sku)
                .putExtra("type", type)
                .putExtra("developerPayload", developerPayload);
        Bundle b = response(RESULT_OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String pkg, String type, String continuationToken) {
        if (badCall(apiVersion, pkg, type)) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        List<Map.Entry<String, Owned>> all = new ArrayList<>(owned.get(type).entrySet());
        int from = 0;
        if (continuationToken != null) {
            try {
                from = Integer.parseInt(continuationToken);
            } catch (NumberFormatException e) {
                return response(RESULT_DEVELOPER_ERROR);
            }
        }
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        int to = Math.min(all.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            items.add(all.get(i).getKey());
            data.add(all.get(i).getValue().json);
            signatures.add(all.get(i).getValue().signature);
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        if (to < all.size()) {
            b.putString("INAPP_CONTINUATION_TOKEN", String.valueOf(to));
        }
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String pkg, String purchaseToken) {
        if (badCall(apiVersion, pkg, "inapp") || purchaseToken == null) {
            return RESULT_DEVELOPER_ERROR;
        }
        for (Map.Entry<String, Owned> e : owned.get("inapp").entrySet()) {
            if (purchaseToken.equals(e.getValue().token)) {
                owned.get("inapp").remove(e.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }
}
