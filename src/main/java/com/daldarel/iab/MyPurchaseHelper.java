/*
 * Wraps an IabHelper behind a static singleton that must be set up with init before any query,
 * purchase or consume call; otherwise each of those calls throws. init creates the helper and
 * starts the Google Play connection. Until that setup succeeds, the operations report result code
 * 2 to their listener without contacting IabHelper. Successful inventory queries and purchases
 * cache Purchase objects by SKU in mPurchaseMap. consumeAsync can only consume SKUs found in that
 * cache, and it removes them once consumption succeeds. destory disposes the helper and clears
 * both flags so init can run again.
 */
package com.daldarel.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daldarel.iab.utils.DebugLog;
import com.daldarel.iab.utils.IabHelper;
import com.daldarel.iab.utils.IabResult;
import com.daldarel.iab.utils.Inventory;
import com.daldarel.iab.utils.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Iab 支付帮助类
 */
public class MyPurchaseHelper {

    private static final String TAG = MyPurchaseHelper.class.getSimpleName();

    private static MyPurchaseHelper INSTANCE;// 单例实例

    private IabHelper mHelper; // 支付辅助
    private Context mAppContext;
    /**
     * Latest known Purchase per SKU; a later purchase for the same SKU replaces the earlier one.
     * Every read and write locks the map itself, because billing callbacks update it.
     */
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();
    /**
     * Set before setup starts, so it means init ran, not that the connection succeeded. destory
     * clears it.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);// 初始化成功
    private AtomicBoolean isConnected = new AtomicBoolean(false);//与谷歌连接成功

    private MyPurchaseHelper() {

    }

    /**
     * 获得单例实例
     *
     * @return 单例实例
     */
    public static MyPurchaseHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyPurchaseHelper();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context  application context
     * @param iapParams 初始构造参数, 以建造者需求形式进行封装
     * @param onIabSetupFinishedListener 结果接收
     */
    public void init(Context context, IAPParams iapParams, IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener){
        // Repeat calls before destory are ignored, including their context, key and listener. The
        // listener of a second call is never invoked.
        if (!mInited.get()) {
            mAppContext = context;
            mHelper = new IabHelper(context, iapParams.mBase64EncodedPublicKey);
            mHelper.enableDebugLogging(iapParams.enableLog, TAG);
            // Must be set before connectGooglePlay, whose assertInited would otherwise throw.
            mInited.set(true);

            connectGooglePlay(onIabSetupFinishedListener);
        }
    }

    /**
     * 连接到谷歌play
     *
     * @param onIabSetupFinishedListener 连接结果监听
     */
    private void connectGooglePlay( final IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener) {
        assertInited();
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // The caller's listener gets every setup result, success or failure, and it runs
                // before isConnected is set.
                onIabSetupFinishedListener.onIabSetupFinished(result);
                if (!result.isSuccess()) {
                    DebugLog.log(TAG, "Problem setting up in-app billing: " + result);
                    return;
                } else {
                    isConnected.set(true);
                }
            }
        });
    }

    private boolean checkInited() {
        return mInited.get();
    }

    private void assertInited() {
        if (!checkInited()) {
            throw new RuntimeException("must init first");
        }
    }

    private boolean checkConnected() {
        return isConnected.get();
    }

    /**
     * 查询可用的产品
     *
     * @param itemType authorized types
     * @param moreItemSkus More products need to be inquired
     * @param queryInventoryFinishedListener 结果监视器
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> moreItemSkus,
                                     final IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener) {
        assertInited();

        if (!checkConnected()) {
            // Fails fast without touching IabHelper, passing code 2 and a null Inventory.
            queryInventoryFinishedListener.onQueryInventoryFinished(new IabResult(2, null), null);
        } else {
            try {
                // Asks IabHelper for the inventory together with details for moreItemSkus.
                mHelper.queryInventoryAsync(true, moreItemSkus, null, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isSuccess()){
                            synchronized (mPurchaseMap) {
                                // On success, every owned purchase in the inventory is cached by
                                // SKU, overwriting older entries, before the caller hears the
                                // result.
                                for (Purchase purchase : inv.getAllPurchases()) {
                                    mPurchaseMap.put(purchase.getSku(), purchase);
                                }
                            }
                        }
                        queryInventoryFinishedListener.onQueryInventoryFinished(result, inv);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                // If another IabHelper operation is running, the exception is only printed and the
                // caller's listener is never called. The same holds for the purchase,
                // purchase-query and consume calls below.
                e.printStackTrace();
            }
        }
    }

    /**
     * 发起购买流程
     *
     * @param act 显示对话框
     * @param skuId 购买产品的SKU
     * @param requestCode 请求代码
     * @param purchaseFinishedListener 结果接收器
     */
    public void launchPurchaseFlow(Activity act, final String skuId, int requestCode , final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener) {
        assertInited();

        if (!checkConnected()) {
            purchaseFinishedListener.onIabPurchaseFinished(new IabResult(2, null), null);
        } else {
            try {
                mHelper.launchPurchaseFlow(act, skuId, requestCode , new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchaseData) {
                        if (result.isSuccess()) {
                            synchronized (mPurchaseMap) {
                                // Cached so that a later consumeAsync(skuId) can find this
                                // purchase.
                                mPurchaseMap.put(purchaseData.getSku(), purchaseData);
                            }
                        }
                        purchaseFinishedListener.onIabPurchaseFinished(result, purchaseData);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查返回参数，验证
     *
     * @param requestCode 请求代码
     * @param resultCode 结果编码
     * @param data 数据
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No init check here, and mHelper is dereferenced directly, so this must run between init
        // and destory. It returns IabHelper's boolean unchanged.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询当前订阅/购买
     *
     * @param itemType types need to be queried
     * @param queryPurchaseFinishedListener 结果监视器
     */
    public void queryPurchasesAsync(String itemType, final IabHelper.QueryInventoryFinishedListener queryPurchaseFinishedListener) {
        assertInited();

        if (!checkConnected()) {
            queryPurchaseFinishedListener.onQueryInventoryFinished(new IabResult(2, null), null);
        } else {
            try {
                // Lists owned items of itemType; the results feed the same cache as
                // querySkuDetailsAsync.
                mHelper.queryPurchasesAsync(itemType, new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isSuccess()){
                            synchronized (mPurchaseMap) {
                                for (Purchase purchase : inv.getAllPurchases()) {
                                    mPurchaseMap.put(purchase.getSku(), purchase);
                                }
                            }
                        }
                        queryPurchaseFinishedListener.onQueryInventoryFinished(result, inv);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 消费异步
     *
     * @param skuId the sku id
     * @param consumeFinishedListener  消费结果监视器
     */
    public void consumeAsync(String skuId, final IabHelper.OnConsumeFinishedListener consumeFinishedListener) {
        assertInited();
        Purchase purchase;
        synchronized (mPurchaseMap) {
            // Looked up before the connection check, so a not-connected reply still carries the
            // cached purchase, or null.
            purchase = mPurchaseMap.get(skuId);
        }

        if (!checkConnected()) {
            consumeFinishedListener.onConsumeFinished(purchase, new IabResult(2, null));
        } else if ( purchase == null) {
            // Code 8 with a null purchase means the SKU is not cached here. Example: after
            // launchPurchaseFlow for "coins" succeeds, consumeAsync("coins") consumes it and
            // removes the entry. A second consumeAsync("coins") then lands in this branch.
            consumeFinishedListener.onConsumeFinished(purchase, new IabResult(8, null));
        } else {
            try {
                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        if (result.isSuccess()) {
                            synchronized (mPurchaseMap) {
                                // Removal uses the sku of the Purchase that IabHelper hands back.
                                mPurchaseMap.remove(purchase.getSku());
                            }
                        }
                        consumeFinishedListener.onConsumeFinished(purchase, result);
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 销毁，清除资源
     **/
    public void destory() {
        // The null check lets this run before init or twice in a row.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        // Resetting mHelper and both flags lets a later init create a fresh helper. mPurchaseMap
        // and mAppContext keep their contents.
        mHelper = null;
        mInited.set(false);
        isConnected.set(false);
    }

    /**
     *初始调用参数的封装
     */
    public static class IAPParams {
        /**
         * init reads these fields directly. Logging stays off unless setEnableLog(true) is called.
         */
        private String mBase64EncodedPublicKey;
        private boolean enableLog;

        public IAPParams(String base64EncodedPublicKey) {
            this.mBase64EncodedPublicKey = base64EncodedPublicKey;
        }

        public IAPParams setEnableLog(boolean enable) {
            enableLog = enable;
            return this;
        }
    }

}
