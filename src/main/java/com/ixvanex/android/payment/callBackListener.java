/*
 * Receives sign-in, product, payment, open, close, history and alert-status results; all but open
 * carry a data string.
 */
package com.ixvanex.android.payment;

public interface callBackListener {
    void signInCallBack(String data);

    void productsCallBack(String data);

    void paymentCallBack(String data);

    void openCallBack();

    void closeCallBack(String data);

    void historyCallBack(String data);

    void alertStatusCallBack(String data);
}
