/*
 * Collects a new user's name, mobile number, firm and city, checks each field and network access,
 * then registers the device with a SOAP web service. The four inputs are copied into activity
 * fields on Submit, and the background task Regi_synch reads them from there together with the
 * Android ID kept in mac. When the reply carries a client id, Utils stores it along with the
 * first-run flag and the ID, and Mainscreen replaces this screen. Each Regi_synch run ends by
 * starting DeviceToken, which sends the stored client id, device token and ID to a second service
 * method.
 */
package com.telvenix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Registration extends Activity {

	Context context;
	/**
	 * Written by isOnline on every check that does not throw, and returned unchanged when one
	 * does; being static, it is shared by all instances and both tasks.
	 */
	static boolean connected = false;

	/**
	 * Set to this activity in onCreate; as a static field it stays reachable without a reference
	 * to the instance.
	 */
	public static Activity fa;
	TextView title;  

	String mac;
	Typeface typeface;
	EditText Ed_usename, Ed_mob, Ed_firm, Ed_city;
	Button Submit;
	/**
	 * Copies of the inputs taken on each Submit click; Regi_synch later reads them from its
	 * background thread.
	 */
	String s_uname, s_mob, s_firm, s_city;

	static ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	String regresponse;
	private String url = "http://bullion-service.example/webservice/WebService.asmx";
	Utils utils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nameactivity);
		context = this;
		// A permit-all thread policy keeps StrictMode from flagging disk or network work done on
		// the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		utils=new Utils(context);
		
		fa=this;
		this.typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");

		Ed_usename = (EditText) findViewById(R.id.txt_name);
		Ed_mob = (EditText) findViewById(R.id.txt_number);
		Ed_firm = (EditText) findViewById(R.id.txt_compny);
		Ed_city = (EditText) findViewById(R.id.txt_city);
		title = (TextView) findViewById(R.id.textView1);
		Submit = (Button) findViewById(R.id.button1);
		
		title.setTypeface(typeface);
		
		// Read once here, then sent as the Mac value and saved under KEY_MAC for DeviceToken.
		mac = getUniqueId();  
		  
		Ed_mob.setTypeface(typeface);
		Ed_usename.setTypeface(typeface);
		Ed_firm.setTypeface(typeface);
		Ed_city.setTypeface(typeface);
		Submit.setTypeface(typeface);

		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				s_uname = Ed_usename.getText().toString();
				s_mob = Ed_mob.getText().toString();
				s_city = Ed_city.getText().toString();
				s_firm = Ed_firm.getText().toString();

				// Checks stop at the first failing field, so only one error shows at a time; a
				// mobile entry such as 98765 (five characters) fails, while any ten characters
				// pass, since digits are not checked.
				if (s_uname.equals("")) {
				Ed_usename.setError("Enter Username");
				} else if (s_mob.equals("")|| s_mob.length() < 10) {
					Ed_mob.setError("Enter Mobile No");
				} else if (s_firm.equals("")) {
					Ed_firm.setError("Enter Firm Name");
				} else if (s_city.equals("")) {
					Ed_city.setError("Enter City");
				} else {
					// Connectivity is checked here and again inside the task, because the network
					// can drop in between.
					if (isOnline(context)) {
						new Regi_synch().execute();
					} else {
						Toast.makeText(context,
								"Please Check Your Internet Connection..",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	
	public String getUniqueId() {
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	
	
/**
 * Reports online only when an active network exists and is both available and connected; if
 * anything throws, such as a null context, the previous value of connected is returned.
 */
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
	 * Shows a non-cancelable progress dialog while registering; onPostExecute always closes it and
	 * then starts DeviceToken.
	 */
	public class Regi_synch extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(Registration.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			if (isOnline(context)) {

				SoapObject request = new SoapObject("http://tempuri.org/",
						"ClientRegistrationDetails");
				request.addProperty("Name", "" + s_uname);
				request.addProperty("MobileNo", "" + s_mob);
				request.addProperty("Company", "" + s_firm);
				request.addProperty("City", "" + s_city);
				request.addProperty("Mac", "" + mac);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// With dotNet on, ksoap2 encodes the request in the form ASP.NET services expect.
				envelope.dotNet = true;

				HttpTransportSE ht = new HttpTransportSE(url);
				try {
					ht.call("http://tempuri.org/ClientRegistrationDetails",
							envelope);

					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();

				regresponse = response.toString();
				Log.d("login response", regresponse);
					// response is "ok~<client id>"
					if (regresponse.toLowerCase().matches("ok~.+")) {
						
						// Saving true here is what makes Splashscreen skip registration on later
						// launches.
						utils.setPrefrences(Splashscreen.KEY_ISFIRST, "true");
						String[] main_response = regresponse.split("~");	
						String cliantid=main_response[1];
						
						utils.setPrefrences(constants.KEY_MAC, mac);
						utils.setPrefrences(constants.KEY_CLIANTID, cliantid);
						
					 startActivity(new Intent(Registration.this,
										Mainscreen.class));
								overridePendingTransition(R.anim.left_to_right,
										R.anim.right_to_left);
						finish();
					}
				} catch (IOException | XmlPullParserException e) {
					startActivity(new Intent(Registration.this,
							Mainscreen.class));
					overridePendingTransition(R.anim.left_to_right,
							R.anim.right_to_left);
					finish();
				}
			} else {
				// The toast is posted to the UI thread because doInBackground runs on a worker
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								"Please Check Your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return "1";

		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);

			// Runs after every attempt, successful or not, so it sends whatever ids are stored at
			// that moment.
			DeviceToken token = new DeviceToken();
			token.execute();
		}
	}

	/**
	 * Sends the stored client id, the device token saved under KEY_REGID, the fixed type android,
	 * and the stored ID to the auto-registration method.
	 */
	public class DeviceToken extends AsyncTask<String, String, String> {

		/**
		 * Hides the activity's regresponse, so this task's reply stays in the task.
		 */
		String regresponse;

		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args1) {
			if (Registration.isOnline(getApplicationContext())) {

				 SoapObject request = new SoapObject("http://tempuri.org/",
						 "AutoRegistrationDetails");

					request.addProperty("ClientId", ""+utils.getPrefrence(constants.KEY_CLIANTID));
					request.addProperty("DeviceToken",
							"" + utils.getPrefrence(constants.KEY_REGID));
					request.addProperty("DeviceType", "android");
					request.addProperty("Mac", "" + utils.getPrefrence(constants.KEY_MAC));

					Log.e("Autoregisration", "Device token send to our server "
							+ request); 
                                                
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;

				HttpTransportSE ht = new HttpTransportSE(url);
				try {
					// Both failure types are ignored, so this call never shows an error to the
					// user.
					ht.call("http://tempuri.org/AutoRegistrationDetails", envelope); 

					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();

					regresponse = response.toString();

				} catch (IOException e) {

				} catch (XmlPullParserException e) {

				}
			}
			return "1";

		}
 
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (Registration.isOnline(getApplicationContext())) {
				
			}

		}

	}

}
