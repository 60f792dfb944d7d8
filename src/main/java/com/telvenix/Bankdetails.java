/*
 * Shows a list of bank accounts fetched from a SOAP web service, above contact phone numbers and a
 * scrolling notice read from stored preferences. onCreate binds the views and fonts and makes each
 * phone number open the dialer. It then fills the contact area at once through insertdetail and
 * starts XML_getbankdetails. The task's background step fills six parallel string lists, one entry
 * per account row of the response, and its UI-thread step hands them to Bankdetails_adp and
 * resizes the list so every row is shown. For each stored preference read here, the value "0"
 * means there is nothing to show.
 */
package com.telvenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenix.adapter.Bankdetails_adp;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Bankdetails extends Activity {
    Context context;
    Button close;
    TextView tv_title;
    /**
     * Endpoint the background task posts its SOAP request to.
     */
    private String url = "https://rates-service.example/webservice/RateService.asmx";
    /**
     * These six lists are filled in parallel: each account row appends one value to each, in the
     * same order, so index i across them describes one account. They are replaced with new empty
     * lists at the start of every fetch.
     */
    ArrayList<String> AccountName;
    ArrayList<String> BankName;
    ArrayList<String> AccountNo;
    ArrayList<String> Ifsc;
    ArrayList<String> BranceName;
    ArrayList<String> Img_url;

    /**
     * Static, so shared by every instance; isOnline writes both fields, and connected keeps the
     * last result, which is what isOnline returns when the lookup throws.
     */
    static ConnectivityManager connectivityManager;
    static boolean connected = false;
    android.net.NetworkInfo wifiInfo, mobileInfo;
    Bankdetails_adp bank_adp;
    ListView list_bank;
    Typeface type_RR,type_RB,typeface;
    TextView txt_con1, txt_con2,lbl_booking_no;
    LinearLayout lay_phone, lay_marquee;
    ScrollTextView scrollTextView;
    Utils utils;
    WebView web;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bankdetails);
        context = this;
        utils = new Utils(context);
        close = (Button) findViewById(R.id.button1);
        tv_title= (TextView) findViewById(R.id.contect_header);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        list_bank = (ListView) findViewById(R.id.list_bank);
        type_RR = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        type_RB = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        txt_con1 = (TextView) findViewById(R.id.txt_m_h_1);
        txt_con2 = (TextView) findViewById(R.id.txt_m_h_2);
        lbl_booking_no= (TextView) findViewById(R.id.lbl_booking_number);
        scrollTextView = (ScrollTextView) findViewById(R.id.scrollTextView1);
        scrollTextView.setTypeface(type_RR);
        txt_con1.setTypeface(type_RR);
        txt_con2.setTypeface(type_RR);
        lbl_booking_no.setTypeface(type_RB);

        lay_phone = (LinearLayout) findViewById(R.id.lay_conatcts);
        lay_marquee = (LinearLayout) findViewById(R.id.lay_marquee);

        txt_con1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the shown number filled in but does not place
                // the call, so no call permission is needed.
                String phno=txt_con1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phno));
                startActivity(callIntent);
            }
        });

        txt_con2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phno=txt_con2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phno));
                startActivity(callIntent);
            }
        });



        // Runs before the fetch and uses only stored preferences, so the contact area and notice
        // appear while the request is still under way.
        insertdetail();
        // doInBackground runs off the UI thread; onPostExecute then runs on the UI thread, where
        // touching the list is allowed.
        new XML_getbankdetails().execute();


    }

    /**
     * Returns true only when there is an active network that is both available and connected; no
     * active network gives false.
     */
    public static boolean isOnline(Context con) {
        try {
            connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out
                    .println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }

    // Sets the list height so that all of its rows are shown.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Uses the list's current width as the most a row may take, so a row whose text wraps
        // reports the height of all its lines.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        // The previous row's view is passed back as the convertView argument, so the adapter may
        // reuse one view to measure every row.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // UNSPECIFIED height lets each row report its natural height for the width limit
            // above.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds a divider between each pair of rows. For example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304, and no rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();

    }

    /**
     * Fills the contact area and notice strip from three stored preferences; each one hides its
     * view when it equals "0".
     */
    public void insertdetail() {
        String mob_1=utils.getPrefrence(constants.KEY_MOB1);
        String mob_2=utils.getPrefrence(constants.KEY_MOB2);
        String mar= utils.getPrefrence(constants.KEY_MARQUEE);
        if(mar.equals("0")){
            lay_marquee.setVisibility(View.GONE);
        }
        else {
            // The last character of the stored notice is dropped before it is shown; for example a
            // stored "abc;" is shown as "abc".
            mar=mar.substring(0,mar.length()-1);
            lay_marquee.setVisibility(View.VISIBLE);
            scrollTextView.setText(mar);
            scrollTextView.startScroll();
        }
        // The phone area is hidden only when both numbers are "0"; otherwise each number is shown
        // or hidden on its own. For example mob_1 = "0" with mob_2 set keeps the area visible with
        // only the second number.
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

    // ////////////////////////////////////Webservice //////////////////

    private class XML_getbankdetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // New lists at the start of each run keep a repeated fetch from appending to rows from
            // an earlier one.
            AccountName = new ArrayList<String>();
            BankName = new ArrayList<String>();
            AccountNo = new ArrayList<String>();
            Ifsc = new ArrayList<String>();
            BranceName = new ArrayList<String>();
            Img_url = new ArrayList<String>();
            // The BankDetail operation is called with no parameters.
            SoapObject request = new SoapObject("http://tempuri.org/",
                    "BankDetail");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Switches ksoap2 to the encoding style that .NET ASMX services expect.
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
            // Network and parse failures are caught below; the lists then hold whatever rows were
            // added before the failure, possibly none, and onPostExecute still builds the list
            // from them.
            try {
                androidHttpTransport.call(
                        "http://tempuri.org/BankDetail", envelope);
                SoapObject result = (SoapObject) envelope
                        .getResponse();
                // NewDataSet holds one child element per account row.
                SoapObject notihis = (SoapObject) result
                        .getProperty("NewDataSet");
                // An empty data set leaves all six lists empty, giving an empty list on screen.
                if (notihis.getPropertyCount() == 0) {

                } else {
                    if (result.getProperty("NewDataSet") == null) {

                    } else {
                        for (int se = 0; se < notihis.getPropertyCount(); se++) {
                            Object property = notihis.getProperty(se);
                            // Children that are not SoapObjects are skipped and add nothing to any
                            // list.
                            if (property instanceof SoapObject) {
                                SoapObject cat_obj = (SoapObject) property;
                                // Each field is read by element name and stored as its string
                                // form.
                                AccountName.add(cat_obj.getProperty("AccountName")
                                        .toString());
                                BankName.add(cat_obj.getProperty("BankName")
                                        .toString());
                                AccountNo.add(cat_obj.getProperty("AccountNo")
                                        .toString());
                                Ifsc.add(cat_obj.getProperty("Ifsc")
                                        .toString());
                                BranceName.add(cat_obj.getProperty("BranceName")
                                        .toString());
                                // The BankLogo element goes into Img_url, the last list passed to
                                // the adapter.
                                Img_url.add(cat_obj.getProperty("BankLogo")
                                        .toString());

                            }


                        }
                    }

                }

            } catch (IOException e) {

            } catch (XmlPullParserException e) {

            } catch (RuntimeException e) {
                // an answer without a NewDataSet element, or a primitive one (no rows): no banks
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // The adapter is built on the UI thread from the lists filled above.
                bank_adp = new Bankdetails_adp(Bankdetails.this,AccountName,BankName,AccountNo,Ifsc,BranceName,Img_url);
                list_bank.setAdapter(bank_adp);
                // Resizing comes after setAdapter, since setListViewHeightBasedOnChildren returns
                // early when the list has no adapter.
                setListViewHeightBasedOnChildren(list_bank);
            } catch (Exception e) {
            }
        }
    }

}
