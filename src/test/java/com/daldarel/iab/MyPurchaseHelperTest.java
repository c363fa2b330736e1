/*
 * Exercises MyPurchaseHelper against BillingServiceStandIn: setup, inventory and sku queries,
 * signature checks, the purchase flow with its activity result, consumption, and unbinding. Every
 * listener appends into the one seen list, results and payloads in the order they arrive, so tests
 * read entries by position and clear the list between phases. connect waits for a successful setup
 * and strips its result, so tests start with seen empty. Tests that skip register see the helper
 * fail with no store.
 */
package com.daldarel.iab;

import static com.daldarel.iab.BillingTestStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.android.vending.billing.BillingServiceStandIn;
import com.daldarel.iab.utils.IabHelper;
import com.daldarel.iab.utils.IabResult;
import com.daldarel.iab.utils.Inventory;
import com.daldarel.iab.utils.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPurchaseHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getInstance hands out one shared helper, so tearDown calls destory before the next test uses
     * it.
     */
    private final MyPurchaseHelper helper = MyPurchaseHelper.getInstance();
    private final List<Object> seen = new ArrayList<>();

    @After
    public void tearDown() {
        helper.destory();
    }

    /**
     * Adds two entries per query, the result and then the inventory, which is why the tests wait
     * for seen.size() == 2.
     */
    private final IabHelper.QueryInventoryFinishedListener inventory = (result, inv) -> {
        seen.add(result);
        seen.add(inv);
    };
    private final IabHelper.OnConsumeFinishedListener consumed = (purchase, result) -> seen.add(result);

    private void init() {
        // The setup result also lands in seen, through seen::add.
        helper.init(app, new MyPurchaseHelper.IAPParams(PUBLIC_KEY).setEnableLog(true), seen::add);
    }

    private BillingServiceStandIn connect() throws Exception {
        BillingServiceStandIn store = register();
        init();
        await(() -> !seen.isEmpty());
        assertTrue(((IabResult) seen.remove(0)).isSuccess());
        return store;
    }

    @Test
    public void noStore_setupFailsAtOnce_laterCallsNotConnected() {
        init();
        assertTrue(seen.get(0).toString().contains("response 3: Billing Unavailable"));
        helper.queryPurchasesAsync("inapp", inventory);
        assertTrue(seen.get(1).toString().contains("response 2:"));
    }

    @Test
    public void queries_reportSignedPurchases_refuseBadSignature() throws Exception {
        BillingServiceStandIn store = connect();
        store.addProduct("gem", "inapp", "$1", "Gem");
        // Three purchases, each signed over its own data.
        for (String sku : new String[]{"a", "b", "c"}) store.addPurchase("inapp", purchase(sku), sign(purchase(sku)));
        helper.querySkuDetailsAsync("inapp", Arrays.asList("gem"), inventory);
        await(() -> seen.size() == 2);
        assertTrue(((IabResult) seen.get(0)).isSuccess());
        // querySkuDetailsAsync also reports the stored purchases. Details exist only for the
        // registered product, so the purchased "a" has none.
        assertEquals(3, ((Inventory) seen.get(1)).getAllPurchases().size());
        assertEquals("$1", new org.json.JSONObject(((Inventory) seen.get(1)).getSkuDetails("gem")).getString("price"));
        assertNull(((Inventory) seen.get(1)).getSkuDetails("a"));
        seen.clear();
        helper.consumeAsync("a", consumed); // the query kept the purchases to consume
        await(() -> !seen.isEmpty());
        assertTrue(((IabResult) seen.get(0)).isSuccess());

        seen.clear();
        // The data for "forged" is signed over another purchase's data, so the signature does not
        // match.
        store.addPurchase("inapp", purchase("forged"), sign(purchase("other")));
        helper.queryPurchasesAsync("inapp", inventory);
        await(() -> seen.size() == 2);
        // The query reports the verification failure yet still hands over an inventory: the forged
        // purchase is left out while the valid "c" is kept.
        assertTrue(seen.get(0).toString().contains("Purchase signature verification failed"));
        Inventory inv = (Inventory) seen.get(1);
        assertNull(inv.getPurchase("forged"));
        assertNotNull(inv.getPurchase("c"));
    }

    @Test
    public void purchaseFlow_keepsPurchase_consumeUsesIt() throws Exception {
        BillingServiceStandIn store = connect();
        store.addProduct("gem", "inapp", "$1", "Gem");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(act, "gem", 7, (result, info) -> {
            seen.add(result);
            seen.add(info);
        });
        // The purchase screen is started through an intent sender with the caller's request code
        // 7.
        assertEquals(7, shadowOf(act).getLastIntentSenderRequest().requestCode);
        store.addPurchase("inapp", purchase("gem"), sign(purchase("gem"))); // the store records it
        // A result for another request code is not handled and returns false. Only code 7 is
        // taken, and it reports the gem purchase.
        assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, screenResult("gem")));
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, screenResult("gem")));
        assertTrue(((IabResult) seen.get(0)).isSuccess());
        assertEquals("gem", ((Purchase) seen.get(1)).getSku());

        seen.clear();
        helper.consumeAsync("gem", consumed);
        await(() -> !seen.isEmpty());
        assertTrue(((IabResult) seen.get(0)).isSuccess());
        // A second consume of the same sku gets response 8 without waiting; it lands at index 1,
        // behind the first result.
        helper.consumeAsync("gem", consumed);
        assertTrue(seen.get(1).toString().contains("response 8:"));
    }

    @Test
    public void destory_unbinds() throws Exception {
        connect();
        // connect left exactly one bound connection, and destory unbinds that one.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        helper.destory();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        init(); // a new start: until it connects, calls are refused
        // The new setup has not connected yet, so the query is refused with response 2 and its
        // result is the first entry.
        helper.queryPurchasesAsync("inapp", inventory);
        assertTrue(seen.get(0).toString().contains("response 2:"));
    }
}
