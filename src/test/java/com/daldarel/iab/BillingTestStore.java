/*
 * Gives the billing tests a store to bind to and purchases they can sign. register makes the
 * package manager resolve the billing BIND intent to a BillingServiceStandIn and binds that intent
 * to it. purchase builds the purchase JSON, sign signs it with the private half of KEYS, and
 * screenResult packs both into the purchase screen's result extras. The helpers under test get
 * PUBLIC_KEY, and await lets main-looper callbacks and background threads finish together.
 */
package com.daldarel.iab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Registers the billing stand-in with Robolectric; signs purchases with a key only the tests hold. */
public final class BillingTestStore {
    /**
     * A fresh RSA pair, made once when the class loads.
     */
    static final KeyPair KEYS;
    static {
        try {
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a missing RSA provider
            // fails class loading with an error.
            throw new AssertionError(e);
        }
    }
    /**
     * Base64 of the X.509 encoding of the public key, on one line; this is the form the helpers
     * take as their key.
     */
    static final String PUBLIC_KEY = Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);

    public static BillingServiceStandIn register() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // Without this resolve entry, the package manager finds no billing service for the intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        BillingServiceStandIn store = new BillingServiceStandIn(app);
        // bindService calls with a matching intent are connected to store as the service binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        return store;
    }

    /**
     * The token is "token-" plus the sku, e.g. "token-coins" for "coins", which lets tests consume
     * a purchase by its token.
     */
    static String purchase(String sku) throws Exception {
        return new JSONObject().put("productId", sku).put("purchaseToken", "token-" + sku)
                .put("developerPayload", "").toString();
    }

    static String sign(String data) throws Exception {
        // Signs with SHA1withRSA over the UTF-8 bytes of exactly the string that goes into
        // INAPP_PURCHASE_DATA; any change to that string breaks verification.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(KEYS.getPrivate());
        s.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    /** What the store's purchase screen sends back for a bought sku. */
    public static Intent screenResult(String sku) throws Exception {
        String data = purchase(sku);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", sign(data));
    }

    /** Runs main-thread work until done() holds, while background work finishes. */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of idle, check, then a 10 ms sleep, roughly five seconds plus idle
        // time before timing out. Idling before each check lets posted callbacks run first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
