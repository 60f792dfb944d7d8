/*
 * Fills rows from seven parallel string lists indexed by position, with the id list setting the
 * row count. The constructor keeps references to the caller's lists, and refill clears and reloads
 * them in place before notifying the list view. getView writes name, bid, ask, high and low as
 * plain text. It colors bid and ask together by the row's status and alternates the name color by
 * row parity.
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

public class Mcx_adp extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<String> li_g_id;
	private ArrayList<String> li_g_symbol_name;
	private ArrayList<String> li_g_bid;
	private ArrayList<String> li_g_ask;
	private ArrayList<String> li_g_high;
	private ArrayList<String> li_g_low;
	private ArrayList<String> li_g_status;
	Typeface type;

	public Mcx_adp(Activity a, ArrayList<String> id,
			ArrayList<String> symolname, ArrayList<String> bid,
			ArrayList<String> ask, ArrayList<String> high,
			ArrayList<String> low, ArrayList<String> status) {
		activity = a;
		li_g_id = id;
		li_g_symbol_name = symolname;
		li_g_bid = bid;
		li_g_ask = ask;
		li_g_high = high;
		li_g_low = low;
		li_g_status = status;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Regular.ttf");

	}

	/**
	 * The arguments must be different objects from the held lists, because each held list is
	 * cleared before its replacement is copied in.
	 */
	public void refill(ArrayList<String> id, ArrayList<String> symolname,
			ArrayList<String> bid, ArrayList<String> ask,
			ArrayList<String> high, ArrayList<String> low,
			ArrayList<String> status) {
		li_g_id.clear();
		li_g_symbol_name.clear();
		li_g_bid.clear();
		li_g_ask.clear();
		li_g_high.clear();
		li_g_low.clear();
		li_g_status.clear();

		li_g_id.addAll(id);
		li_g_symbol_name.addAll(symolname);
		li_g_bid.addAll(bid);
		li_g_ask.addAll(ask);
		li_g_high.addAll(high);
		li_g_low.addAll(low);
		li_g_status.addAll(status);

		notifyDataSetChanged();
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		{
			View vi = convertView;
			// Inflated only when no view is offered for reuse; a reused row keeps its old colors
			// until the checks below overwrite them.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.row_future, parent, false);
			}

			TextView txt_Name = (TextView) vi
					.findViewById(R.id.txt_productname);
			TextView txt_bid = (TextView) vi.findViewById(R.id.txt_bid);
			TextView txt_ask = (TextView) vi.findViewById(R.id.txt_ask);
			TextView txt_high = (TextView) vi.findViewById(R.id.txt_high);
			TextView txt_low = (TextView) vi.findViewById(R.id.txt_low);

			txt_Name.setTypeface(type);
			txt_bid.setTypeface(type);
			txt_ask.setTypeface(type);
			txt_high.setTypeface(type);
			txt_low.setTypeface(type);
			txt_Name.setText(li_g_symbol_name.get(position));

			txt_bid.setText(li_g_bid.get(position));
			txt_ask.setText(li_g_ask.get(position));
			txt_high.setText(li_g_high.get(position));
			txt_low.setText(li_g_low.get(position));

			// Bid and ask share one color decided by status. A status other than down, up or eq
			// sets no color, so the cells keep the colors from the view's previous use.
			if (li_g_status.get(position).equals("down")) {
				txt_bid.setTextColor(Color.parseColor("#e84c3d"));

				txt_ask.setTextColor(Color.parseColor("#e84c3d"));
			} else if (li_g_status.get(position).equals("up")) {
				txt_bid.setTextColor(Color.parseColor("#03801a"));
				txt_ask.setTextColor(Color.parseColor("#03801a"));

			} else if (li_g_status.get(position).equals("eq")) {
				txt_bid.setTextColor(Color.parseColor("#ffffff"));
				txt_ask.setTextColor(Color.parseColor("#ffffff"));

			}
			// Even positions get the first name color and odd ones the second. For example,
			// position 3 gives 3 % 2 == 1 and so the second color.
			if (position % 2 == 0) {
				txt_Name.setTextColor(Color.parseColor("#f4af14"));
			} else {
				txt_Name.setTextColor(Color.parseColor("#c8c8c8"));
			}

			return vi;
		}

	}
}
