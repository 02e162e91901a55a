package com.ixvanex.android.payment;

import android.view.View;

final class RootClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
    }

    RootClickListener(Payment payment)
    {
    }
}
