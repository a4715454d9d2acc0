package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetia.compressmp3.MainFragment1;
import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.dashboardActivity;

import app.helpers.AppHelpers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Decides from a billing result whether the dashboard user still holds a subscription. When a(...)
 * receives a result whose code field is 0, it queries the "subs" purchases and waits up to five
 * seconds. A missing connection, a timeout or another exception is replaced by a result built from
 * a constant and null. Each purchase found fills the dashboard with the plan name from productId,
 * the purchase date from purchaseTime, an estimated renewal date and auto-renew text, and stores
 * "subscribed" under subscribedKey. An empty list stores "Notsubbscribed" and returns to
 * MainFragment1; any other unsuccessful result returns there without touching the preference.
 */
public class SubscriptionCheckListener implements d.a.a.a.e {

    public final dashboardActivity activity;
    public SubscriptionCheckListener(dashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.a.a.a.g billingResult) {
        // For any other code nothing happens at all, so the loading layout stays on screen.
        if (billingResult.a == 0) {
            d.a.a.a.d_2 billingClient = (d.a.a.a.d_2) activity.billingClient;
            d.a.a.a.h.a purchasesResult;
            // If billingClient.b() is false, no query is sent and the result is built from the
            // constant u.l and null.
            if (!billingClient.b()) {
                purchasesResult = new d.a.a.a.h.a(d.a.a.a.u.l, null);
            } else if (TextUtils.isEmpty("subs")) {
                d.d.b.a.g.j.a.b("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new d.a.a.a.h.a(d.a.a.a.u.f, null);
            } else {
                // Query the subscriptions, waiting at most five seconds for the result
                Future future = billingClient.h(new d.a.a.a.n(billingClient, "subs"), 5000L, null);
                try {
                    // A timeout or cancellation yields a result built from u.m, and any other
                    // exception one built from u.j, so nothing is thrown out of this callback.
                    purchasesResult = (d.a.a.a.h.a) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    purchasesResult = new d.a.a.a.h.a(d.a.a.a.u.m, null);
                } catch (Exception e) {
                    purchasesResult = new d.a.a.a.h.a(d.a.a.a.u.j, null);
                }
            }
            // The code inside b must be 0 and the list non-null; otherwise the user goes back to
            // MainFragment1 and the activity finishes, with subscribedKey unchanged.
            if (purchasesResult.b.a == 0 && purchasesResult.a != null) {
                if (purchasesResult.a.size() > 0) {
                    // Every purchase repeats the same UI updates, so with several purchases the
                    // last one processed decides the plan text, currentSku and purchaseToken.
                    for (d.a.a.a.h h1 : purchasesResult.a) {
                        // purchaseTime is taken as epoch milliseconds by Date, and the Calendar
                        // starts from it before the plan length is added.
                        Date date = new Date(h1.c.optLong("purchaseTime"));
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        ((LinearLayout) activity.findViewById(R.id.loadingProgressBarLayout)).setVisibility(View.GONE);
                        LinearLayout dashboard = (LinearLayout) activity.findViewById(R.id.dashboard);
                        dashboard.setVisibility(View.VISIBLE);
                        dashboard.setFocusable(true);
                        TextView textView1 = (TextView) activity.findViewById(R.id.Plan_name);
                        activity.currentSku = h1.c.optString("productId");
                        activity.purchaseToken = h1.a();
                        Log.i("Dashboard", AppHelpers.startBuilder("Found sku: ").append(h1.a()).toString());
                        // The checks use contains in a fixed order, with "weekly" tested first. An
                        // id with "_12monthly" or "_3monthly" does not contain "_monthly", so
                        // those ids fall through correctly. The negated "_6monthly" test sends a
                        // 6-month id to the final else. An id matching none of the five leaves the
                        // plan text unchanged and the renewal equal to the purchase date.
                        if (activity.currentSku.contains("weekly")) {
                            textView1.setText("Weekly Plan - Full Access");
                            // Renewal is an estimate made by adding days to the purchase time: 7
                            // here, then 30, 90 or 180 below, or one calendar year for the
                            // 12-month plan. For example, a monthly purchase shows a renewal 30
                            // days later, not one calendar month later.
                            c.add(Calendar.DAY_OF_MONTH, 7);
                        } else if (activity.currentSku.contains("_monthly")) {
                            textView1.setText("Monthly Plan - Full Access");
                            c.add(Calendar.DAY_OF_MONTH, 30);
                        } else if (activity.currentSku.contains("_3monthly")) {
                            textView1.setText("3 Monthly Plan - Full Access");
                            c.add(Calendar.DAY_OF_MONTH, 90);
                        } else if (!activity.currentSku.contains("_6monthly")) {
                            if (activity.currentSku.contains("_12monthly")) {
                                textView1.setText("12 Monthly Plan - Full Access");
                                c.add(Calendar.YEAR, 1);
                            }
                        } else {
                            textView1.setText("6 Monthly Plan - Full Access");
                            c.add(Calendar.DAY_OF_MONTH, 180);
                        }
                        final String renew = c.getTime().toString();
                        // The autoRenewing flag is found by a literal substring match on details,
                        // written exactly as "autoRenewing":false or "autoRenewing":true with no
                        // space. If neither form appears, text stays empty and plan_period is
                        // cleared.
                        String details = h1.a;
                        final TextView textView2 = (TextView) activity.findViewById(R.id.plan_period);
                        String text = "";
                        if (details.contains("\"autoRenewing\":false")) {
                            text = AppHelpers.startBuilder("PurchaseDate:<br>").append(date.toString())
                            .append("<br><br>Auto Renews on:<br>")
                            .append(renew).append("<br><br> Active subscription is in CANCEL mode however you can use the active subscription till it ends. The Auto Renewal requires to be restored .<br><br>Restore -> <a href=\"https://play.google.com/store/account/subscriptions\">Manage your Subscriptions</a>").toString();
                        }
                        if (details.contains("\"autoRenewing\":true")) {
                            text = AppHelpers.startBuilder("PurchaseDate:<br>").append(date.toString()).append("<br><br>Auto Renews on:<br>")
                            .append(renew).append("<br><br> You can cancel your active subscription at anytime however you can use the active subscription till it ends. The Auto Renewal will be on hold until you restore it.<br><br>To Cancel -> <a href=\"https://play.google.com/store/account/subscriptions\">Manage your Subscriptions</a>").toString();
                        }
                        // Android N and later take the legacy HTML mode flag, while older versions
                        // use the one-argument fromHtml. LinkMovementMethod makes the embedded
                        // link clickable.
                        textView2.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text));
                        textView2.setMovementMethod(LinkMovementMethod.getInstance());
                        // subscribedKey is written once per purchase inside the loop, always with
                        // the same value.
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putString("subscribedKey", "subscribed");
                        editor.commit();
                    }
                } else {
                    // Here the query succeeded but found no subscription, so the user is marked
                    // not subscribed before leaving for MainFragment1.
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("subscribedKey", "Notsubbscribed");
                    editor.commit();
                    Intent main = new Intent();
                    main.setClass(activity, MainFragment1.class);
                    activity.startActivity(main);
                    activity.finish();
                }
            } else {
                Intent main = new Intent();
                main.setClass(activity, MainFragment1.class);
                activity.startActivity(main);
                activity.finish();
            }
        }
    }

    @Override
    public void b() {

    }
}
