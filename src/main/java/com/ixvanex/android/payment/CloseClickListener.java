/*
 * Forwards a view's click to exitGameDialog on the Payment given at construction.
 */
package com.ixvanex.android.payment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
        payment.exitGameDialog();
    }

    CloseClickListener(Payment payment)
    {
        super();
        this.payment = payment;
    }

    private Payment payment;
}
