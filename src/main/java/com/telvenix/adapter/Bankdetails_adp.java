/*
 * Supplies list rows of bank account details, one row per index across six parallel lists passed
 * in by the caller. Row i takes element i of each list. Every list must therefore hold at least as
 * many entries as the account name list, which sets getCount. All text views use the Roboto
 * Regular font from assets, and Picasso loads the logo in the background from the URL at the same
 * index.
 */
package com.telvenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telvenix.R;

import java.util.ArrayList;

public class Bankdetails_adp extends BaseAdapter {
    private Activity activity;
    /**
     * The six lists are kept by reference, and the entries at one index together make one row.
     */
    private ArrayList<String> AccountName;
    private ArrayList<String> BankName;
    private ArrayList<String> AccountNo;
    private ArrayList<String> Ifsc;
    private ArrayList<String> BranceName;
    private ArrayList<String> img_url;
    /**
     * This adapter's own, from its activity.
     */
    private LayoutInflater inflater=null;
    Typeface type;
    public Bankdetails_adp(Activity a, ArrayList<String> acname, ArrayList<String> bankname, ArrayList<String> acno, ArrayList<String> ifsc, ArrayList<String> branch, ArrayList<String> imgurl) {
        activity = a;
        AccountName=acname;
        BankName=bankname;
        AccountNo=acno;
        Ifsc=ifsc;
        BranceName=branch;
        img_url=imgurl;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Roboto-Regular.ttf");
    }
    @Override
    public int getCount() {
        return AccountName.size();
    }

    /**
     * Returns the position itself, not the row's data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given. A recycled row has its views
        // found again and all its text and image replaced. Inflating with a null parent means the
        // root layout parameters from the XML are not applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_bank, null);

        TextView tv_acname = (TextView) convertView.findViewById(R.id.axis_acname_d);
        TextView tv_bankname = (TextView) convertView.findViewById(R.id.axis_bankname_d);
        TextView tv_acno = (TextView) convertView.findViewById(R.id.axis_acno_d);
        TextView tv_ifsc = (TextView) convertView.findViewById(R.id.axis_ifsc_d);
        TextView tv_branchname = (TextView) convertView.findViewById(R.id.axis_branchname_d);
        ImageView img=(ImageView)convertView.findViewById(R.id.img);
        // The _s views only get the font here; their text comes from the layout.
        TextView tv_axis_acname = (TextView) convertView.findViewById(R.id.axis_acname_s);
        TextView tv_axis_bankname = (TextView) convertView.findViewById(R.id.axis_bankname_s);
        TextView tv_axis_acno = (TextView) convertView.findViewById(R.id.axis_acno_s);
        TextView tv_axis_ifsc = (TextView) convertView.findViewById(R.id.axis_ifsc_s);
        TextView tv_axis_branchname = (TextView) convertView.findViewById(R.id.axis_branchname_s);

        tv_axis_acname.setTypeface(type);
        tv_axis_bankname.setTypeface(type);
        tv_axis_acno.setTypeface(type);
        tv_axis_ifsc.setTypeface(type);
        tv_axis_branchname.setTypeface(type);

        tv_acname.setTypeface(type);
        tv_bankname.setTypeface(type);
        tv_acno.setTypeface(type);
        tv_ifsc.setTypeface(type);
        tv_branchname.setTypeface(type);

        tv_acname.setText(AccountName.get(position));
        tv_bankname.setText(BankName.get(position));
        tv_acno.setText(AccountNo.get(position));
        tv_ifsc.setText(Ifsc.get(position));
        tv_branchname.setText(BranceName.get(position));
        // Picasso loads into the view in the background. On a recycled row, it replaces any load
        // still pending for that view.
        Picasso.with(activity).load(img_url.get(position)).into(img);
        return convertView;
    }

}
