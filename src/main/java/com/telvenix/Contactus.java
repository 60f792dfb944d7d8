/*
 * Shows contact details: an address, two mobile and two landline numbers, an email, a website line
 * and a scrolling notice. onCreate relaxes the StrictMode thread policy, loads the regular Roboto
 * font, binds the views and makes each phone field open the dialer, then calls loaddetails.
 * loaddetails reads each value from stored preferences through Utils, hides the matching view or
 * group when a value is "0", and turns shown numbers, the email and the website into links.
 */
package com.telvenix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Contactus extends AppCompatActivity {

    Context context;
    LinearLayout lay_address, lay_web, lay_email,lay_contact,lay_marquee;
    Typeface type,type1,typeface;
    TextView tv_address, tv_mob1, tv_mob2, tv_web, tv_email;
    TextView tv_lan1, tv_lan2, tv_book1, tv_book2, tv_book3, tv_book4;
    String s_address, s_web, s_email;
    String s_mob1, s_mob2,s_lan1,s_lan2, s_book1, s_book2, s_book3, s_book4;
    ScrollTextView scrollTextView;
    Utils utils;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        context=this;
        utils=new Utils(context);

        // permitAll turns off StrictMode checks for this thread, so disk or network access on the
        // main thread is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // type and type1 load the same font file; type styles the detail texts and type1 the
        // scrolling notice.
        type = Typeface.createFromAsset(this.getAssets(),
                "fonts/Roboto-Regular.ttf");
        type1 = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
         scrollTextView  = (ScrollTextView) findViewById(R.id.scrollTextView1);
        scrollTextView.setTypeface(type1);
        lay_address=(LinearLayout)findViewById(R.id.lay_address);

        lay_contact=(LinearLayout)findViewById(R.id.lay_conatcts);
        lay_web=(LinearLayout)findViewById(R.id.lay_web);
        lay_email=(LinearLayout)findViewById(R.id.lay_email);
        lay_marquee=(LinearLayout)findViewById(R.id.lay_marquee);
        tv_address=(TextView)findViewById(R.id.txt_address);
        tv_mob1=(TextView)findViewById(R.id.txt_mobile1);
        tv_mob2=(TextView)findViewById(R.id.txt_mobile2);
        tv_lan1=(TextView)findViewById(R.id.txt_lan1);
        tv_lan2=(TextView)findViewById(R.id.txt_lan2);
        tv_email=(TextView)findViewById(R.id.txt_email);
        tv_web= (TextView) findViewById(R.id.txt_web);

        // Each phone field opens the dialer with its current text filled in; ACTION_DIAL does not
        // place the call, so no call permission is needed.
        tv_mob1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mob1=tv_mob1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mob1));
                startActivity(callIntent);
            }
        });

        tv_mob2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mob2=tv_mob2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mob2));
                startActivity(callIntent);
            }
        });

        // Landline fields use the same dial behaviour as the mobile ones.
        tv_lan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mob1=tv_lan1.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mob1));
                startActivity(callIntent);
            }
        });

        tv_lan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mob1=tv_lan2.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mob1));
                startActivity(callIntent);
            }
        });

        tv_address.setTypeface(type);
        tv_mob1.setTypeface(type);
        tv_mob2.setTypeface(type);
        tv_lan1.setTypeface(type);
        tv_lan2.setTypeface(type);
        tv_email.setTypeface(type);
        tv_web.setTypeface(type);

        loaddetails();

    }

    /**
     * Needs the views bound in onCreate first, since it writes to them directly.
     */
    public void loaddetails()
    {
        s_address=utils.getPrefrence(constants.KEY_ADDRESS);
        s_book1=utils.getPrefrence(constants.KEY_BOOKING1);
        s_book2=utils.getPrefrence(constants.KEY_BOOKING2);
        s_book3=utils.getPrefrence(constants.KEY_BOOKING3);
        s_book4=utils.getPrefrence(constants.KEY_BOOKING4);
        s_mob1=utils.getPrefrence(constants.KEY_MOB1);
        s_mob2=utils.getPrefrence(constants.KEY_MOB2);
        s_lan1=utils.getPrefrence(constants.KEY_LANDLINE_1);
        s_lan2=utils.getPrefrence(constants.KEY_LANDLINE_2);
        s_email=utils.getPrefrence(constants.KEY_EMAILID);
        // The website text comes from the layout rather than preferences; Linkify then makes any
        // web address in it clickable.
        s_web=tv_web.getText().toString();
        Linkify.addLinks(tv_web,
                Linkify.WEB_URLS);
        // Every linked field below gets this same link colour.
        tv_web.setLinkTextColor(Color.parseColor("#1e1e1e"));

        if(s_address.equals("0"))
        {
            lay_address.setVisibility(View.GONE);
        }
        else
        {   s_address=s_address.substring(0,s_address.length()-1);
            lay_address.setVisibility(View.VISIBLE);
            tv_address.setText(s_address);
        }
        // The contact group is hidden only when all four numbers are "0"; otherwise each is shown
        // or hidden on its own, so s_mob1 = "0" with s_lan1 set leaves the first landline visible
        // and hides the first mobile.
        if(s_mob1.equals("0") && s_mob2.equals("0") && s_lan1.equals("0") && s_lan2.equals("0"))
        {
            lay_contact.setVisibility(View.GONE);
        }
        else
        {
            lay_contact.setVisibility(View.VISIBLE);
            if(s_mob1.equals("0"))
            {
                tv_mob1.setVisibility(View.GONE);
            }
            else
            {
                // The text is set before Linkify runs, since Linkify scans the current text for
                // phone numbers.
                tv_mob1.setText(s_mob1);
                tv_mob1.setVisibility(View.VISIBLE);
                // Linkify adds tappable phone links to the text in addition to the click listener
                // set in onCreate.
                Linkify.addLinks(tv_mob1,
                        Linkify.PHONE_NUMBERS);
                tv_mob1.setLinkTextColor(Color.parseColor("#1e1e1e"));
            }
            if(s_mob2.equals("0"))
            {
                tv_mob2.setVisibility(View.GONE);
            }
            else
            {
                tv_mob2.setText(s_mob2);
                tv_mob2.setVisibility(View.VISIBLE);
                Linkify.addLinks(tv_mob2,
                        Linkify.PHONE_NUMBERS);
                tv_mob2.setLinkTextColor(Color.parseColor("#1e1e1e"));
            }
            if(s_lan1.equals("0"))
            {
                tv_lan1.setVisibility(View.GONE  );
            }
            else
            {
                tv_lan1.setText(s_lan1);
                tv_lan1.setVisibility(View.VISIBLE);
                Linkify.addLinks(tv_lan1,
                        Linkify.PHONE_NUMBERS);
                tv_lan1.setLinkTextColor(Color.parseColor("#1e1e1e"));
            }
            if(s_lan2.equals("0"))
            {
                tv_lan2.setVisibility(View.GONE);
            }
            else
            {
                tv_lan2.setText(s_lan2);
                tv_lan2.setVisibility(View.VISIBLE);
                Linkify.addLinks(tv_lan2,
                        Linkify.PHONE_NUMBERS);
                tv_lan2.setLinkTextColor(Color.parseColor("#1e1e1e"));
            }
        }
        // A stored "0" hides the email block; any other value is shown and linked as an email
        // address.
        if(s_email.equals("0"))
        {
            lay_email.setVisibility(View.GONE);
        }
        else
        {
            lay_email.setVisibility(View.VISIBLE);
            tv_email.setText(s_email);
            Linkify.addLinks(tv_email,
                    Linkify.EMAIL_ADDRESSES);
            tv_email.setLinkTextColor(Color.parseColor("#1e1e1e"));
        }

        // The notice uses the same rule as the address: "0" hides it, and any other value loses
        // its last character and starts scrolling.
        String mar= utils.getPrefrence(constants.KEY_MARQUEE);
        if(mar.equals("0")){
            lay_marquee.setVisibility(View.GONE);
        }
        else {
            mar=mar.substring(0,mar.length()-1);
            lay_marquee.setVisibility(View.VISIBLE);
            scrollTextView.setText(mar);
            scrollTextView.startScroll();
        }
    }
}
