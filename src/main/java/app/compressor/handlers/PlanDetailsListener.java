/*
 * Fills PlanActivity's five price labels and its SKU lists from a list of SKU details, then swaps
 * the waiting layout for the plans container. A nonzero result code or a null list hides the plans
 * and shows the waiting layout instead.
 */
package app.compressor.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetia.compressmp3.PlanActivity;
import com.tornetia.compressmp3.R;

import d.a.a.a.g;
import d.a.a.a.j;
import d.a.a.a.l;

import java.util.List;

public class PlanDetailsListener implements l {
    public final PlanActivity activity;

    public PlanDetailsListener(PlanActivity planActivity) {
        activity = planActivity;
    }

    @Override
    public void a(g result, List<j> skuDetailsList) {
        TextView weekly = (TextView) activity.findViewById(R.id.priceWeekly);
        TextView monthly = (TextView) activity.findViewById(R.id.priceMonthly);
        TextView monthly3 = (TextView) activity.findViewById(R.id.price3monthly);
        TextView monthly6 = (TextView) activity.findViewById(R.id.price6Monthly);
        TextView monthly12 = (TextView) activity.findViewById(R.id.price12monthly);
        // The labels are looked up before this check, but they are only written on success.
        if (result.a != 0 || skuDetailsList == null) {
            activity.plansContainer.setVisibility(View.GONE);
            activity.waitingLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Only skuListOne and skuListTwo are cleared before they are refilled.
        activity.skuListOne.clear();
        activity.skuListTwo.clear();
        for (j skuDetails : skuDetailsList) {
            // The b() text is matched by substring in this order, and the first match wins, so
            // each entry sets at most one label. "_monthly" does not match "_3monthly",
            // "_6monthly" or "_12monthly", because a digit follows the underscore in those.
            if (skuDetails.b().contains("weekly")) {
                weekly.setText(skuDetails.a());
            } else if (skuDetails.b().contains("_monthly")) {
                monthly.setText(skuDetails.a());
            } else if (skuDetails.b().contains("_3monthly")) {
                monthly3.setText(skuDetails.a());
            } else if (skuDetails.b().contains("_6monthly")) {
                monthly6.setText(skuDetails.a());
            } else if (skuDetails.b().contains("_12monthly")) {
                monthly12.setText(skuDetails.a());
            }
            // Every entry is added to the lists whether a label matched or not, so skuListOne and
            // skuListTwo stay index-aligned.
            activity.skuListThree.add(skuDetails.toString());
            activity.skuListOne.add(skuDetails.b());
            activity.skuListTwo.add(skuDetails.c());
        }
        activity.waitingLayout.setVisibility(View.GONE);
        activity.plansContainer.setVisibility(View.VISIBLE);
    }
}
