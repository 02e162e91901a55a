package com.ixvanex.android.payment;

import android.content.DialogInterface;

final class CancelPaymentClickListener implements DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    CancelPaymentClickListener(Payment payment)
    {
    }
}
