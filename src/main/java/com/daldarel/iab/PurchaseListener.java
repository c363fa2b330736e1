package com.daldarel.iab;

/**
 * Item purchase listener
 */
@Deprecated
public interface PurchaseListener {

	/**
	 * 商品购买成功回调
	 */
    void onComplete(String payId);

    /**
     * 已购商品恢复回调
     */
    void onRestore(String payId);

}
