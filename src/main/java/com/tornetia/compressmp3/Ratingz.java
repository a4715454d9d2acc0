/*
 * Screen with a single button that opens this app's store page through a market: URI, using
 * whatever app handles ACTION_VIEW.
 */
package com.tornetia.compressmp3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Exit screen shown after Back on the home screen: asks the user to rate the app on the store.
 */
public class Ratingz extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ratingz);

        final Button btn = findViewById(R.id.btn_rate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity stays open, and the store page opens on top of it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.tornetia.compressmp3")));
            }
        });
    }
}
