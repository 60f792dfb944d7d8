/*
 * Shows a screen with contact numbers, a scrolling notice and a web page of updates. onCreate
 * binds the views and fonts, then insertdetail fills the contact and notice areas from shared
 * preferences through Utils, where a stored "0" marks an entry to hide. The web view is set up
 * next and loads its page only when isOnline reports a connected network. Tapping a shown number
 * opens the phone dialer with that number.
 */
package com.telvenix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Updateactivity extends AppCompatActivity {
    Context context;
    Typeface type_RR, type_RB;
    Utils utils;
    WebView web;
    TextView txt_con1, txt_con2, lbl_booking_no;
    ScrollTextView scrollTextView;
    LinearLayout lay_phone, lay_marquee;
    /**
     * These are static, so every instance shares them. Each isOnline call overwrites them, and
     * connected keeps the result of the last check.
     */
    static ConnectivityManager connectivityManager;
    static boolean connected = false;
    NetworkInfo mobileInfo;
    NetworkInfo wifiInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateactivity);
        context = this;
        utils = new Utils(context);
        type_RR = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        type_RB = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        web = (WebView) findViewById(R.id.web);
        txt_con1 = (TextView) findViewById(R.id.txt_m_h_1);
        txt_con2 = (TextView) findViewById(R.id.txt_m_h_2);
        lbl_booking_no = (TextView) findViewById(R.id.lbl_booking_number);
        scrollTextView = (ScrollTextView) findViewById(R.id.scrollTextView1);
        scrollTextView.setTypeface(type_RR);
        txt_con1.setTypeface(type_RR);
        txt_con2.setTypeface(type_RR);
        lbl_booking_no.setTypeface(type_RB);
        lay_phone=(LinearLayout)findViewById(R.id.lay_conatcts);
        lay_marquee=(LinearLayout)findViewById(R.id.lay_marquee);
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // The number is read from the view's text at tap time, so it matches what insertdetail
        // set.
        txt_con1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_no = txt_con1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
        txt_con2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_no = txt_con2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });
       // This must run after the views are found, because insertdetail sets their text and
       // visibility.
       insertdetail();
	   
        // The cache is cleared so the page is fetched again, not shown from a stored copy.
        web.clearCache(true);
        // Overview mode together with a wide viewport fits the page width to the screen.
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setAllowContentAccess(false);
        web.setScrollbarFadingEnabled(false);
        // Returning false makes the WebView load each link itself instead of handing it to another
        // app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // The page is requested only when a network is connected. Otherwise the web view stays
        // blank.
        if (isOnline(context))
            web.loadUrl("https://rates.example/AndroidUpdates.aspx");
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // A transparent background lets the layout behind the page show through.
        web.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns true only when an active network exists, is available and is connected. If the
     * lookup throws, the exception is logged and the static connected flag from the previous check
     * is returned. That flag is false until some check has succeeded.
     */
    public static boolean isOnline(Context con) {
        try {
            connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
	
    /**
     * Reads the two phone numbers and the notice text from preferences. A missing key reads as an
     * empty string, which is not "0", so a missing number is treated as present.
     */
    public void insertdetail() {
        String mob_1 = utils.getPrefrence(constants.KEY_MOB1);
        String mob_2 = utils.getPrefrence(constants.KEY_MOB2);
        String mar = utils.getPrefrence(constants.KEY_MARQUEE);
        if (mar.equals("0")) {
            lay_marquee.setVisibility(View.GONE);

        } else {
            // The last character of the stored notice is dropped before it is shown. For example,
            // "Rates open," becomes "Rates open".
            mar = mar.substring(0, mar.length() - 1);
            lay_marquee.setVisibility(View.VISIBLE);
            scrollTextView.setText(mar);
            scrollTextView.startScroll();
        }
        // The contact row is hidden only when both numbers are "0". Otherwise each number is
        // hidden or shown on its own, so a single number can appear alone.
        if (mob_1.equals("0") && mob_2.equals("0")) {
            lay_phone.setVisibility(View.GONE);
        } else {
            lay_phone.setVisibility(View.VISIBLE);
            if (mob_1.equals("0")) {
                txt_con1.setVisibility(View.GONE);
            } else {
                txt_con1.setText(mob_1);
                txt_con1.setVisibility(View.VISIBLE);
            }
            if (mob_2.equals("0")) {
                txt_con2.setVisibility(View.GONE);
            } else {
                txt_con2.setText(mob_2);
                txt_con2.setVisibility(View.VISIBLE);
            }
        }
    }
    
}
