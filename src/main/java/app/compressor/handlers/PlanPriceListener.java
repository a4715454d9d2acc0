/*
 * Handles SKU details for PlanActivity by copying each entry's price_currency_code and a() value
 * into packageName and purchaseSku. When there are several entries, the last one wins.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.PlanActivity;

import d.a.a.a.g;
import d.a.a.a.j;
import d.a.a.a.l;

import java.util.List;

public class PlanPriceListener implements l {
    public final PlanActivity activity;

    public PlanPriceListener(PlanActivity planActivity) {
        activity = planActivity;
    }

    @Override
    public void a(g result, List<j> skuDetailsList) {
        // A nonzero result code or a null list leaves both fields unchanged.
        if (result.a != 0 || skuDetailsList == null) {
            return;
        }
        for (j skuDetails : skuDetailsList) {
            activity.packageName = skuDetails.b.optString("price_currency_code");
            activity.purchaseSku = skuDetails.a();
        }
    }
}
