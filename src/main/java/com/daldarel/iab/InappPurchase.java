/*
 * Holds the billing settings (public key, log switch, a no-consume flag and a SKU id list) in
 * public static fields, which a nested builder fills once. PurchaseHelper reads the key, the log
 * switch and the SKU list from the instance that getBuilderInstance returns. For that reason build
 * must run before any PurchaseHelper is created.
 */
package com.daldarel.iab;

import android.content.Context;

/**
 * 应用内收费
 */
@Deprecated
public class InappPurchase {
    public static String base64EncodedPublicKey = "";/**  公钥 **/
    public static boolean log = false;/**  是否启用log **/

    public static String noConsumeFlag;
    public static String[] SKU_IDs;

    /**
     * Null until the first build. It is volatile so the double-checked build in SingletonBuilder
     * publishes the finished object to other threads.
     */
    private static volatile InappPurchase instance;

    /**
     * Runs only from build, and only once. It copies the builder's values into the static fields
     * that the instance getters read back.
     */
    private InappPurchase(SingletonBuilder builder) {
        base64EncodedPublicKey = builder.base64EncodedPublicKey;
        log = builder.log;
        noConsumeFlag = builder.noConsumeFlag;
        SKU_IDs = builder.SKU_IDs;
    }

    public String[] getSKU_IDs() {
        return SKU_IDs;
    }

    public String getBase64EncodedPublicKey() {
        return base64EncodedPublicKey;
    }

    public String getNoConsumeFlag() {
        return noConsumeFlag;
    }

    public boolean getLog() {
        return log;
    }

    public static SingletonBuilder getSingleBuilder(Context context) {
        return new SingletonBuilder(context);
    }

    /**
     * Returns null until some builder's build has run.
     */
    public static InappPurchase getBuilderInstance() {
        return instance;
    }

    public static class SingletonBuilder {
        private Context context;
        private String base64EncodedPublicKey;
        private String noConsumeFlag;
        private boolean log;
        private String[] SKU_IDs;

        /**
         * Keeps the application context rather than the one passed in. A null context throws here.
         */
        private SingletonBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        public SingletonBuilder setSKU_IDS(String[] SKU_IDs) {
            this.SKU_IDs = SKU_IDs;
            return this;
        }

        public SingletonBuilder setbase64EncodedPublicKey(String base64EncodedPublicKey) {
            this.base64EncodedPublicKey = base64EncodedPublicKey;
            return this;
        }

        public SingletonBuilder setNoConsumeFlags(String noConsumeFlag) {
            this.noConsumeFlag = noConsumeFlag;
            return this;
        }

        public SingletonBuilder log(boolean log) {
            this.log = log;
            return this;
        }

        /**
         * Only the first call creates the instance, and later builders' values are ignored. For
         * example, building with log(true) and then building again with log(false) leaves getLog()
         * returning true.
         */
        public InappPurchase build() {
            if (instance == null) {
                synchronized (InappPurchase.class) {
                    if (instance == null) {
                        instance = new InappPurchase(this);
                    }
                }
            }
            return instance;
        }

    }
}
