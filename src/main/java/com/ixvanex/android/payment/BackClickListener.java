/*
 * Forwards a view's click to pageBack on the Payment passed to its constructor.
 */
package com.ixvanex.android.payment;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
        payment.pageBack();
    }

    BackClickListener(Payment payment)
    {
        super();
        this.payment = payment;
    }

    private Payment payment;
}
