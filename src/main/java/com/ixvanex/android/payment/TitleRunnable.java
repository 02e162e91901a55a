/*
 * Writes the stored title into payment.titleView when run, so it must run on the UI thread.
 */
package com.ixvanex.android.payment;

final class TitleRunnable implements Runnable
{
    public final void run()
    {
        payment.titleView.setText(title);
    }

    TitleRunnable(Payment payment, String title)
    {
        super();
        this.payment = payment;
        this.title = title;
    }

    private Payment payment;
    private String title;
}
