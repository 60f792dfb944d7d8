/*
 * Hosts a four-tab screen whose buttons switch tabs and swap their highlighted backgrounds, while
 * two Handler loops poll a SOAP web service every 600 ms and copy the results into two tables of a
 * local SQLite database and into shared preferences. Each tick starts a fresh AsyncTask:
 * doInBackground makes the ksoap2 call off the main thread, and onPostExecute parses the response
 * on the main thread. It upserts product rows and then deletes rows the response did not touch,
 * using an isDisplay flag. A connectivity broadcast receiver slides an error banner in or out, and
 * isOnline gates both the request and the parsing. onCreate must create the tables before starting
 * the loops, and onDestroy removes the pending runnables.
 */
package com.telvenix;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Mainscreen extends TabActivity {
	/**
	 * Property names read from the first rows of a SOAP response: the Display status is read at
	 * index 0 and the message text at index 1.
	 */
	static final String KEY_MSG = "DisplayMessage";
	static final String KEY_DISPMSG = "DisplayRateMessage";
	static final String KEY_STATUS_DISPLAY = "Display"; 
	/**
	 * These keys name SOAP properties of a live-rate product row, and KEY_SYMBOLID through KEY_LOW
	 * and KEY_SOURCE are also used as column names in the ContentValues written to both tables.
	 */
	public static final String KEY_SYMBOLID = "SymbolId";
	public static final String KEY_GSYMBPLE = "Symbol";
	public static final String KEY_STOCK = "Stock";
	public static final String KEY_ASK = "Ask";
	public static final String KEY_BID = "Bid";
	public static final String KEY_HIGH = "High";
	public static final String KEY_LOW = "Low";
	public static final String KEY_LNODE = "GeneralPremium";
	static final String KEY_LNODE1 = "DisplayRate";
	public static final String KEY_SOURCE = "Source";
	public static final String KEY_PRODUCTTYPE = "ProductType";
	public static final String KEY_ISDISPLAY = "IsDisplay";
	public static final String KEY_STATUS = "Status";
	public static final String KEY_DIFF = "Diff";
	static final String KEY_HEADER = "ProductHeaderDetails";
	static final String KEY_LNBOOKINGCONTACTDETAILS1 = "ContactUsDetails1";
	

	Typeface type_RR, type_RB;
	Utils utils;
	Context context;
	/**
	 * Name of the property read from row 2 of the live-rate response, whose value is split on "~"
	 * into header preferences.
	 */
	public static final String KEY_P_HEADER = "ProductHeader";
	ImageView imageView,header_img,imgcall1,imgcall2;
	
	/**
	 * errormag is the connectivity banner that the receiver and the image click show or hide.
	 */
	LinearLayout errormag,lay_phone;
	ScrollTextView scrollTextView;
	static ConnectivityManager connectivityManager;
	/**
	 * Last answer of isOnline, kept in a static field so that a check that throws returns the
	 * previous result rather than a fixed default.
	 */
	static boolean connected = false;
	/**
	 * Endpoint that both SOAP tasks post to, so changing it redirects the live-rate polling and
	 * the coin polling together.
	 */
	public static String url = "http://telvenix.com/webservice/WebServiceSriAkshaya.asmx";
	/**
	 * Opened in onCreate and shared by both tasks, whose database writes all happen in
	 * onPostExecute on the main thread.
	 */
	SQLiteDatabase db;
	LinearLayout lay_top;
	/**
	 * Each runnable is stored with the Handler that reposts it, so onDestroy can remove exactly
	 * the pending ticks of both loops.
	 */
	private Runnable runnable;
	private Runnable runnable1;
	private Handler handler;
	private Handler handler1;
	/**
	 * startanim plays when the banner is made visible and endanim when it is hidden, in both the
	 * receiver and the image click.
	 */
	Animation startanim,endanim;
	private static final String TAG = Mainscreen.class
			.getSimpleName();
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	String regId;

	/*
	 * Receiver that listens for connectivity changes via ConnectivityManager
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String reason = intent
					.getStringExtra(ConnectivityManager.EXTRA_REASON);
			boolean isFailover = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_IS_FAILOVER, false);

			NetworkInfo currentNetworkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherNetworkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

			// Only the network info carried in the broadcast decides the banner: connected hides
			// it with endanim, and any other state shows it with startanim.
			if (currentNetworkInfo.isConnected()) {
				errormag.startAnimation(endanim);
				errormag.setVisibility(View.GONE);
			} else {
				errormag.startAnimation(startanim);
				errormag.setVisibility(View.VISIBLE);
			}
		}
	};
	NetworkInfo mobileInfo;
	NetworkInfo wifiInfo;
	Button firstButton, secondButton, thirdButton, fourthButton, fifthButton;
	private static Mainscreen ins;
	TextView txt_con1,txt_con2,lbl_booking_no;
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen);

		// Installs a thread policy that permits every operation, so StrictMode reports no
		// violation for disk or network work done on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		context = this;
		ins = this;
		utils = new Utils(context);
		firstButton = (Button) findViewById(R.id.firstButton);
		secondButton = (Button) findViewById(R.id.secondButton);
		thirdButton = (Button) findViewById(R.id.thirdButton);
		fourthButton = (Button) findViewById(R.id.fourthButton);
		startanim = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_down);
		endanim = AnimationUtils.loadAnimation(this, R.anim.slide_up_dialog);
		errormag = (LinearLayout) findViewById(R.id.error);
		
		imageView = (ImageView) findViewById(R.id.image);

		// Register mConnReceiver to receive messages.
		this.registerReceiver(mConnReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// Tapping the image dismisses the banner by hand; a later disconnect broadcast shows it
		// again.
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				errormag.setVisibility(View.GONE);
				errormag.startAnimation(endanim);
			}
		});
		
		type_RR = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Regular.ttf");
		type_RB = Typeface.createFromAsset(context.getAssets(),
				"fonts/Roboto-Bold.ttf");
		
		// Both tables share one schema, so the coin and live-rate code can write the same column
		// names; they must exist before the polling loops below first write to them.
		db = this.openOrCreateDatabase("Akshya.db", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS Generalproduct_table(SymbolId INTEGER,Symbol TEXT,Bid TEXT,Ask TEXT,High TEXT,Low TEXT,Status TEXT,Type TEXT,isDisplay TEXT,W_display,Source TEXT,Instock TEXT,Diff TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS Coins_table(SymbolId INTEGER,Symbol TEXT,Bid TEXT,Ask TEXT,High TEXT,Low TEXT,Status TEXT,Type TEXT,isDisplay TEXT,W_display,Source TEXT,Instock TEXT,Diff TEXT);");
		// The first tick of each loop is posted with no delay, so it runs once the main looper is
		// free after onCreate returns, not inside onCreate.
		updateUI();
		updateUI1();
		
		try {
			// Tabs are added in the order 0 Liverate, 1 Updates, 2 BankDetails, 3 Contactus, and
			// the button listeners below rely on these indexes.
			final TabHost tabHost = getTabHost();
			tabHost.clearAllTabs();

			// for Liverate
			Intent intentlr = new Intent().setClass(this,
					Liverate_activity.class);
			TabHost.TabSpec tabhometSpec = tabHost
					.newTabSpec("Liverate")
					.setIndicator("")
					.setContent(intentlr);
			tabHost.addTab(tabhometSpec);

			// for Updates
			Intent intentus = new Intent().setClass(this,
					Updateactivity.class);
			TabHost.TabSpec tabupdatetSpec = tabHost
					.newTabSpec("Updates")
					.setIndicator("")
					.setContent(intentus);
			tabHost.addTab(tabupdatetSpec);

			// for Bank details
			Intent intentas = new Intent().setClass(this,
					Bankdetails.class);
			TabHost.TabSpec tabBullionSpec = tabHost
					.newTabSpec("BankDetails")
					.setIndicator("")
					.setContent(intentas);
			tabHost.addTab(tabBullionSpec);
	
			// for Contact us
			Intent intentct = new Intent().setClass(this,
					Contactus.class);
			TabHost.TabSpec tabContactSpec = tabHost
					.newTabSpec("Contactus")
					.setIndicator("")
					.setContent(intentct);
			tabHost.addTab(tabContactSpec);
			
			
			// With no extras the screen opens on tab 0. When the extra "tab_akshaya" equals "0",
			// it opens on tab 1 and moves the highlight to the second button. Any other value
			// keeps the default tab and the button backgrounds from the layout.
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				
				tabHost.setCurrentTab(0);
				
				firstButton.setBackgroundResource(R.drawable.liverate_hover);
			}
			
			else {
				if(bundle.getString("tab_akshaya").equals("0"))
				{ 
				
					tabHost.setCurrentTab(1);
					firstButton.setBackgroundResource(R.drawable.liverate);
					secondButton.setBackgroundResource(R.drawable.update_hover);
				
				}
				
			}

			// Each button selects its tab and resets all four backgrounds, so exactly one button
			// shows its hover drawable at a time.
			firstButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

				tabHost.setCurrentTab(0);
				firstButton.setBackgroundResource(R.drawable.liverate_hover);
				secondButton.setBackgroundResource(R.drawable.update);
				thirdButton.setBackgroundResource(R.drawable.bank);
				fourthButton.setBackgroundResource(R.drawable.contact);

				}
			});

			secondButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					tabHost.setCurrentTab(1);
					firstButton.setBackgroundResource(R.drawable.liverate);
					secondButton.setBackgroundResource(R.drawable.update_hover);
					thirdButton.setBackgroundResource(R.drawable.bank);
					fourthButton.setBackgroundResource(R.drawable.contact);

				}
			});

			thirdButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

				tabHost.setCurrentTab(2);
				firstButton.setBackgroundResource(R.drawable.liverate);
				secondButton.setBackgroundResource(R.drawable.update);
				thirdButton.setBackgroundResource(R.drawable.bank_hover);
				fourthButton.setBackgroundResource(R.drawable.contact);

				}
			});

			fourthButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					tabHost.setCurrentTab(3);
					firstButton.setBackgroundResource(R.drawable.liverate);
					secondButton.setBackgroundResource(R.drawable.update);
					thirdButton.setBackgroundResource(R.drawable.bank);
					fourthButton.setBackgroundResource(R.drawable.contact_hover);

				}
			});
			
		} catch (Exception e) {
			// Any exception during tab setup is only printed, and the activity keeps running with
			// whatever tabs and listeners were set before it was thrown.
			System.out.println(e.toString());
		}
		
	}
	



	/**
	 * Reads three preferences in which the value "0" means hide. For example, booking1 "0" and
	 * booking2 set to a number keep lay_phone visible, hide txt_con1 and show the number in
	 * txt_con2. When both are "0", the whole phone layout is hidden. The marquee text is shown and
	 * scrolled unless it is "0".
	 */
	public void insertdetail() {

		final String mob_1 = utils.getPrefrence(constants.KEY_BOOKING1);
		final String mob_2 = utils.getPrefrence(constants.KEY_BOOKING2);
		final String mar = utils.getPrefrence(constants.KEY_MARQUEE);

		if (mar.equals("0")) {
			scrollTextView.setVisibility(View.GONE);
		} else {
			scrollTextView.setVisibility(View.VISIBLE);
			scrollTextView.setText(mar);
			scrollTextView.startScroll();
		}
		if (mob_1.equals("0") && mob_2.equals("0")) {
			lay_phone.setVisibility(View.GONE);
		}else{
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


	/**
	 * Builds a self-rescheduling loop on a Handler created on the main thread. Every 600 ms it
	 * starts a new get_general_product_db, because an AsyncTask instance can run only once. It
	 * reposts without waiting for the previous task to finish.
	 */
	public void updateUI() {

		// UI updation thread
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				try {
					new get_general_product_db().execute();

					// If starting the task throws, the catch block starts another one and still
					// reposts, so the loop keeps its 600 ms cadence.
					handler.postDelayed(this, 600);
				} catch (Exception e) {
					new get_general_product_db().execute();
					handler.postDelayed(this, 600);
				}
			}

		};

		handler.postDelayed(runnable, 0);

	}
	
	
		/**
		 * Same loop as updateUI but for get_coins_premium, with its own Handler and runnable so
		 * each loop can be removed on its own.
		 */
		public void updateUI1() {

			// UI updation thread
			handler1 = new Handler();
			runnable1 = new Runnable() {
				@Override
				public void run() {
					try {
						new get_coins_premium().execute();

						handler1.postDelayed(this, 600);
					} catch (Exception e) {
						new get_coins_premium().execute();
						handler1.postDelayed(this, 600);
					}
				}

			};

			handler1.postDelayed(runnable1, 0);

		}


	public class get_general_product_db extends AsyncTask<String, String, String> {

		/**
		 * is_id carries the SymbolId found by the lookup query between the query and the
		 * update/insert decision, and status, dis_msg and product_header collect the header rows
		 * for the preference writes.
		 */
		String is_id, status, dis_msg, product_header;
		SoapObject res; // this task's own response

		@Override
		protected String doInBackground(String... params) {
			// When offline no request is made and res stays null; the returned "1" is not used by
			// onPostExecute.
			if (isOnline(context)) {
				String NAMESPACE = "http://tempuri.org/";
				String METHOD_NAME = "GetLiveRatesTelveNix";
				String SOAP_ACTION = "http://tempuri.org/GetLiveRatesTelveNix";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

				try {
					// A transport or parse failure leaves res null; the getProperty call in
					// onPostExecute then lands in its catch block, so that round writes nothing.
					androidHttpTransport.call(SOAP_ACTION, envelope);
					res = (SoapObject) envelope.getResponse();
				} catch (IOException exception) {
				} catch (XmlPullParserException exception) {
				}

			}
			return ("1");

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread and checks connectivity again, so a response that arrives
			// after the network drops is discarded.
			if (isOnline(context)) {
				try {
					SoapObject new_sop = (SoapObject) res
							.getProperty("NewDataSet");


					// An empty data set skips the table writes but still reaches the preference
					// writes after this block.
					if (new_sop.getPropertyCount() == 0 || res.getProperty("NewDataSet") == null ) {
					} else {
						
						// Row layout by index: 0 holds the Display status, 1 the message, 2 the
						// product header, and 3 onward product rows. An entry that is not a
						// SoapObject is skipped but still uses up its index.
						for (int i = 0; i < new_sop.getPropertyCount(); i++) {
							
							Object object = new_sop.getProperty(i);
							if (object instanceof SoapObject) {
								SoapObject pii = (SoapObject) object;

								if (i == 0) {
									status = pii.getProperty(KEY_STATUS_DISPLAY).toString();
								} else if(i == 1){
									dis_msg = pii.getProperty(KEY_MSG).toString();
								}else if(i == 2){
									product_header = pii.getProperty(KEY_P_HEADER).toString();
								}
								else {

									// Before the first successful round has set KEY_ISINSERT, rows
									// are inserted without a lookup. Later rounds look up each
									// SymbolId and either update the stored row or insert a new
									// one.
									if (utils.getPrefrence(constants.KEY_ISINSERT).equals(
											"true")) {

										ContentValues cv = new ContentValues();
										Cursor cursor = db.rawQuery("SELECT * FROM Generalproduct_table WHERE SymbolId=?", new String[] { pii.getProperty(KEY_SYMBOLID).toString() });
										while (cursor.moveToNext()) {
											is_id = cursor.getString(cursor.getColumnIndex("SymbolId"));
										}
										cursor.close();
										// is_id is reset after an update so the next product's
										// lookup starts from null; if no row matched, the while
										// loop never assigned it and it is already null.
										if (is_id != null) {
											cv.put(KEY_SYMBOLID, pii.getProperty(KEY_SYMBOLID).toString());
											cv.put(KEY_GSYMBPLE, pii.getProperty(KEY_GSYMBPLE).toString());
											cv.put(KEY_BID, pii.getProperty(KEY_BID).toString());
											cv.put(KEY_ASK, pii.getProperty(KEY_ASK).toString());
											cv.put(KEY_HIGH, pii.getProperty(KEY_HIGH).toString());
											cv.put(KEY_LOW, pii.getProperty(KEY_LOW).toString());
											cv.put(KEY_SOURCE, pii.getProperty(KEY_SOURCE).toString());
											cv.put("Instock", pii.getProperty(KEY_STOCK).toString());
											cv.put("Type", pii.getProperty(KEY_PRODUCTTYPE).toString());
											cv.put("Status", pii.getProperty(KEY_STATUS).toString());
											// isDisplay "1" marks the row as refreshed in this
											// round, which protects it from the delete after the
											// loop.
											cv.put("isDisplay", "1");
											cv.put("W_display", pii.getProperty(KEY_ISDISPLAY).toString());
											db.update("Generalproduct_table", cv,KEY_SYMBOLID + "=?", new String[] { pii.getProperty(KEY_SYMBOLID).toString() });
											is_id = null;
										} else {
											cv.put(KEY_SYMBOLID, pii.getProperty(KEY_SYMBOLID).toString());
											cv.put(KEY_GSYMBPLE, pii.getProperty(KEY_GSYMBPLE).toString());
											cv.put(KEY_BID, pii.getProperty(KEY_BID).toString());																	
											cv.put(KEY_ASK, pii.getProperty(KEY_ASK).toString());
											cv.put(KEY_HIGH, pii.getProperty(KEY_HIGH).toString());
											cv.put(KEY_LOW, pii.getProperty(KEY_LOW).toString());
											cv.put(KEY_SOURCE, pii.getProperty(KEY_SOURCE).toString());
											cv.put("Instock", pii.getProperty(KEY_STOCK).toString());
											cv.put("Type", pii.getProperty(KEY_PRODUCTTYPE).toString());											
											cv.put("Status", pii.getProperty(KEY_STATUS).toString());
											cv.put("isDisplay", "1");
											cv.put("W_display", pii.getProperty(KEY_ISDISPLAY).toString());
											db.insert("Generalproduct_table",null, cv);

										}

									} else {

										ContentValues cv = new ContentValues();
										cv.put(KEY_SYMBOLID, pii.getProperty(KEY_SYMBOLID).toString());
										cv.put(KEY_GSYMBPLE, pii.getProperty(KEY_GSYMBPLE).toString());
										cv.put(KEY_BID, pii.getProperty(KEY_BID).toString());
										cv.put(KEY_ASK, pii.getProperty(KEY_ASK).toString());
										cv.put(KEY_HIGH, pii.getProperty(KEY_HIGH).toString());
										cv.put(KEY_LOW, pii.getProperty(KEY_LOW).toString());
										cv.put(KEY_SOURCE, pii.getProperty(KEY_SOURCE).toString());
										cv.put("Instock", pii.getProperty(KEY_STOCK).toString());
										cv.put("Type", pii.getProperty(KEY_PRODUCTTYPE).toString());
										cv.put("Status", pii.getProperty(KEY_STATUS).toString());
										cv.put("isDisplay", "1");
										cv.put("W_display", pii.getProperty(KEY_ISDISPLAY).toString());
										db.insert("Generalproduct_table",null, cv);
									}
								}
							}
						}

						// Two passes after the loop. The delete removes rows still at 0, meaning
						// they were absent from this response. The update then sets every
						// surviving row back to 0 for the next round. Example: stored A and B at
						// 0, a response with A and C sets A and C to 1, B is deleted, then A and C
						// return to 0.
						utils.setPrefrences(constants.KEY_ISINSERT, "true");
						db.delete("Generalproduct_table", "isDisplay" + "=" + 0,null);			
						ContentValues cv = new ContentValues();
						cv.put("isDisplay", "0");											
						db.update("Generalproduct_table", cv,"isDisplay=1", null);						
						
					}
					
					// These are written even when the data set was empty, in which case status and
					// dis_msg are still null.
					utils.setPrefrences(constants.KEY_RATEMSG, dis_msg);
					utils.setPrefrences(constants.KEY_lIVERATESTATUS, status);
					
	 				// Pieces by index: 0 sell label, 1 sell value, 2 buy label, 3 buy value, 4
	 				// product heading, and a sixth piece must exist. For example, "S~10~B~20~H~x"
	 				// stores S, 10, B, 20 and H. Fewer than six pieces throw into the catch after
	 				// the status and message are already saved.
	 				String d[] = product_header.split("~");
	 				String Sell = d[0];
	 				String Sell_val = d[1];
	 				String Buy = d[2];
	 				String Buy_val = d[3];
	 				String Head_product = d[4];
	 				String s = d[5];
	 				
	 				utils.setPrefrences(constants.KEY_BUY_HEAD, Buy);
	 				utils.setPrefrences(constants.VALUE_BUY, Buy_val);
	 				utils.setPrefrences(constants.KEY_SELL_HEAD, Sell);
	 				utils.setPrefrences(constants.VALUE_SELL, Sell_val);
	 				utils.setPrefrences(constants.KEY_PRODUCT, Head_product);
	 				
				} catch (Exception e) {
				}
			}
		}

	}
	
	/**
	 * 
	 * Insert cursor values for coins
	 * 
	 * 
	 */

	public class get_coins_premium extends AsyncTask<String, String, String> {

		/**
		 * Same per-task state as the live-rate task; the coin response fills only status and
		 * dis_msg.
		 */
		String is_id, status, dis_msg, product_header;
		SoapObject res; // this task's own response

		@Override
		protected String doInBackground(String... params) {
			if (isOnline(context)) {
				String NAMESPACE = "http://tempuri.org/";
				// The request and its handling follow the live-rate task, with this method name
				// and a different row layout.
				String METHOD_NAME = "GetCoinRatesTelveNix";
				String SOAP_ACTION = "http://tempuri.org/GetCoinRatesTelveNix";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);

				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
					res = (SoapObject) envelope.getResponse();
				} catch (IOException exception) {
				} catch (XmlPullParserException exception) {
				}

			}
			return ("1");

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isOnline(context)) {
				try {
					SoapObject new_sop = (SoapObject) res
							.getProperty("NewDataSet");


					if (new_sop.getPropertyCount() == 0 || res.getProperty("NewDataSet") == null ) {
					} else {

						for (int i = 0; i < new_sop.getPropertyCount(); i++) {
							
							Object object = new_sop.getProperty(i);
							if (object instanceof SoapObject) {
								SoapObject pii = (SoapObject) object;

								if (i == 0) {
									status = pii.getProperty(KEY_STATUS_DISPLAY).toString();
								} else if(i == 1){
									dis_msg = pii.getProperty(KEY_MSG).toString();
								}
								else if(i == 2 || i == 3 || i == 4){									
									// rows 2 to 4 are not product rows and are skipped
								}
								else {

									// KEY_ISINSERT1 is a separate flag, so the coin table switches
									// from plain inserts to update-or-insert independently of the
									// live-rate table.
									if (utils.getPrefrence(constants.KEY_ISINSERT1).equals(
											"true")) {

										ContentValues cv = new ContentValues();
										// Coin rows use different property names, mapped onto the
										// same columns: ProductId, ProductName, buy, sell,
										// instock, type, status and isdisplay. High, Low and
										// Source are never written here, so inserted rows leave
										// them null and updated rows keep their previous values.
										Cursor cursor = db.rawQuery("SELECT * FROM Coins_table WHERE SymbolId=?", new String[] { pii.getProperty("ProductId").toString() });
										while (cursor.moveToNext()) {
											is_id = cursor.getString(cursor.getColumnIndex("SymbolId"));
										}
										cursor.close();
										if (is_id != null) {
											cv.put(KEY_SYMBOLID, pii.getProperty("ProductId").toString());
											cv.put(KEY_GSYMBPLE, pii.getProperty("ProductName").toString());
											cv.put(KEY_BID, pii.getProperty("buy").toString());
											cv.put(KEY_ASK, pii.getProperty("sell").toString());
											cv.put("Instock", pii.getProperty("instock").toString());
											cv.put("Type", pii.getProperty("type").toString());
											cv.put("Status", pii.getProperty("status").toString());
											cv.put("isDisplay", "1");
											cv.put("W_display", pii.getProperty("isdisplay").toString());
											db.update("Coins_table", cv,KEY_SYMBOLID + "=?", new String[] { pii.getProperty("ProductId").toString() });
											is_id = null;
										} else {
											cv.put(KEY_SYMBOLID, pii.getProperty("ProductId").toString());
											cv.put(KEY_GSYMBPLE, pii.getProperty("ProductName").toString());
											cv.put(KEY_BID, pii.getProperty("buy").toString());
											cv.put(KEY_ASK, pii.getProperty("sell").toString());
											cv.put("Instock", pii.getProperty("instock").toString());
											cv.put("Type", pii.getProperty("type").toString());											
											cv.put("Status", pii.getProperty("status").toString());
											cv.put("isDisplay", "1");
											cv.put("W_display", pii.getProperty("isdisplay").toString());
											db.insert("Coins_table",null, cv);

										}

									} else {

										ContentValues cv = new ContentValues();
										cv.put(KEY_SYMBOLID, pii.getProperty("ProductId").toString());
										cv.put(KEY_GSYMBPLE, pii.getProperty("ProductName").toString());
										cv.put(KEY_BID, pii.getProperty("buy").toString());
										cv.put(KEY_ASK, pii.getProperty("sell").toString());
										cv.put("Instock", pii.getProperty("instock").toString());
										cv.put("Type", pii.getProperty("type").toString());
										cv.put("Status", pii.getProperty("status").toString());
										cv.put("isDisplay", "1");
										cv.put("W_display", pii.getProperty("isdisplay").toString());
										db.insert("Coins_table",null, cv);
									}
								}
							}
						}

						// Same refresh-then-prune passes as the live-rate task: untouched coin
						// rows are deleted, then all remaining rows are set back to isDisplay 0.
						utils.setPrefrences(constants.KEY_ISINSERT1, "true");
						db.delete("Coins_table", "isDisplay" + "=" + 0,null);			
						ContentValues cv = new ContentValues();
						cv.put("isDisplay", "0");											
						db.update("Coins_table", cv,"isDisplay=1", null);						
						
					}
					
					// Coin status and message use their own preference keys, so the two polls do
					// not overwrite each other's status.
					utils.setPrefrences(constants.KEY_COINSSTATUS, status);
					utils.setPrefrences(constants.KEY_RATEMSG_COINS, dis_msg);
	 				
				} catch (Exception e) {
				}
			} else {
				// When offline, the posted runnable has an empty body, so the tables and
				// preferences keep their values from the last online round.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
					}
				});
			}
		}

	}
	

	/**
	 * 
	 * Checks whether a network connection is available.
	 * 
	 */
	public static boolean isOnline(Context con) {
		// Counts as online only when an active network exists and reports both available and
		// connected; a missing active network yields false.
		try {
			connectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;

		} catch (Exception e) {
			// On an exception the method falls through and returns the previous value of the
			// static connected field.
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());

		}
		return connected;
	}



	/**
	 * 
	 * Registers the connectivity receiver
	 */
	protected void onResume() {
		// Registers the receiver so the banner tracks connectivity while the activity is in the
		// foreground.
		this.registerReceiver(mConnReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		super.onResume();
	}

	protected void onPause() {
		// Unregisters the receiver registered in onResume, so the banner is not changed while the
		// activity is paused.
		this.unregisterReceiver(mConnReceiver);

		super.onPause();
	}

	protected void onStop() {

		super.onStop();
	}

	/*
	 * Stop the polling loops (the connectivity receiver is unregistered in onPause)
	 */
	protected void onDestroy() {

		// Removes only the pending ticks of both loops; a task that has already started still runs
		// its onPostExecute and writes to the database.
		handler.removeCallbacks(runnable);
		handler1.removeCallbacks(runnable1);
		super.onDestroy();
	}

}
