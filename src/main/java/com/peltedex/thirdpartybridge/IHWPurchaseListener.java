package com.peltedex.thirdpartybridge;

/**
 * Purchase callbacks. onPayRestore fires once per unconsumed purchase found by QueryOrders.
 */
public interface IHWPurchaseListener {
    /**
     * 支付成功
     * purchaseData
     * signature
     */
    void onPaySuccessed(String purchaseData,String signature);

    /**
     * 补支付(已经购买过的商品)
     */
    void onPayRestore(String purchaseData,String signature);

    /**
     * 支付失败 code
     * @param code
     */
    void onPayFailed(String code);

}
