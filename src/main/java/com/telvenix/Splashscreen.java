/*
 * Acts as the launch screen: it always starts LoadContactDetailsAsync, which fetches booking and
 * contact details over SOAP and saves them as preferences, and then picks the next screen. If the
 * first-run flag is not true, Registration opens after a short delay. If the flag is set but the
 * device is offline, Mainscreen opens after the same delay. Online with the flag set, LoginSynch
 * downloads a version string and compares it with the installed versionName. A match leads to
 * liveimage or Mainscreen depending on an image reply, and a mismatch shows an update dialog.
 */
package com.telvenix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Splashscreen extends AppCompatActivity {

    Context context;
    /**
     * Preference key of the first-run flag; Registration writes true under it after a successful
     * sign-up.
     */
    public static String KEY_ISFIRST = "isfirst";
    String regresponse,loginresponse;

    ImageView img_splash;

    String mac,Lan1,Lan2;

    /**
     * These two fields are shared by isOnline in the same way as in Registration: the last result
     * is kept and returned when a check throws.
     */
    static ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    static boolean connected = false;
    private String url = "http://bullion-service.example/webservice/WebService.asmx";
    Utils utils;

    String Officeaddress1, Officeaddress2;
    String con_per1,con_per2;
    String emailid1,emailid2;
    String Mob_1,Mob_2;
    String landline1,landline2;
    String marquee;
    String cp_per1_mob,cp_per2_mob;
    String Emailid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        context=this;
        utils=new Utils(context);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mac = getUniqueId();

        // Contact details load alongside the routing below, so the next screen may open before
        // they are saved.
        new LoadContactDetailsAsync().execute();
        if (isOnline(context)) {
            // The stored value is compared with equals, so this relies on getPrefrence returning a
            // non-null string for an unset key.
            if (utils.getPrefrence(KEY_ISFIRST).equals("true")) {
                new LoginSynch().execute();
            } else {
                // The interval is longer than the one-second duration, so the timer works as a
                // one-second delay before onFinish opens the next screen.
                new CountDownTimer(1000, 2000) {

                    public void onTick(long millisUntilFinished) {
                        System.out.println("tick");
                    }

                    public void onFinish() {
                        startActivity(new Intent(
                                Splashscreen.this,
                                Registration.class));
                        finish();

                    }
                }.start();

            }
        } else {

            // Offline with the flag set, Mainscreen opens without any version check.
            if (utils.getPrefrence(KEY_ISFIRST).equals("true")) {
                new CountDownTimer(1000, 2000) {

                    public void onTick(long millisUntilFinished) {
                        System.out.println("tick");
                    }

                    public void onFinish() {
                        startActivity(new Intent(
                                Splashscreen.this,
                                Mainscreen.class));
                        finish();
                    }
                }.start();
            } else {
                new CountDownTimer(1000, 2000) {

                    public void onTick(long millisUntilFinished) {
                        System.out.println("tick");
                    }

                    public void onFinish() {
                        startActivity(new Intent(
                                Splashscreen.this,
                                Registration.class));
                        finish();
                    }
                }.start();

            }

        }
    }


    public static boolean isOnline(Context con) {

        try {
            connectivityManager =
                    (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // fall back to the last known state
        return connected;
    }

    /**
     * Calls GetBooking_Contactdetail and saves the parts of the reply under separate preference
     * keys.
     */
    public class LoadContactDetailsAsync extends AsyncTask<String, String, String> {

        SoapPrimitive res,res1;
        String response,response1;
        @Override
        protected String doInBackground(String... args) {

            if (isOnline(context)) {
                SoapObject request = new SoapObject(
                        "http://tempuri.org/", "GetBooking_Contactdetail");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        url);
                try {
                    androidHttpTransport.call(
                            "http://tempuri.org/GetBooking_Contactdetail",
                            envelope);
                    // If the call fails, response stays null, and onPostExecute then throws inside
                    // its try block and stores nothing.
                    res = (SoapPrimitive) envelope.getResponse();
                    response = res.toString();
                } catch (IOException e) {
                } catch (XmlPullParserException e) {

                }
            }
            return "1";

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Connectivity is checked again here; if the device went offline, a downloaded reply
            // is not parsed.
            if (isOnline(context)) {
                try {

                    // response is "<head>^<field>~~<field>~~..."
                    String[] main_response = response.split("\\^");
                    // For example, Head^b1~~b2~~b3~~b4~~x~~news~~m1~~m2~~l1~~l2~~mail~~addr saves
                    // b1 to b4 as bookings one to four, news as the marquee, then the mobiles,
                    // landlines, email and address; the head and index 4 are skipped.
                    String Booking_head=main_response[0];
                    String[] content_response=main_response[1].split("~~");

                    // Writes go in the order shown, so a reply with only eight fields saves
                    // indexes 5, 0 to 3, 6 and 7, then throws at index 8; the exception is
                    // swallowed and the rest keep their old values.
                    utils.setPrefrences(constants.KEY_MARQUEE, content_response[5]);
                    utils.setPrefrences(constants.KEY_BOOKING1, content_response[0]);
                    utils.setPrefrences(constants.KEY_BOOKING2, content_response[1]);
                    utils.setPrefrences(constants.KEY_BOOKING3, content_response[2]);
                    utils.setPrefrences(constants.KEY_BOOKING4, content_response[3]);
                    utils.setPrefrences(constants.KEY_MOB1, content_response[6]);
                    utils.setPrefrences(constants.KEY_MOB2, content_response[7]);
                    utils.setPrefrences(constants.KEY_LANDLINE_1, content_response[8]);
                    utils.setPrefrences(constants.KEY_LANDLINE_2, content_response[9]);
                    utils.setPrefrences(constants.KEY_EMAILID, content_response[10]);
                    utils.setPrefrences(constants.KEY_ADDRESS, content_response[11]);
                } catch (Exception e) {

                }
            }
        }
    }



    public String getUniqueId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Checks the installed version against the server's version text, then routes to the image
     * screen, Mainscreen, or an update prompt.
     */
    private class LoginSynch extends AsyncTask<Void, Void, Void> {

        String version = null;
        String currrentversion_code = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (isOnline(context)) {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httppost = new HttpGet("http://bullion-service.example/premium/version.txt");

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity ht = response.getEntity();

                    BufferedHttpEntity buf = new BufferedHttpEntity(ht);

                    InputStream is = buf.getContent();

                    BufferedReader r = new BufferedReader(
                            new InputStreamReader(is));

                    StringBuilder total = new StringBuilder();

                    String line;

                    // readLine drops line breaks and the lines are joined with no separator, so a
                    // body of 1.0.3 plus a newline becomes 1.0.3, and trim then removes
                    // surrounding spaces.
                    while ((line = r.readLine()) != null) {

                        total.append(line);

                    }

                    currrentversion_code = total.toString();
                    currrentversion_code = currrentversion_code.trim();

                } catch (ClientProtocolException e) {
                    startActivity(new Intent(
                            Splashscreen.this,
                            Mainscreen.class));
                    finish();

                } catch (IOException e) {
                    startActivity(new Intent(
                            Splashscreen.this,
                            Mainscreen.class));
                    finish();
                }

            } else {
                runOnUiThread(new Runnable() {

                    public void run() {

                    }
                });
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // a failed download has already opened Mainscreen
            if (isOnline(context) && currrentversion_code != null) {
                try {
                    // The comparison is exact text after trimming: a versionName of 1.0.3 against
                    // server text 1.0.3 matches, while 1.0.4 or 1.0 leads to the update dialog,
                    // whichever of the two is newer.
                    version = getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                    version = version.trim();

                    if (version.equals(currrentversion_code)) {

                        // Runs on the UI thread, which the permit-all policy allows. Any reply
                        // containing noimage, in any case, opens Mainscreen; any other reply is
                        // passed whole to liveimage as the imgpath extra.
                        loginresponse = utils
                                .getimg(url);

                        if (loginresponse.toLowerCase().contains(
                                "noimage")) {

                            startActivity(new Intent(
                                    Splashscreen.this,
                                    Mainscreen.class));
                            overridePendingTransition(
                                    R.anim.left_to_right,
                                    R.anim.right_to_left);
                            finish();
                        }
                        else {
                            Intent i1 = new Intent(Splashscreen.this,
                                    liveimage.class);
                            i1.putExtra("imgpath", loginresponse);
                            startActivity(i1);
                            finish();}

                                     }  else {
                        // The dialog cannot be cancelled and offers only the update button, and
                        // this activity opens no further screen on this path.
                        new AlertDialog.Builder(Splashscreen.this)
                                .setTitle("Application Update")
                                .setMessage(
                                        "New version available for Your Application on play store please update as soon as possible.")

                                .setPositiveButton(
                                        R.string.update,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int whichButton) {

                                                String appPackageName = getPackageName();
                                                // Tries the market: scheme first; if no app handles
                                                // it, ActivityNotFoundException leads to the store's
                                                // web page.
                                                try {
                                                    startActivity(new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("market://details?id="
                                                                    + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(
                                                            Intent.ACTION_VIEW,
                                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                                    + appPackageName)));
                                                }


                                            }

                                        })

                                .setIcon(
                                        android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();

                    }
                } catch (PackageManager.NameNotFoundException e) {

                    // A missing package entry, or any other exception, such as a null reply from
                    // getimg, opens Mainscreen instead.
                    startActivity(new Intent(Splashscreen.this,
                            Mainscreen.class));
                    finish();
                } catch (Exception e) {

                    startActivity(new Intent(Splashscreen.this,
                            Mainscreen.class));
                    finish();
                }
            }

        }
    }

}
