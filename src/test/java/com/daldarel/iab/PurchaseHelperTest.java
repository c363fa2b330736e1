/*
 * Checks how PurchaseHelper reports purchases, consumption and restores through PurchaseListener,
 * against BillingServiceStandIn. setUp puts the public key and sku ids on InappPurchase's shared
 * builder. It then registers the store with four products and one owned purchase, and waits until
 * the helper has reported its first event. Events are recorded as "complete <sku>" or "restore
 * <sku>", so tests compare exact sequences.
 */
package com.daldarel.iab;

import static com.daldarel.iab.BillingTestStore.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {
    private final List<String> events = new ArrayList<>();
    private BillingServiceStandIn store;
    private PurchaseHelper helper;
    private Activity act;

    /** A store where "level2" (one of SKU_IDs) is owned; set up once the inventory query restored it. */
    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        InappPurchase.getSingleBuilder(act).setbase64EncodedPublicKey(PUBLIC_KEY)
                .setSKU_IDS(new String[]{"level2", "level3"}).build();
        store = register();
        for (String sku : new String[]{"level2", "coins", "vip", "premium"}) store.addProduct(sku, "inapp", "$1", sku);
        // Owned before the helper is created; level3 is never added to the store.
        store.addPurchase("inapp", purchase("level2"), sign(purchase("level2")));
        helper = new PurchaseHelper(act, new PurchaseListener() {
            public void onComplete(String payId) {
                events.add("complete " + payId);
            }

            public void onRestore(String payId) {
                events.add("restore " + payId);
            }
        });
        // Returns once the first listener event arrives, so each test starts after the restore
        // report.
        await(() -> !events.isEmpty());
    }

    @After
    public void tearDown() {
        helper.destroy();
    }

    @Test
    public void ownedSkuIds_restored() {
        // Only the owned sku among the configured ids is restored; level3 produces no event.
        assertEquals(Arrays.asList("restore level2"), events);
    }

    @Test
    public void payConsume_purchasedConsumedThenComplete() throws Exception {
        events.clear();
        helper.payConsume("coins");
        // Recorded in the store first, so the consume that follows the purchase has a purchase to
        // consume.
        store.addPurchase("inapp", purchase("coins"), sign(purchase("coins")));
        assertTrue(helper.handler(PurchaseHelper.RC_REQUEST, Activity.RESULT_OK, screenResult("coins")));
        // Completion for a consumed sku arrives only after the background consume finishes, hence
        // the wait.
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("complete coins"), events);
        assertEquals(8, store.consumePurchase(3, act.getPackageName(), "token-coins")); // consumed
    }

    @Test
    public void payNoConsume_complete() throws Exception {
        events.clear();
        helper.payNoConsume("vip");
        // Without consumption, completion is reported inside handler itself, with no waiting.
        assertTrue(helper.handler(PurchaseHelper.RC_REQUEST, Activity.RESULT_OK, screenResult("vip")));
        assertEquals(Arrays.asList("complete vip"), events);
    }

    @Test
    public void alreadyOwned_restored() throws Exception {
        // Owned only after setup, so the helper meets it when asked to pay.
        store.addPurchase("inapp", purchase("premium"), sign(purchase("premium")));
        events.clear();
        helper.payNoConsume("premium");
        // Reported during payNoConsume itself, as a restore rather than a completion.
        assertEquals(Arrays.asList("restore premium"), events);
    }
}
