// Stand-in for the in-app billing helper and the store behind it: no store service, so the store
// starts empty and answers unpaid; only a test's own call puts a purchase into it (store).
package com.telveria.virtualpianokeyboardfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {

    /** The store's purchases, SKU to developer payload. */
    public static final Map<String, String> store = new HashMap<>();

    private OnIabPurchaseFinishedListener purchaseListener;
    private int requestCode;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        Log.i("Billing", "debug logging " + enable);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK), new Inventory(store));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        if (store.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.ITEM_ALREADY_OWNED), null);
            return;
        }
        this.requestCode = requestCode;
        purchaseListener = listener;
        Log.i("Billing", "purchase screen " + sku + " " + payload);
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE"), requestCode);
    }

    /** The store's purchase screen buys nothing here, so its result is always "not bought". */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        Log.i("Billing", "purchase not bought");
        listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED), null);
        return true;
    }

    public void dispose() {
        purchaseListener = null;
    }
}
