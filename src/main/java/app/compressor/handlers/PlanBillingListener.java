/*
 * Handles the billing setup result. When result code a is 0, it logs the code and asks
 * PlanActivity to query SKU details. Other codes are only logged.
 */
package app.compressor.handlers;

import android.util.Log;

import app.helpers.AppHelpers;

import com.tornetia.compressmp3.PlanActivity;

import d.a.a.a.e;
import d.a.a.a.g;

public class PlanBillingListener implements e {
    public final PlanActivity activity;

    public PlanBillingListener(PlanActivity planActivity) {
        activity = planActivity;
    }

    @Override
    public void a(g result) {
        if (result.a == 0) {
            Log.i("PlanActivity", AppHelpers.startBuilder("onBillingSetupFinished() response: ").append(result.a).toString());
            // SKU details are queried only after a 0 code, so no query is made when setup fails.
            PlanActivity.querySkuDetails(activity);
            return;
        }
        Log.i("PlanActivity", AppHelpers.startBuilder("onBillingSetupFinished() error: ").append(result.a).toString());
    }

    /**
     * b does nothing here.
     */
    @Override
    public void b() {
    }
}
