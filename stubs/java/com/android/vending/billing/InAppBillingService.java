// Stand-in for Google Play's billing service (com.android.vending, bound with the action
// com.android.vending.billing.InAppBillingService.BIND): a plain service that knows the products
// and prices in billing/products.properties (stubs/resources). It answers unpaid: every purchase's
// buy screen (BuyActivity) ends cancelled, unless a test's own answerPaid call makes the next
// purchase end paid, with purchase data and a signature that test made with its own key.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {
    static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private static String paidData;
    private static String paidSignature;

    private final Properties products = new Properties();
    /** Purchase token to product id, for products bought and not yet consumed. */
    private final Map<String, String> owned = new HashMap<String, String>();

    /** Makes the next purchase end paid with this purchase data and signature, once. */
    public static void answerPaid(String purchaseData, String signature) {
        paidData = purchaseData;
        paidSignature = signature;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        paidData = null;
        paidSignature = null;
        try (InputStream in = InAppBillingService.class.getResourceAsStream("/billing/products.properties")) {
            products.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    if (products.containsKey(sku)) {
                        details.add(new JSONObject().put("productId", sku).put("type", type)
                                .put("price", products.getProperty(sku)).toString());
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            if (!products.containsKey(sku)) {
                answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                return answer;
            }
            if (owned.containsValue(sku)) {
                answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                return answer;
            }
            Intent screen = new Intent(InAppBillingService.this, BuyActivity.class);
            if (paidData != null) {
                try {
                    owned.put(new JSONObject(paidData).optString("purchaseToken"), sku);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                screen.putExtra("RESPONSE_CODE", OK);
                screen.putExtra("INAPP_PURCHASE_DATA", paidData);
                screen.putExtra("INAPP_DATA_SIGNATURE", paidSignature);
                paidData = null;
                paidSignature = null;
            } else {
                screen.putExtra("RESPONSE_CODE", USER_CANCELED);
            }
            answer.putInt("RESPONSE_CODE", OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        }
    };
}
