// Stand-in for Google Play's purchase screen, which the billing service's buy intent opens: it
// ends at once with the answer InAppBillingService put in its intent (paid or cancelled) as its
// result, the way the real screen returns the player's purchase to the app.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtras(getIntent());
        setResult(answer.getIntExtra("RESPONSE_CODE", InAppBillingService.USER_CANCELED) == InAppBillingService.OK
                ? RESULT_OK : RESULT_CANCELED, answer);
        finish();
    }
}
