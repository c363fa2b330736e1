/*
 * Tests IabHelper's guard against overlapping asynchronous operations and how it reports purchase
 * screen results. setUp connects to the registered store and then leaves a purchase flow with
 * request code 5 pending. Every test therefore begins with that operation in progress and either
 * collides with it or answers it through handleActivityResult.
 */
package com.daldarel.iab.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daldarel.iab.BillingTestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    private final List<IabResult> results = new ArrayList<>();
    private IabHelper helper;

    /** Set up with the store registered and an empty key, as InappPurchase has it until an app sets one. */
    @Before
    public void setUp() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        BillingTestStore.register().addProduct("gem", "inapp", "$1", "Gem");
        helper = new IabHelper(act, "");
        helper.startSetup(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.remove(0).isSuccess());
        // Not completed in setUp; the results that follow belong to this flow's listener.
        helper.launchPurchaseFlow(act, "gem", 5, (result, info) -> results.add(result));
    }

    @Test
    public void secondAsyncCall_whilePurchasePending_throws() {
        // While the purchase is pending, both a new query and dispose are refused with
        // IabAsyncInProgressException.
        assertThrows(IabHelper.IabAsyncInProgressException.class, () -> helper.queryPurchasesAsync("inapp", null));
        assertThrows(IabHelper.IabAsyncInProgressException.class, () -> helper.dispose());
    }

    @Test
    public void signedPurchase_refusedWithoutKey() throws Exception {
        // The result is signed with the test key and still fails with response -1003, reported to
        // the flow's listener.
        assertTrue(helper.handleActivityResult(5, Activity.RESULT_OK, BillingTestStore.screenResult("gem")));
        assertTrue(results.get(0).toString().contains("response -1003:"));
    }

    @Test
    public void cancelledPurchase_reportsUserCancelled() {
        // A cancelled result with an empty intent is still handled: it returns true and reports
        // User cancelled.
        assertTrue(helper.handleActivityResult(5, Activity.RESULT_CANCELED, new Intent()));
        assertTrue(results.get(0).toString().contains("User cancelled"));
    }
}
