package com.ixvanex.android.payment;

final class TitleRunnable implements Runnable
{
    public final void run()
    {
    }

    TitleRunnable(Payment payment, String title)
    {
    }
}
