/*
 * Main screen that shows Audio and Video tabs over a ViewPager, unless today is past a fixed
 * cutoff, in which case only a dialog pointing to the app's store listing appears. A subscription
 * flag read from the "mypref" preferences chooses which options menu is inflated. Tab selection
 * moves the pager and a page swipe selects the tab, so the two stay in step both ways. Missing
 * permissions trigger rationale dialogs and a request under code 23, and
 * onRequestPermissionsResult turns answers for codes 1, 10 and 23 into toasts. Back opens Ratingz
 * and finishes this screen.
 */
package com.tornetia.compressmp3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.compressor.handlers.CameraPermissionListener;
import app.compressor.handlers.RecordAudioPermissionListener;
import app.compressor.handlers.StoragePermissionListener;
import app.compressor.ui.adapters.TabsPagerAdapter;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class MainFragment1 extends FragmentActivity implements ActionBar.TabListener  {

    public TabsPagerAdapter pagerAdapter;
    public ViewPager pager;
    public ActionBar actionBar;
    public AlertDialog.Builder dialogBuilder ;
    public LinearLayout messagesLayout;
    public TextView messageDesc;

    /**
     * Requested together under request code 23 when any checked permission is missing.
     */
    public String permissions[]={Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    public String[] tabTitles = {"Audio", "Video"};
    public SharedPreferences prefs=null;
    /**
     * Chooses between the two options menus in onCreateOptionsMenu.
     */
    public Boolean isSubscribed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfragment1);
        prefs = getSharedPreferences("mypref",Context.MODE_PRIVATE);
        // Only the exact stored value "subscribed" sets the flag; a missing key or any other value
        // leaves it false.
        if (prefs.contains("subscribedKey")) {
            String PremiumID = prefs.getString("subscribedKey", "s");
            if (PremiumID.equals("subscribed")) {
                isSubscribed = true;
            }
        }

        dialogBuilder = new AlertDialog.Builder(this);

        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        Date date = c.getTime();

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);

        messagesLayout = (LinearLayout) findViewById(R.id.front_messages);
        messageDesc = (TextView) findViewById(R.id.front_msg_desc);
        ImageButton btnClose = (ImageButton) findViewById(R.id.front_msg_close1);
        btnClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            messagesLayout.setVisibility(View.GONE);
                                            messageDesc.setText(getString(R.string.hiwelcome));
                                        }
                                    }
        );

        String myDate = date.toString();
        Integer End_DAY = Integer.valueOf(myDate.substring(myDate.length()-4));

        // Both dates become yyyyMMdd numbers, whose numeric order matches calendar order, so a
        // plain long comparison tells whether today is past the cutoff.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date Todaysdate = new Date();
        Long ExpiryDate_long = Long.valueOf("20220331").longValue();
        Long TodaysDate = Long.valueOf(format.format(Todaysdate)).longValue();

        if(TodaysDate > ExpiryDate_long){

            // Setting Dialog Title
            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(MainFragment1.this);
            alertDialog1.setTitle("This version got expired");
            alertDialog1.setMessage("Update new version from Play Store");

            // Setting Positive "Update" Button
            alertDialog1.setPositiveButton("Update",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The market: URI asks the device's store app to open the listing for
                            // this package.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tornetia.compressmp3"));
                            MainFragment1.this.startActivity(intent);

                        }
                    });
            alertDialog1.show();

        }else {
            // The pager, action bar and tabs are set up only here, so on the expired path they
            // stay null.
            pager = (ViewPager) findViewById(R.id.pager);

            actionBar = getActionBar();
            pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // One tab per title in order, so tab position i matches pager page i, which
            // onTabSelected relies on.
            for (String tab_name : tabTitles) {
                actionBar.addTab(actionBar.newTab().setText(tab_name)
                        .setTabListener(this));
            }

            // Swiping passes the page index given to onPageSelected back to the action bar, so the selected tab
            // follows the page.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    actionBar.setSelectedNavigationItem(arg0);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

            // If any of the four checks fails, a rationale dialog is shown for each permission the
            // system flags for explanation, and then the request is made.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck1 = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO);
            int permissionCheck3 = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
            if (!((permissionCheck == PackageManager.PERMISSION_GRANTED) && (permissionCheck1 == PackageManager.PERMISSION_GRANTED) && (permissionCheck2 == PackageManager.PERMISSION_GRANTED)&& (permissionCheck3 == PackageManager.PERMISSION_GRANTED)) ) {
                if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) ){
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("MicroPhone Permission is required");
                    dialogBuilder.setMessage("Record Audio permission is required to access your microphone while you use Video Recording function");
                    dialogBuilder.setPositiveButton("OK", new RecordAudioPermissionListener(this));
                    dialogBuilder.show();
                }
                if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ){
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Camera Permission is required");
                    dialogBuilder.setMessage("Camera permission is required to access your Camera while you use Video Recording function");
                    dialogBuilder.setPositiveButton("OK", new CameraPermissionListener(this));
                    dialogBuilder.show();
                }
                if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Storage Permission Required");
                    dialogBuilder.setMessage("Storage permission is required to access your device storage area to select media files and to save output files");
                    dialogBuilder.setPositiveButton("OK", new StoragePermissionListener(this));
                    dialogBuilder.show();
                }
                // Code 23 is answered by the storage case in onRequestPermissionsResult, which
                // reads only the first grant result.
                ActivityCompat.requestPermissions(this, permissions,23);
            }
        }
    }


    @Override
    public void onBackPressed()    {

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Ratingz forward and drops the activities
        // above it; finish then removes this screen.
        Intent intent = new Intent(this, Ratingz.class);
        // Clear the activities above the target from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Subscribed users get menu_mainframe2, all others menu_mainframe1.
        if(isSubscribed)
            getMenuInflater().inflate(R.menu.menu_mainframe2, menu);
        else
            getMenuInflater().inflate(R.menu.menu_mainframe1, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.Layout_parent);
        // One intent reused by the first two cases; the subscriptions case replaces it with a view
        // intent.
        Intent myDashboardintent = new Intent();

        switch (item.getItemId()) {
            case R.id.buy_subscription:
                myDashboardintent.setClass(this,PlanActivity.class);
                myDashboardintent.putExtra("ChangePlan","empty");
                myDashboardintent.putExtra("PurchaseToken","Fresh");
                startActivity(myDashboardintent);
                return true;
            case R.id.mydashboard:
                myDashboardintent.setClass(this,dashboardActivity.class);
                startActivity(myDashboardintent);
                return true;
            case R.id.main_action_subscriptions:
                myDashboardintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(myDashboardintent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Keeps the pager on the page matching the chosen tab.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

    }

    /**
     * Only codes 1, 10 and 23 produce a toast; any other code returns without one, and each case
     * judges by the first grant result alone.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Toast toast;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toast = Toast.makeText(this, "RECORD AUDIO Permission granted.", Toast.LENGTH_SHORT);
                } else {

                    toast = Toast.makeText(this, "Oops you just denied the RECORD permission", Toast.LENGTH_LONG);
                }
                break;
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toast = Toast.makeText(this, "CAMERA Permission granted.", Toast.LENGTH_SHORT);
                } else {

                    toast = Toast.makeText(this, "Oops you just denied the CAMERA permission", Toast.LENGTH_LONG);
                }
                break;
            case 23:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    toast = Toast.makeText(this, "Storage Permission granted.", Toast.LENGTH_SHORT);
                } else {

                    toast = Toast.makeText(this, "Oops you just denied the STORAGE permission", Toast.LENGTH_LONG);
                }
                break;
            default:
                return;
        }
        // Reached only from the three handled cases, each of which assigns toast.
        toast.show();
    }

}
