/*
 * Runs a Google Play purchase session for one Activity. The constructor takes the key and log
 * switch from the built InappPurchase, starts IabHelper setup and, once setup succeeds, queries
 * the inventory. The inventory reply restores owned SKUs through PurchaseListener.onRestore; these
 * are the SKUs from InappPurchase's list plus the last recorded non-consumable SKU. It also
 * consumes an owned copy of the last recorded consumable SKU. pay records the SKU in a static
 * field and starts the purchase flow. Its result either consumes the item and then calls
 * onComplete, or calls onComplete directly for the non-consumable SKU. The hosting Activity must
 * forward its activity results to handler.
 */
package com.daldarel.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.daldarel.iab.utils.IabHelper;
import com.daldarel.iab.utils.IabResult;
import com.daldarel.iab.utils.Inventory;
import com.daldarel.iab.utils.Purchase;

/**
 * 支付Helper类
 */
@Deprecated
public class PurchaseHelper {
    /**
     * pay casts this to Activity, so it must be an Activity when purchases are made.
     */
    private Context mContext;
    private PurchaseListener mPurchaseListener;

    /**  Iab Helper **/
    IabHelper mHelper;

    /**  request id **/
    static final int RC_REQUEST = 10001; // arbitrary code

    /**  TAG字符串 **/
    static final String TAG = "gamepurchase";
    /**  消耗型商品ID **/
    static String SKU_consume = "";
    /**  非消耗型商品ID **/
    static String SKU_noconsume = "";

    /**  (动态)Premium upgrade购买 **/
    boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;

    /**
     * InappPurchase must be built before this runs, since getBuilderInstance() is dereferenced
     * directly. The listener fields declared below are already set when the setup callback uses
     * them, because Java runs field initializers before the constructor body.
     */
    public PurchaseHelper(final Context context, final PurchaseListener listener) {
        this.mContext = context;
        this.mPurchaseListener = listener;
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mContext, InappPurchase.getBuilderInstance().getBase64EncodedPublicKey());
        // 是否启用log
        mHelper.enableDebugLogging(InappPurchase.getBuilderInstance().getLog(), TAG);

        // Start setup.
        // This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup only goes to complain; no inventory query and no listener call
                // follow.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problemsetting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IABis fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setupsuccessful. Querying inventory.");
                try {
                    // Starts the restore and consume pass handled by mGotInventoryListener.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // If another operation holds IabHelper, the inventory pass is skipped and only
                    // the trace is printed.
                    e.printStackTrace();
                }
            }
        });

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//該API在Android 4.3以上的新功能
            builder.detectFileUriExposure();
        }
    }

    // 开通消耗型商品ID
    public void payConsume(String sku) {
        pay(sku, false);
    }

    // 购买非消耗型商品
    public void payNoConsume(String sku) {
        pay(sku, true);
    }

    // 拉起支付界面
    public void pay(final String sku, final boolean noConsume) {
        Log.d(TAG, "Pay:" + sku);
        // Only the latest SKU of each kind is remembered, in static fields shared by every
        // PurchaseHelper, and the listeners compare against them. Example: payConsume("a") then
        // payConsume("b") leaves SKU_consume as "b", so a late result for "a" matches neither
        // branch in mPurchaseFinishedListener.
        if (noConsume) {
            SKU_noconsume = sku;
        } else {
            SKU_consume = sku;
        }
        try {
            // RC_REQUEST is the request code that the Activity result carries back to handler.
            mHelper.launchPurchaseFlow((Activity) mContext, sku, PurchaseHelper.RC_REQUEST, mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证
     **/
    public boolean handler(int requestCode, int resultCode, Intent data) {
        // After destroy this returns false without touching IabHelper.
        if (mHelper != null) {
            return mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    // 验证开发者数据
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // The payload is not checked; every purchase is accepted.
        return true;
    }

    // Listenerthat's called when we finish querying the items and subscriptions we own
    /**
     * 询问谷歌play商店，用户已经购买了哪些产品
     * */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventoryfinished.");

            // Havewe been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Isit a failure?
            if (result.isFailure()) {
                complain("Failed to queryinventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventorywas successful.");

            // noconsume商品
            String[] sku_ids = InappPurchase.getBuilderInstance().getSKU_IDs();
            // A null SKU list skips the restore loop. Each listed SKU found in the inventory gets
            // its own onRestore call.
            if (sku_ids != null) {
                for (String sku_id : sku_ids) {
                    Log.d(TAG, "sku_ids:" + sku_id);
                    final com.daldarel.iab.utils.Purchase gasPurchase = inventory.getPurchase(sku_id);
                    Log.d(TAG, "newpremiumPurchase = " + gasPurchase + "  ->  " +
                            (gasPurchase != null ? "  verify:" + verifyDeveloperPayload(gasPurchase) : "null"));
                    // verifyDeveloperPayload returns true for every purchase, so any owned listed
                    // SKU is restored.
                    if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                        mPurchaseListener.onRestore(sku_id);
                    }
                }
            }

            // Checks the non-consumable SKU last passed to pay. A SKU that is also in the SKU_IDs
            // list gets onRestore twice in one pass.
            com.daldarel.iab.utils.Purchase newpremiumPurchase = inventory.getPurchase(SKU_noconsume);
            mIsPremium = (newpremiumPurchase != null && verifyDeveloperPayload(newpremiumPurchase));
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            if (mIsPremium) {
                mPurchaseListener.onRestore(SKU_noconsume);
            }

            // consume商品
            com.daldarel.iab.utils.Purchase gasPurchase = inventory.getPurchase(SKU_consume);
            // An owned consumable is consumed here. onComplete comes from
            // mConsumeFinishedListener, and only after consumption succeeds.
            if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                Log.d(TAG, "We have gas.Consuming it.");

                try {
                    mHelper.consumeAsync(inventory.getPurchase(SKU_consume), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "Initial inventoryquery finished; enabling main UI.");
            }
        }
    };

    /**
     * 消费指定物品
     * */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumptionfinished. Purchase: " + purchase + ", result: " + result);

            // if wewere disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Only a successful consume reports onComplete with the consumed SKU; failures just go
            // to complain.
            if (result.isSuccess()) {
                Log.d(TAG, "Consumptionsuccessful. Provisioning.  -->" + purchase.getSku());
                mPurchaseListener.onComplete(purchase.getSku());
            } else {
                complain("Error whileconsuming: " + result);
            }

            Log.d(TAG, "End consumptionflow.");
        }
    };

// Callback forwhen a purchase is finished
    /**
     * 完成购买支付
     * */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase:" + purchase);

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                // On failure, a result text containing "Already Owned" reports SKU_noconsume
                // through onRestore, whichever SKU was being bought.
                int i = result.toString().indexOf("Already Owned");
                if (i != -1) {
                    mPurchaseListener.onRestore(SKU_noconsume);
                }
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing.Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // For the consumable SKU, onComplete waits for mConsumeFinishedListener; for the
            // non-consumable SKU, it fires right here. A SKU matching neither static field gets no
            // listener call.
            if (purchase.getSku().equals(SKU_consume)) {
                Log.d(TAG, "Purchase is gas.Starting gas consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            } else if (purchase.getSku().equals(SKU_noconsume)) {
                // bought the premium upgrade!
                Log.d(TAG, "Purchase ispremium upgrade. Congratulating user.");
                alert("Thank you forupgrading to premium!");
                mIsPremium = true;
                mPurchaseListener.onComplete(SKU_noconsume);
            }
        }
    };

    /**
     * Errors reach only the log, since alert does nothing.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {// 不做任何提示
    }

    /**
     * 销毁
     **/
    public void destroy() {
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Once mHelper is null, the inventory and consume callbacks and a successful setup
        // callback return early, and handler returns false.
        mHelper = null;
    }
}
