/*
 * Shows live rates read from a local SQLite database and refreshes them on a repeating timer.
 * onCreate binds views, fonts, the table toggle button and tap-to-dial numbers, then insertdetail
 * fills the marquee and phone numbers once and updateUI starts a loop that launches a
 * LoadQuotesAsync about every 700 ms. Each pass reads general (Type 0), spot (Type 1) and future
 * (Type 2) rows plus coin rows into its own lists on a worker thread. On the main thread, the pass
 * then chooses the visible table from the bit field and the display preferences, hides empty
 * headers, and creates or refills the four adapters. The bit field is shared between the button
 * and every pass, and the db field is reopened and closed by each pass.
 */
package com.telvenix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenix.adapter.Coins_adp;
import com.telvenix.adapter.Gen_adp;
import com.telvenix.adapter.Mcx_adp;
import com.telvenix.adapter.Spot_adp;

import java.util.ArrayList;

public class Liverate_activity extends AppCompatActivity {

    /**
     * The activity itself, set first in onCreate and used for Utils and for loading font assets.
     */
    Context context;
    /**
     * The handler and runnable form the refresh loop; both are kept in fields so onDestroy can
     * remove the pending runnable.
     */
    private Handler handler;
    private Runnable runnable;

    ListView list_general, list_spot, list_future, list_coins;
    TextView txt_hdr_product, txt_hdr_buy, txt_hdr_sell, txt_hdr_fut, textRateNA;

    TextView txt_peo_spot, txt_bid_spot, txt_ask_spot;
    LinearLayout  header_spot, hdr_lay_fut, header_gen_product_coins, lay_main_gen,
            lay_main_fut, lay_main_spot, lay_main_coins, hdr_lay_gen, lay_marquee ,lay_phone;

    TextView txt_hdr_prod_coins, txt_hdr_sell_coins;

    Utils utils;
    TextView txt_con1,txt_con2,lbl_booking_no;
    ScrollTextView scrollTextView;

    Typeface type_RB, type_RR;
    private Gen_adp gen_adp;
    private Spot_adp spot_adp;
    private Mcx_adp mcx_adp;
    private Coins_adp coins_adp;

    /**
     * Selects the table: 0 shows the general table and 1 shows the coins table. The button writes
     * it and every onPostExecute reads it.
     */
    int bit = 0;
    Button btn_products;

    /**
     * isdisplay and is_display_coins are read again from preferences on every pass, so a change to
     * those settings shows on the next refresh.
     */
    String isdisplay, is_display_coins, displaymsg;

    /**
     * Reassigned by every pass in doInBackground and closed in that pass's finally block.
     */
    SQLiteDatabase db;

    static ConnectivityManager connectivityManager;
    static boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liverate);
        // permitAll lifts StrictMode's thread checks for the main thread, so disk or network work
        // there is not flagged or stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);

        context = Liverate_activity.this;

        utils = new Utils(context);

        // Both typefaces are loaded once from assets here and reused by every view below.
        type_RR = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        type_RB = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Bold.ttf");

        lay_main_gen = (LinearLayout) findViewById(R.id.tbl_general);
        lay_main_fut = (LinearLayout) findViewById(R.id.tbl_pro_future);
        lay_main_spot = (LinearLayout) findViewById(R.id.tbl_pro_spot);
        lay_main_coins = (LinearLayout) findViewById(R.id.tbl_coins);
        lay_marquee = (LinearLayout) findViewById(R.id.lay_marquee);

        hdr_lay_gen = (LinearLayout) findViewById(R.id.header_gen_product);
        header_spot = (LinearLayout) findViewById(R.id.lay_header_spot);
        hdr_lay_fut = (LinearLayout) findViewById(R.id.header_mcx);
        header_gen_product_coins = (LinearLayout) findViewById(R.id.header_gen_product_coins);
        list_general = (ListView) findViewById(R.id.lst_product_general);
        list_spot = (ListView) findViewById(R.id.lst_product_spot);
        list_future = (ListView) findViewById(R.id.lst_product_future);
        list_coins = (ListView) findViewById(R.id.lst_product_coins);
        txt_hdr_product = (TextView) findViewById(R.id.lbl_productname);
        txt_hdr_buy = (TextView) findViewById(R.id.lbl_buy);
        txt_hdr_sell = (TextView) findViewById(R.id.lbl_sell);
        txt_hdr_fut = (TextView) findViewById(R.id.title_future);
        textRateNA = (TextView) findViewById(R.id.textRateNA);

        txt_hdr_prod_coins = (TextView) findViewById(R.id.lbl_productname_coins);
        txt_hdr_sell_coins = (TextView) findViewById(R.id.lbl_sell_coins);

        txt_peo_spot = (TextView) findViewById(R.id.lbl_product_spot);
        txt_bid_spot = (TextView) findViewById(R.id.lbl_bid_spot);
        txt_ask_spot = (TextView) findViewById(R.id.lbl_product_ask);

        txt_peo_spot.setTypeface(type_RR);
        txt_bid_spot.setTypeface(type_RR);
        txt_ask_spot.setTypeface(type_RR);
        txt_hdr_product.setTypeface(type_RR);
        txt_hdr_buy.setTypeface(type_RR);
        txt_hdr_fut.setTypeface(type_RR);
        txt_hdr_sell.setTypeface(type_RR);

        btn_products = (Button) findViewById(R.id.button);
        btn_products.setTypeface(type_RB);
        textRateNA.setTypeface(type_RB);

        // The starting look matches bit == 0: the label names the table the button switches to.
        // The coins layout is made visible here, but the first onPostExecute sets the real
        // visibility.
        btn_products.setBackgroundResource(R.drawable.reg_unhover);
        btn_products.setText("COINS RATE");
        btn_products.setTextColor(Color.parseColor("#1e1e1e"));
        lay_main_coins.setVisibility(View.VISIBLE);

        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button's look changes at once. The tables switch on the next pass, up
                // to about 700 ms later, when onPostExecute reads the new bit.
                if (bit == 0) {
                    btn_products.setTextColor(getResources().getColor(R.color.yellow));
                    btn_products.setBackgroundResource(R.drawable.reg_hover);
                    btn_products.setText("GOLD RATE");
                    bit = 1;
                } else if (bit == 1) {
                    btn_products.setBackgroundResource(R.drawable.reg_unhover);
                    btn_products.setTextColor(Color.parseColor("#1e1e1e"));
                    btn_products.setText("COINS RATE");
                    bit = 0;
                }
            }
        });

        txt_con1 = (TextView) findViewById(R.id.txt_m_h_1);
        txt_con2 = (TextView) findViewById(R.id.txt_m_h_2);
        lbl_booking_no = (TextView) findViewById(R.id.lbl_booking_number);
        scrollTextView = (ScrollTextView)findViewById(R.id.scrollTextView1);

        scrollTextView.setTypeface(type_RR);
        txt_con1.setTypeface(type_RR);
        txt_con2.setTypeface(type_RR);
        lbl_booking_no.setTypeface(type_RB);
        lay_phone = (LinearLayout)findViewById(R.id.lay_conatcts);

        txt_con1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                // The number is taken from the view's current text, which insertdetail set.
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so no call permission is needed.
                String phone_no = txt_con1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });

        txt_con2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                String phone_no = txt_con2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_no));
                startActivity(callIntent);
            }
        });

        // insertdetail reads its preferences only here, so marquee and phone changes appear only
        // when the activity is created again. The rate loop starts only after it.
        insertdetail();
        updateUI();

    }

    public void updateUI() {
        // Created on the main thread, so the runnable runs there, which is where AsyncTask.execute
        // has to be called.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    new LoadQuotesAsync().execute();
                    // The runnable posts itself again on every run without waiting for the last
                    // task to finish. AsyncTask.execute queues tasks on one serial executor, so a
                    // slow pass makes later passes wait in line. The catch posts again too, so an
                    // exception from execute does not stop the loop.
                    handler.postDelayed(this, 700);
                } catch (Exception e) {
                    handler.postDelayed(this, 700);
                }
            }
        };
        // A delay of 0 runs the first pass as soon as the main thread is free after onCreate.
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only stops future posts. A LoadQuotesAsync that has already started is not
        // cancelled here.
        handler.removeCallbacks(runnable);
    }

    /**
     * One refresh pass: doInBackground reads the four row groups into fresh lists, then
     * onPostExecute shows them. Within each group, index i of every list describes the same row.
     */
    public class LoadQuotesAsync extends AsyncTask<String, String, String> {
        // This pass's own lists, which its onPostExecute reads while the next pass fills its own.
        ArrayList<String> li_g_id, li_g_symbol_name,
                li_g_bid, li_g_ask, li_g_high, li_g_low, li_g_status, li_g_stock;
        ArrayList<String> li_s_id, li_s_symbol_name,
                li_s_bid, li_s_ask, li_s_high, li_s_low, li_s_status;
        ArrayList<String> li_f_id, li_f_symbol_name,
                li_f_bid, li_f_ask, li_f_high, li_f_low, li_f_status;
        ArrayList<String> li_c_id, li_c_symbol_name,
                li_c_bid, li_c_ask, li_c_status;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on a worker thread. The lists are created anew on every pass, so the adapters
         * refilled by an earlier pass keep their own lists.
         */
        @Override
        protected String doInBackground(String... param) {
            li_g_id = new ArrayList<String>();
            li_g_symbol_name = new ArrayList<String>();
            li_g_bid = new ArrayList<String>();
            li_g_ask = new ArrayList<String>();
            li_g_high = new ArrayList<String>();
            li_g_low = new ArrayList<String>();
            li_g_status = new ArrayList<String>();
            li_g_stock = new ArrayList<String>();

            li_f_id = new ArrayList<String>();
            li_f_symbol_name = new ArrayList<String>();
            li_f_bid = new ArrayList<String>();
            li_f_ask = new ArrayList<String>();
            li_f_high = new ArrayList<String>();
            li_f_low = new ArrayList<String>();
            li_f_status = new ArrayList<String>();

            li_s_id = new ArrayList<String>();
            li_s_symbol_name = new ArrayList<String>();
            li_s_bid = new ArrayList<String>();
            li_s_ask = new ArrayList<String>();
            li_s_high = new ArrayList<String>();
            li_s_low = new ArrayList<String>();
            li_s_status = new ArrayList<String>();

            li_c_id = new ArrayList<String>();
            li_c_symbol_name = new ArrayList<String>();
            li_c_bid = new ArrayList<String>();
            li_c_ask = new ArrayList<String>();
            li_c_status = new ArrayList<String>();

            // These preferences are read here on the worker thread. They are final so the
            // runnables below can capture them.
            final String buy_head = utils.getPrefrence(constants.KEY_BUY_HEAD);
            final String buy_value = utils.getPrefrence(constants.VALUE_BUY);
            final String sell_head = utils.getPrefrence(constants.KEY_SELL_HEAD);
            final String sell_value = utils.getPrefrence(constants.VALUE_SELL);
            final String productname = utils.getPrefrence(constants.KEY_PRODUCT);

            // Views may only be changed on the main thread, so header text is posted there. The
            // product header reads its preference again when the runnable runs.
            runOnUiThread(new Runnable() {
                public void run() {
                    txt_hdr_product.setText(utils.getPrefrence(constants.KEY_PRODUCT));
                    txt_hdr_prod_coins.setText(productname);
                    txt_hdr_sell_coins.setText(sell_head);

                }
            });

            //IMP--- COMPARISION WITH STRINGS---------
            if (buy_value.toLowerCase().equals("false") && (sell_value.toLowerCase().equals("false"))) {
                // Only the four exact true/false pairs are handled, compared without regard to
                // case. Any other value leaves both headers as the last pass set them. With both
                // 'false', both price columns are hidden.
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_hdr_buy.setVisibility(View.GONE);
                        txt_hdr_sell.setVisibility(View.GONE);
                    }
                });
            } else if (buy_value.toLowerCase().equals("true") && (sell_value.toLowerCase().equals("false"))) {
                // Buy only: the buy header shows the buy_head text and the sell header is hidden.
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_hdr_buy.setVisibility(View.VISIBLE);
                        txt_hdr_sell.setVisibility(View.GONE);
                        txt_hdr_buy.setText(buy_head);
                    }
                });
            } else if (buy_value.toLowerCase().equals("false") && (sell_value.toLowerCase().equals("true"))) {
                // Sell only, the mirror of the branch above.
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_hdr_sell.setVisibility(View.VISIBLE);
                        txt_hdr_buy.setVisibility(View.GONE);
                        txt_hdr_sell.setText(sell_head);
                    }
                });
            } else if (buy_value.toLowerCase().equals("true") && (sell_value.toLowerCase().equals("true"))) {
                // Both columns are shown, each with its own header text.
                runOnUiThread(new Runnable() {
                    public void run() {
                        txt_hdr_sell.setVisibility(View.VISIBLE);
                        txt_hdr_buy.setVisibility(View.VISIBLE);
                        txt_hdr_buy.setText(buy_head);
                        txt_hdr_sell.setText(sell_head);
                    }
                });
            }

            try {

                // Opened on every pass and closed in the finally below. Any exception in this block
                // skips the rest of the reads, and the pass still returns normally. onPostExecute
                // then shows whatever rows were read before the failure.
                db = openOrCreateDatabase("Akshya.db", MODE_PRIVATE, null);

                Cursor cursor;

                // Type and W_display are compared as text, so only rows stored as exactly '0' and
                // 'true' are read.
                cursor = db.rawQuery(
                        "SELECT * FROM Generalproduct_table WHERE Type = '0' AND W_display='true'", null);
                try {
                    while (cursor.moveToNext()) {
                        // getColumnIndex gives -1 for a column the table lacks, and getString(-1)
                        // then throws. The outer catch takes it, and the lists keep the rows read
                        // so far.
                        li_g_id.add(cursor.getString(cursor
                                .getColumnIndex("SymbolId")));
                        li_g_symbol_name.add(cursor.getString(cursor
                                .getColumnIndex("Symbol")));
                        li_g_bid.add(cursor.getString(cursor
                                .getColumnIndex("Bid")));
                        li_g_ask.add(cursor.getString(cursor
                                .getColumnIndex("Ask")));
                        li_g_high.add(cursor.getString(cursor
                                .getColumnIndex("High")));
                        li_g_low.add(cursor.getString(cursor
                                .getColumnIndex("Low")));
                        li_g_status.add(cursor.getString(cursor
                                .getColumnIndex("Status")));
                        li_g_stock.add(cursor.getString(cursor
                                .getColumnIndex("Instock")));
                    }
                } finally {
                    cursor.close();
                }

                // Same columns as the general query except Instock, for rows of Type '1'.
                Cursor cursor_spot = db.rawQuery(
                        "SELECT * FROM Generalproduct_table WHERE W_display='true' AND Type = '1'", null);
                try {
                    while (cursor_spot.moveToNext()) {
                        li_s_id.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("SymbolId")));
                        li_s_symbol_name.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("Symbol")));
                        li_s_bid.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("Bid")));
                        li_s_ask.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("Ask")));
                        li_s_high.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("High")));
                        li_s_low.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("Low")));
                        li_s_status.add(cursor_spot.getString(cursor_spot
                                .getColumnIndex("Status")));
                    }
                } finally {
                    cursor_spot.close();
                }

                // Rows of Type '2'. They fill the future lists that Mcx_adp shows.
                Cursor cursor_fut = db.rawQuery(
                        "SELECT * FROM Generalproduct_table WHERE Type='2'AND W_display='true'", null);
                try {
                    while (cursor_fut.moveToNext()) {
                        li_f_id.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("SymbolId")));
                        li_f_symbol_name.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("Symbol")));
                        li_f_bid.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("Bid")));
                        li_f_ask.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("Ask")));
                        li_f_high.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("High")));
                        li_f_low.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("Low")));
                        li_f_status.add(cursor_fut.getString(cursor_fut
                                .getColumnIndex("Status")));
                    }
                } finally {
                    cursor_fut.close();
                }

                // Coins come from their own table with no Type filter, and only id, symbol, bid,
                // ask and status are read.
                Cursor coins = db.rawQuery(
                        "SELECT * FROM Coins_table WHERE W_display='true'", null);
                try {
                    while (coins.moveToNext()) {
                        li_c_id.add(coins.getString(coins
                                .getColumnIndex("SymbolId")));
                        li_c_symbol_name.add(coins.getString(coins
                                .getColumnIndex("Symbol")));
                        li_c_bid.add(coins.getString(coins
                                .getColumnIndex("Bid")));
                        li_c_ask.add(coins.getString(coins
                                .getColumnIndex("Ask")));
                        li_c_status.add(coins.getString(coins
                                .getColumnIndex("Status")));
                    }
                } finally {
                    coins.close();
                }


            } catch (Exception e) {
            } finally {
                // Closing here releases the database after each pass, whether the reads ended
                // normally or threw.
                if (db != null) {
                    db.close();
                }
            }

            // A constant result. onPostExecute does not use it beyond passing it to super.
            return "1";
        }

        /**
         * Runs on the main thread after doInBackground, using the lists this pass filled.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // isdisplay is lowercased before the compare, but is_display_coins is compared as is,
            // so a stored 'True' counts as off for coins.
            isdisplay = utils.getPrefrence(constants.KEY_lIVERATESTATUS);
            is_display_coins = utils.getPrefrence(constants.KEY_COINSSTATUS);

            // Spot and future sections are made visible on every pass. Their headers alone are
            // hidden below when they have no rows.
            lay_main_spot.setVisibility(View.VISIBLE);
            lay_main_fut.setVisibility(View.VISIBLE);

            // With bit 0, the general table shows if enabled; otherwise the rate message from
            // preferences shows in its place. With bit 1 the same applies to coins. Any other bit
            // value leaves visibility as it was.
            if (bit == 0) {
                if (isdisplay.toLowerCase().equals("true")) {
                    textRateNA.setVisibility(View.GONE);
                    lay_main_gen.setVisibility(View.VISIBLE);
                    lay_main_coins.setVisibility(View.GONE);
                } else {
                    // onPostExecute is already on the main thread, so runOnUiThread runs this
                    // block at once, before the next statement.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            lay_main_gen.setVisibility(View.GONE);
                            lay_main_coins.setVisibility(View.GONE);
                            textRateNA.setVisibility(View.VISIBLE);
                            textRateNA.setText(utils.getPrefrence(constants.KEY_RATEMSG));
                        }
                    });
                }
            } else if (bit == 1) {
                if (is_display_coins.equals("true")) {
                    textRateNA.setVisibility(View.GONE);
                    lay_main_coins.setVisibility(View.VISIBLE);
                    lay_main_gen.setVisibility(View.GONE);
                } else {
                    lay_main_coins.setVisibility(View.GONE);
                    textRateNA.setText(utils.getPrefrence(constants.KEY_RATEMSG_COINS));
                    textRateNA.setVisibility(View.VISIBLE);
                    lay_main_gen.setVisibility(View.GONE);
                }
            }

            try {

                // Each header is hidden when its group read no rows, for example when every row
                // has W_display other than 'true' or the query failed.
                if (li_g_id.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hdr_lay_gen.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hdr_lay_gen.setVisibility(View.VISIBLE);
                        }
                    });
                }

                if (li_f_id.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hdr_lay_fut.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hdr_lay_fut.setVisibility(View.VISIBLE);
                        }
                    });
                }

                if (li_c_id.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            header_gen_product_coins.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            header_gen_product_coins.setVisibility(View.VISIBLE);
                        }
                    });
                }



                if (li_s_id.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            header_spot.setVisibility(View.GONE);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            header_spot.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // GENERAL SETADPATER

                if (list_general.getAdapter() == null) {
                    // The first pass creates each adapter on this pass's lists. Later passes keep
                    // the same adapter and give it the new lists through refill, so the list keeps
                    // its adapter.
                    gen_adp = new Gen_adp(Liverate_activity.this, li_g_id,
                            li_g_symbol_name, li_g_bid, li_g_ask, li_g_high, li_g_low, li_g_status, li_g_stock);
                    list_general.setAdapter(gen_adp);
                    // Resized on every pass, because the row count or text can change between
                    // refreshes.
                    setListViewHeightBasedOnChildren(list_general);
                } else {
                    ((Gen_adp) list_general.getAdapter()).refill(li_g_id, li_g_symbol_name,
                            li_g_bid, li_g_ask, li_g_high, li_g_low, li_g_status, li_g_stock);
                    setListViewHeightBasedOnChildren(list_general);
                }

                // SPOT SETADPATER

                if (list_spot.getAdapter() == null) {
                    spot_adp = new Spot_adp(Liverate_activity.this, li_s_id,
                            li_s_symbol_name, li_s_bid, li_s_ask, li_s_high, li_s_low, li_s_status);
                    list_spot.setAdapter(spot_adp);
                    setListViewHeightBasedOnChildren(list_spot);
                } else {
                    ((Spot_adp) list_spot.getAdapter()).refill(
                            li_s_id, li_s_symbol_name, li_s_bid, li_s_ask, li_s_high, li_s_low, li_s_status);
                    setListViewHeightBasedOnChildren(list_spot);
                }

                // FUTURE SETADPATER
                if (list_future.getAdapter() == null) {
                    mcx_adp = new Mcx_adp(Liverate_activity.this, li_f_id,
                            li_f_symbol_name, li_f_bid, li_f_ask, li_f_high, li_f_low, li_f_status);
                    list_future.setAdapter(mcx_adp);
                    setListViewHeightBasedOnChildren(list_future);
                } else {
                    ((Mcx_adp) list_future.getAdapter()).refill(li_f_id, li_f_symbol_name, li_f_bid, li_f_ask, li_f_high, li_f_low, li_f_status);
                    setListViewHeightBasedOnChildren(list_future);
                }

                // COINS SETADPATER

                if (list_coins.getAdapter() == null) {
                    coins_adp = new Coins_adp(Liverate_activity.this, li_c_id,
                            li_c_symbol_name, li_c_bid, li_c_ask, li_c_status);
                    list_coins.setAdapter(coins_adp);
                    setListViewHeightBasedOnChildren(list_coins);
                } else {
                    ((Coins_adp) list_coins.getAdapter()).refill(li_c_id, li_c_symbol_name, li_c_bid,
                            li_c_ask, li_c_status);
                    setListViewHeightBasedOnChildren(list_coins);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Sets the list height to the sum of all row heights plus the dividers, so every row is shown
     * at once without the list scrolling. Example: 3 rows of 40 px with a 1 px divider give 40*3 +
     * 1*2 = 122 px. With no rows both are 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Lists with no adapter yet are left as they are.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Measured with the list's current width as the most a row may take, so a row whose text
        // wraps counts all its lines. Before the list's first layout, getWidth() is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        // The last view is passed back as convertView, so the adapter may rebind one view for
        // every row instead of building a new one each time.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);

            // Layout params are set once, because when the adapter reuses the view, later rows
            // keep what was set on the first.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The height is left UNSPECIFIED so each row reports its full natural height, not one
            // clipped to the list's current size.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than rows; max keeps the
        // count at 0 when there are no rows.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Needed so the new height is applied in the next layout pass.
        listView.requestLayout();
    }

    /**
     * Fills the marquee and the two contact numbers from preferences. In every one of these
     * preferences, the value "0" means there is nothing to show.
     */
    public void insertdetail() {

        String mob_1 = utils.getPrefrence(constants.KEY_MOB1);
        String mob_2 =  utils.getPrefrence(constants.KEY_MOB2);
        String mar =  utils.getPrefrence(constants.KEY_MARQUEE);

        if(mar.equals("0")){
            lay_marquee.setVisibility(View.GONE);
        } else {
            // The last character of the stored text is dropped before display, so "abc;" scrolls
            // as "abc".
            mar = mar.substring(0, mar.length() - 1);
            lay_marquee.setVisibility(View.VISIBLE);
            scrollTextView.setText(mar);
            // Scrolling starts only after the text is set, so the scroll uses the new text.
            scrollTextView.startScroll();
        }

        // The whole contact row is hidden only when both numbers are "0". Otherwise the row shows
        // and each number is shown or hidden on its own.
        if(mob_1.equals("0") && mob_2.equals("0")){
            lay_phone.setVisibility(View.GONE);
        } else {
            lay_phone.setVisibility(View.VISIBLE);

            // The number is shown as stored, and the dial listener later reads this same text.
            if(mob_1.equals("0")){
                txt_con1.setVisibility(View.GONE);
            } else{
                txt_con1.setText(mob_1);
                txt_con1.setVisibility(View.VISIBLE);
            }

            if(mob_2.equals("0")){
                txt_con2.setVisibility(View.GONE);
            } else{
                txt_con2.setText(mob_2);
                txt_con2.setVisibility(View.VISIBLE);
            }
        }
    }
}
