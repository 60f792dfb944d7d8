/*
 * Backs a list of quote rows from eight parallel string lists, where index i of each list
 * describes row i and the id list sets the row count. The constructor keeps references to the
 * caller's lists, and refill clears and reloads those same lists before notifying the list view.
 * For each row, getView reads the buy and sell flags from saved preferences and picks one of four
 * displays: no rate, a single rate showing bid, a single rate showing ask, or separate buy and
 * sell columns. Rate cells are styled from the row's status, and '--' values are kept plain.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenix.R;
import com.telvenix.Utils;
import com.telvenix.constants;

import java.util.ArrayList;

public class Gen_adp extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	private ArrayList<String> li_g_id;
	private ArrayList<String> li_g_symbol_name;
	private ArrayList<String> li_g_bid;
	private ArrayList<String> li_g_ask;
	private ArrayList<String> li_g_high;
	private ArrayList<String> li_g_low;
	private ArrayList<String> li_g_status;
	private ArrayList<String> li_g_stock;
	/**
	 * Loaded once in the constructor and reused by every getView call, so rows do not each read
	 * the font asset.
	 */
	Typeface type;
	Utils utils;
	Typeface type_reglar;

	/**
	 * Stores the lists by reference, not by copy, so reloads done by refill change the caller's
	 * lists too. All eight must stay index-aligned with li_g_id.
	 */
	public Gen_adp(Activity a, ArrayList<String> id,
			ArrayList<String> symolname, ArrayList<String> bid,
			ArrayList<String> ask, ArrayList<String> high,
			ArrayList<String> low, ArrayList<String> status,
			ArrayList<String> stock) {
		activity = a;
		li_g_id = id;
		li_g_symbol_name = symolname;
		li_g_bid = bid;
		li_g_ask = ask;
		li_g_high = high;
		li_g_low = low;
		li_g_status = status;
		li_g_stock = stock;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Regular.ttf");
		utils = new Utils(a);

	}

	/**
	 * Clears each held list and then copies the new contents in, so the arguments must be
	 * different list objects from the held ones: passing the same list would empty it before
	 * addAll reads it. notifyDataSetChanged comes last so the list view redraws only after every
	 * list is reloaded.
	 */
	public void refill(ArrayList<String> id, ArrayList<String> symolname,
			ArrayList<String> bid, ArrayList<String> ask,
			ArrayList<String> high, ArrayList<String> low,
			ArrayList<String> status, ArrayList<String> stock) {
		li_g_id.clear();
		li_g_symbol_name.clear();
		li_g_bid.clear();
		li_g_ask.clear();
		li_g_high.clear();
		li_g_low.clear();
		li_g_status.clear();
		li_g_stock.clear();

		li_g_id.addAll(id);
		li_g_symbol_name.addAll(symolname);
		li_g_bid.addAll(bid);
		li_g_ask.addAll(ask);
		li_g_high.addAll(high);
		li_g_low.addAll(low);
		li_g_status.addAll(status);
		li_g_stock.addAll(stock);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes only from the id list, so every other list must have at least this
		// many entries or get(position) in getView throws IndexOutOfBoundsException.
		return li_g_id.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than any quote data.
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
			// A recycled row arrives with the previous row's visibility, text and colors, so the
			// branches below set them again instead of relying on the inflated defaults.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.row_general, parent, false);
			}

			LinearLayout lay_buy = (LinearLayout) vi.findViewById(R.id.hdr_buy);
			LinearLayout lay_sell = (LinearLayout) vi
					.findViewById(R.id.hdr_sell);
			LinearLayout layout = (LinearLayout) vi
					.findViewById(R.id.hdr_product);

			TextView txt_Name = (TextView) vi
					.findViewById(R.id.txt_productname);
			TextView txt_buy = (TextView) vi.findViewById(R.id.txt_buy);
			TextView txt_sell = (TextView) vi.findViewById(R.id.txt_sell);
			TextView txt_high = (TextView) vi.findViewById(R.id.txt_high);
			TextView txt_low = (TextView) vi.findViewById(R.id.txt_low);

			LinearLayout lay_single_item = (LinearLayout) vi
					.findViewById(R.id.lay_single_item);
			TextView txt_single_rate = (TextView) vi
					.findViewById(R.id.txt_single_lay);
			TextView txt_s_high = (TextView) vi
					.findViewById(R.id.txt_single_high);
			TextView txt_s_low = (TextView) vi.findViewById(R.id.txt_single_low);

			// Only the two-column views get the custom font; the single-rate views keep the
			// layout's typeface.
			txt_low.setTypeface(type);
			txt_high.setTypeface(type);
			txt_Name.setTypeface(type);
			txt_sell.setTypeface(type);
			txt_buy.setTypeface(type);

			txt_Name.setText(li_g_symbol_name.get(position));

			// The flags are read again on every getView call, so a change to the saved values
			// shows on the next redraw without a new adapter.
			String key_buy = utils.getPrefrence(constants.KEY_BUY_HEAD);
			String buy_value = utils.getPrefrence(constants.VALUE_BUY);

			String key_sell = utils.getPrefrence(constants.KEY_SELL_HEAD);
			String sell_value = utils.getPrefrence(constants.VALUE_SELL);

			txt_Name.setText(li_g_symbol_name.get(position));
			// show the buy/sell columns according to the saved preferences
			if (buy_value.toLowerCase().equals("false")
					&& sell_value.toLowerCase().equals("false")) {
				// Both flags false hides all three rate areas and leaves only the product name.
				// The comparisons lowercase the stored text, so 'TRUE' matches like 'true'. A
				// value that is neither 'true' nor 'false' matches no branch and leaves the row's
				// visibility unchanged.
				lay_buy.setVisibility(View.GONE);
				lay_sell.setVisibility(View.GONE);
				lay_single_item.setVisibility(View.GONE);
			} else if (buy_value.toLowerCase().equals("true")
					&& sell_value.toLowerCase().equals("false")) {
				// Buy only: the single-rate area shows the bid. For example, bid '1520', high
				// '1530' and low '1510' give '1520', 'H -1530' and 'L -1510'.
				lay_single_item.setVisibility(View.VISIBLE);

				lay_buy.setVisibility(View.GONE);
				lay_sell.setVisibility(View.GONE);
				txt_single_rate.setText(li_g_bid.get(position));

				txt_s_high.setText("H -" + li_g_high.get(position));
				txt_s_low.setText("L -" + li_g_low.get(position));

				if (li_g_status.get(position).equals("down")) {

					// A bid of '--' gets the plain styling even on a down row, so the placeholder
					// is never drawn on the rate_bg_red background.
					if (li_g_bid.get(position).equals("--")) {

						txt_single_rate.setTextColor(Color
								.parseColor("#1e1e1e"));
						txt_single_rate.setBackgroundColor(Color
								.parseColor("#00000000"));

					} else {
						txt_single_rate.setTextColor(Color
								.parseColor("#ffffff"));
						txt_single_rate
								.setBackgroundResource(R.drawable.rate_bg_red);

					}

				} else if (li_g_status.get(position).equals("up")) {

					if (li_g_bid.get(position).equals("--")) {
						txt_single_rate.setTextColor(Color
								.parseColor("#1e1e1e"));
						txt_single_rate.setBackgroundColor(Color
								.parseColor("#00000000"));
					} else {
						txt_single_rate.setTextColor(Color
								.parseColor("#ffffff"));
						txt_single_rate
								.setBackgroundResource(R.drawable.rate_bg_green);

					}

				} else if (li_g_status.get(position).equals("eq")) {
					// 'eq' rows use the same plain styling as a '--' value, whatever the rate
					// holds.
					txt_single_rate.setTextColor(Color.parseColor("#1e1e1e"));
					txt_single_rate
							.setBackgroundColor(Color.parseColor("#00000000"));

				}
			} else if (buy_value.toLowerCase().equals("false")
					&& sell_value.toLowerCase().equals("true")) {
				// Sell only mirrors the buy-only branch but reads the ask list, both for the
				// displayed rate and for the '--' check.
				lay_single_item.setVisibility(View.VISIBLE);

				lay_buy.setVisibility(View.GONE);
				lay_sell.setVisibility(View.GONE);
				txt_single_rate.setText(li_g_ask.get(position));

				txt_s_high.setText("H -" + li_g_high.get(position));
				txt_s_low.setText("L -" + li_g_low.get(position));

				if (li_g_status.get(position).equals("down")) {

					if (li_g_ask.get(position).equals("--")) {

						txt_single_rate.setTextColor(Color
								.parseColor("#1e1e1e"));
						txt_single_rate.setBackgroundColor(Color
								.parseColor("#00000000"));

					} else {
						txt_single_rate.setTextColor(Color
								.parseColor("#ffffff"));
						txt_single_rate
								.setBackgroundResource(R.drawable.rate_bg_red);

					}

				} else if (li_g_status.get(position).equals("up")) {

					if (li_g_ask.get(position).equals("--")) {
						txt_single_rate.setTextColor(Color
								.parseColor("#1e1e1e"));
						txt_single_rate.setBackgroundColor(Color
								.parseColor("#00000000"));
					} else {
						txt_single_rate.setTextColor(Color
								.parseColor("#ffffff"));
						txt_single_rate
								.setBackgroundResource(R.drawable.rate_bg_green);

					}

				} else if (li_g_status.get(position).equals("eq")) {
					txt_single_rate.setTextColor(Color.parseColor("#1e1e1e"));
					txt_single_rate
							.setBackgroundColor(Color.parseColor("#00000000"));

				}
			} else if (buy_value.toLowerCase().equals("true")
					&& sell_value.toLowerCase().equals("true")) {
				// Both flags true shows separate columns, with buy taken from bid and sell from
				// ask, and hides the single-rate area.
				lay_single_item.setVisibility(View.GONE);

				lay_buy.setVisibility(View.VISIBLE);
				lay_sell.setVisibility(View.VISIBLE);

				txt_sell.setText(li_g_ask.get(position));
				txt_buy.setText(li_g_bid.get(position));

				txt_high.setText("H -" + li_g_high.get(position));
				txt_low.setText("L -" + li_g_low.get(position));

				// Buy and sell share the row's status for direction but are checked for '--'
				// separately. For example, bid '--' and ask '1525' on an 'up' row give a plain buy
				// cell beside a rate_bg_green sell cell.
				if (li_g_status.get(position).equals("down")) {

					if (li_g_bid.get(position).equals("--")) {

						txt_buy.setTextColor(Color.parseColor("#1e1e1e"));
						txt_buy.setBackgroundColor(Color
								.parseColor("#00000000"));

					} else {
						txt_buy.setTextColor(Color.parseColor("#ffffff"));
						txt_buy.setBackgroundResource(R.drawable.rate_bg_red);

					}

					if (li_g_ask.get(position).equals("--")) {

						txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
						txt_sell.setBackgroundColor(Color
								.parseColor("#00000000"));

					} else {
						txt_sell.setTextColor(Color.parseColor("#ffffff"));
						txt_sell.setBackgroundResource(R.drawable.rate_bg_red);

					}
				} else if (li_g_status.get(position).equals("up")) {

					if (li_g_bid.get(position).equals("--")) {
						txt_buy.setTextColor(Color.parseColor("#1e1e1e"));
						txt_buy.setBackgroundColor(Color
								.parseColor("#00000000"));
					} else {
						txt_buy.setTextColor(Color.parseColor("#ffffff"));
						txt_buy.setBackgroundResource(R.drawable.rate_bg_green);

					}

					if (li_g_ask.get(position).equals("--")) {
						txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
						txt_sell.setBackgroundColor(Color
								.parseColor("#00000000"));
					} else {
						txt_sell.setTextColor(Color.parseColor("#ffffff"));
						txt_sell.setBackgroundResource(R.drawable.rate_bg_green);

					}
				} else if (li_g_status.get(position).equals("eq")) {
					txt_sell.setTextColor(Color.parseColor("#1e1e1e"));
					txt_sell.setBackgroundColor(Color.parseColor("#00000000"));

					txt_buy.setTextColor(Color.parseColor("#1e1e1e"));
					txt_buy.setBackgroundColor(Color.parseColor("#00000000"));

				}
			}
			return vi;
		}

	}
}
