package com.ixvanex.android.payment;

import android.view.View;

/**
 * The screen's root takes every tap that no view of the screen handles, so none reaches the game
 * below it.
 */
final class RootClickListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
    }

    RootClickListener(Payment payment)
    {
        super();
    }
}
