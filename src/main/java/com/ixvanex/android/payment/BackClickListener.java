package com.ixvanex.android.payment;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
    }

    BackClickListener(Payment payment)
    {
    }
}
