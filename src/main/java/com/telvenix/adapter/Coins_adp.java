/*
 * Supplies list rows showing a name and a sell price for each entry in five parallel lists. The
 * price is colored by its up, down or equal status. refill swaps in new data and notifies the list
 * to redraw. The adapter holds the list objects given to its constructor, so refill empties and
 * refills those same objects.
 */
package com.telvenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenix.R;

import java.util.ArrayList;

public class Coins_adp extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> li_g_id;
    private ArrayList<String> li_g_symbol_name;
    private ArrayList<String> li_g_bid;
    private ArrayList<String> li_g_ask;
    private ArrayList<String> li_g_status;
    private LayoutInflater inflater=null;
    Typeface type;
    public Coins_adp(Activity a, ArrayList<String> id, ArrayList<String> symolname, ArrayList<String> bid, ArrayList<String> ask, ArrayList<String> status) {
        activity = a;
        li_g_id=id;
        li_g_symbol_name=symolname;
        li_g_bid=bid;
        li_g_ask=ask;
        li_g_status=status;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Roboto-Regular.ttf");
    }
    /**
     * Pass in lists other than the ones the adapter holds. All five held lists are cleared first,
     * so a held list passed back in would be emptied before it is copied.
     */
    public void refill( ArrayList<String> id, ArrayList<String> symolname, ArrayList<String> bid, ArrayList<String> ask, ArrayList<String> status)
    {
        li_g_id.clear();
        li_g_symbol_name.clear();
        li_g_bid.clear();
        li_g_ask.clear();
        li_g_status.clear();
        li_g_id.addAll(id);
        li_g_symbol_name.addAll(symolname);
        li_g_bid.addAll(bid);
        li_g_ask.addAll(ask);
        li_g_status.addAll(status);
        notifyDataSetChanged();
    }
    /**
     * The row count follows the id list, so the name, ask and status lists must be at least as
     * long.
     */
    @Override
    public int getCount() {
        return li_g_id.size();
    }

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
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_coins, parent, false);

        TextView txt_Name = (TextView) convertView.findViewById(R.id.txt_productname);
        TextView txt_sell = (TextView) convertView.findViewById(R.id.txt_sell);
        txt_Name.setTypeface(type);
        txt_sell.setTypeface(type);
        txt_Name.setText(li_g_symbol_name.get(position));
        // The ask value is shown as the sell price.
        txt_sell.setText(li_g_ask.get(position));
        // Status "up" with ask "1850" gives white text on the green drawable, while "up" with ask
        // "--" gives dark text on a clear background. The status match is case-sensitive. Any
        // other status sets no colors, so a recycled row keeps the colors of the row it showed
        // before.
        if (li_g_status.get(position).equals("down")) {
            if (li_g_ask.get(position).equals("--")) {
                txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
                txt_sell.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                txt_sell.setTextColor(Color.parseColor("#ffffff"));
                txt_sell.setBackgroundResource(R.drawable.rate_bg_red);
            }
        }else if (li_g_status.get(position).equals("up")) {
            if (li_g_ask.get(position).equals("--")) {
                txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
                txt_sell.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                txt_sell.setTextColor(Color.parseColor("#ffffff"));
                txt_sell.setBackgroundResource(R.drawable.rate_bg_green);
            }
        }else if (li_g_status.get(position).equals("eq")) {
            txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
            txt_sell.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return convertView;
    }

}
