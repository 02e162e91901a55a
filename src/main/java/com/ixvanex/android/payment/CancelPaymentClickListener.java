/*
 * Dialog button handler that closes the held Payment whichever button was pressed, ignoring the
 * dialog and which.
 */
package com.ixvanex.android.payment;

import android.content.DialogInterface;

final class CancelPaymentClickListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        payment.close();
    }

    CancelPaymentClickListener(Payment payment)
    {
        super();
        this.payment = payment;
    }

    private Payment payment;
}
