/*
 * Does the same teardown as the clear runnable, then tells listeners the view closed by
 * dispatching callback 6 with a built result JSON; it does nothing if no root layout is attached.
 */
package com.ixvanex.android.payment;

import android.view.ViewManager;

final class CloseWebViewRunnable implements Runnable
{
    public final void run()
    {
        if(payment.rootLayout != null)
        {
            payment.webView.clearHistory();
            ((ViewManager)payment.rootLayout.getParent()).removeView(payment.rootLayout);
            payment.rootLayout = null;
            payment.dispatchCallBack(6, Payment.buildResultJson(null, "9999", null));
        }
    }

    CloseWebViewRunnable(Payment payment)
    {
    	super();
        this.payment = payment;
    }

    private Payment payment;
}
