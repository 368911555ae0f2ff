/*
 * Asks BillingHelper for the owned SKUs and reports to the callback in order. onCheckStarted comes
 * first, then onNotSubscribed if there are none, then one call for each SKU matched by substring.
 * A SKU containing "monthly" is reported only as monthly, even if it also contains "annual". SKUs
 * matching none of the words are ignored, and repeated SKUs are reported again.
 */
package com.bramelor.dieteasy.billing;

import android.content.Context;

import com.billing.BillingHelper;

import java.util.List;

/**
 * Asks the store which products the user owns and reports each kind found.
 */
public class PurchaseChecker {

    public interface PurchaseCallback {
        void onCheckStarted();

        void onNotSubscribed();

        void onMonthlyFound(boolean isMonthly);

        void onAnnualFound(boolean isAnnual);

        void onOnetimeFound();
    }

    private final Context context;

    public PurchaseChecker(Context context) {
        this.context = context;
    }

    public void check(PurchaseCallback callback) {
        callback.onCheckStarted();
        List<String> owned = new BillingHelper(context).getOwnedSkus();
        // The loop still runs after this call, but over an empty list it reports nothing more.
        if (owned.isEmpty())
            callback.onNotSubscribed();
        for (String sku : owned) {
            if (sku.contains("monthly"))
                callback.onMonthlyFound(true);
            else if (sku.contains("annual"))
                callback.onAnnualFound(true);
            else if (sku.contains("onetime"))
                callback.onOnetimeFound();
        }
    }
}
