/*
 * Receives the product lookup reply, turns the message object into a string, parses it through
 * Payment and dispatches the result to listeners as callback 2.
 */
package com.ixvanex.android.payment;

import android.os.Handler;
import android.os.Message;

final class ResponseHandler extends Handler
{

    ResponseHandler(Payment payment)
    {
    	super();
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
       String result = msg.obj.toString();
       payment.dispatchCallBack(2, payment.parseProductsResponse(result));
    }

    private Payment payment;
}
