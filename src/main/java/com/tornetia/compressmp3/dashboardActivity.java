/*
 * Shows a dashboard with two buttons that leave this screen: one opens MainFragment1, the other
 * opens PlanActivity with the current SKU and purchase token as extras. onCreate builds the
 * billing client and may pass it a SubscriptionCheckListener. Each button calls billingClient.a()
 * before starting its activity and then finishes this one.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.compressor.handlers.SubscriptionCheckListener;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.g;
import d.a.a.a.h;
import d.a.a.a.i;

import java.util.List;

@SuppressLint("NewApi")
public class dashboardActivity extends Activity implements i
{
    public SharedPreferences prefs = null;
    /**
     * This class never assigns these, so they stay null unless set from outside; the change-plan
     * button forwards both as extras.
     */
    public String currentSku, purchaseToken;
    /**
     * Built in onCreate with this activity passed twice, once as the Context and once as the i
     * listener whose a(g, List<h>) method is at the end.
     */
    public c_2 billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        // Connect the billing client unless it is already ready
        billingClient = new d_2(null, dashboardActivity.this, dashboardActivity.this);
        if (!billingClient.b())
            billingClient.e(new SubscriptionCheckListener(dashboardActivity.this));


        Button continuetoappBtn = (Button) findViewById(R.id.continuetoappBtn);
        continuetoappBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                billingClient.a();
                Intent intent = new Intent();
                intent.setClass(dashboardActivity.this, MainFragment1.class);
                startActivity(intent);
                // Finishing here keeps the dashboard off the back stack, so pressing back in
                // MainFragment1 does not return to it.
                dashboardActivity.this.finish();
            }
        });

        Button change_btn = (Button) findViewById(R.id.change_btn);
        change_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                billingClient.a();
                // The toast shows whatever purchaseToken holds at click time.
                Toast.makeText(dashboardActivity.this, purchaseToken, Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(dashboardActivity.this, PlanActivity.class);
                intent.putExtra("ChangePlan", "ChangePlan");
                intent.putExtra("PurchaseToken", purchaseToken);
                intent.putExtra("CurrentSku", currentSku);
                startActivity(intent);
                // Finished for the same reason as the other button, so back from PlanActivity does
                // not return here.
                dashboardActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Closes the activity without calling billingClient.a(), unlike both buttons.
        super.finish();
    }

    /**
     * Required by i; the empty body ignores every result and purchase list passed in.
     */
    @Override
    public void a(g billingResult, List<h> purchases)
    {

    }
}
