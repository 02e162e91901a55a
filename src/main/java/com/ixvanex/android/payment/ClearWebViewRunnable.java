/*
 * Runs on the UI thread to detach the payment web view: it clears its history, removes the root
 * layout from its parent and nulls it, without notifying listeners.
 */
package com.ixvanex.android.payment;

import android.view.ViewManager;

final class ClearWebViewRunnable implements Runnable
{
    public final void run()
    {
        if(payment.rootLayout != null)
        {
        	payment.webView.clearHistory();
        	((ViewManager)payment.rootLayout.getParent()).removeView(payment.rootLayout);
        	payment.rootLayout = null;
        }
    }

    ClearWebViewRunnable(Payment payment)
    {
    	super();
        this.payment = payment;
    }

    private Payment payment;
}
