/*
 * One payment for IContainer.doChannelPay: order id and price, both strings, where
 * JuHeSdkContainer_XiaoMi needs a whole-number price such as 600.
 */
package com.gartavia.utils;

public class JuHePayInfo {
    private String juHeOrderId;
    private String productPrice;

    public String getJuHeOrderId() {
        return juHeOrderId;
    }

    public void setJuHeOrderId(String juHeOrderId) {
        this.juHeOrderId = juHeOrderId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
}
