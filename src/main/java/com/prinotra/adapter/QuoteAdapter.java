/*
 * Shows quote models in a list in reverse order, so the last element of the list is shown first.
 * Each row layout holds two alternative blocks of text and image, and the position's parity picks
 * which one is visible, so neighbouring rows alternate in style. Images load through Volley's
 * NetworkImageView using the ImageLoader passed in. Row views are reused by keeping a ViewHolder
 * in each view's tag.
 */
package com.prinotra.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.model.QuoteModel;

import java.util.ArrayList;

public class QuoteAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only the reference is stored, so getCount and every row read the caller's list as it is when
	 * they run.
	 */
	private ArrayList<QuoteModel> quoteList;
	private ImageLoader imgLoader;
	/**
	 * Shared across getView calls and reassigned at the start of each call, before any binding
	 * uses it.
	 */
	private ViewHolder holder;

	public QuoteAdapter(Context ctx, ArrayList<QuoteModel> mListQuote,
			ImageLoader loader) {
		this.context = ctx;
		this.quoteList = mListQuote;
		this.imgLoader = loader;
	}

	@Override
	public int getCount() {
		return quoteList.size();
	}

	@Override
	public Object getItem(int position) {
		// Maps a list position to the reversed index: with 5 quotes, position 0 reads index 4 and
		// position 4 reads index 0.
		return quoteList.get(quoteList.size() - position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated and its child views looked up only when the list has no recycled view
		// to offer.
		if (convertView == null) {
			LayoutInflater layout = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.d(Values.Commons.KEY_LOG, "values is ::: "
					+ getItemViewType(position));
			convertView = layout.inflate(R.layout.row_quotes, null);
			holder = new ViewHolder();
			// Initialise row one
			holder.llRow1 = (LinearLayout) convertView.findViewById(R.id.llrow1);
			holder.lblQuoteRow1 = (TextView) convertView
					.findViewById(R.id.lblQuoteRow1);
			holder.imgQuoteRow1 = (NetworkImageView) convertView
					.findViewById(R.id.imgQuoteRow1);

			// Initialise row two
			holder.llRow2 = (LinearLayout) convertView.findViewById(R.id.llrow2);
			holder.lblQuoteRow2 = (TextView) convertView
					.findViewById(R.id.lblQuoteRow2);
			holder.imgQuoteRow2 = (NetworkImageView) convertView
					.findViewById(R.id.imgQuoteRow2);

			convertView.setTag(holder);
		} else {
			// A recycled view carries the holder it was tagged with when it was inflated, so the
			// lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Even positions (0, 2, …) use the first block and odd positions use the second. Both
		// visibilities are set on every call because a recycled view may arrive with either block
		// showing, and GONE keeps the hidden block from taking space.
		if (position % 2 == 0) {
			holder.llRow1.setVisibility(View.VISIBLE);
			holder.llRow2.setVisibility(View.GONE);

			// Uses the same reversed index as getItem, so the row matches the item at this
			// position.
			holder.lblQuoteRow1
					.setText(quoteList.get(quoteList.size() - position - 1)
							.getQuote_content());
			holder.imgQuoteRow1.setImageUrl(
					quoteList.get(quoteList.size() - position - 1)
							.getQuote_image(), imgLoader);
		} else {
			holder.llRow1.setVisibility(View.GONE);
			holder.llRow2.setVisibility(View.VISIBLE);

			holder.lblQuoteRow2
					.setText(quoteList.get(quoteList.size() - position - 1)
							.getQuote_content());
			holder.imgQuoteRow2
					.setImageUrl(
							quoteList.get(quoteList.size() - position - 1)
									.getQuote_image(), imgLoader);
		}

		return convertView;
	}

	static class ViewHolder {
		private LinearLayout llRow1, llRow2;
		private NetworkImageView imgQuoteRow1, imgQuoteRow2;
		private TextView lblQuoteRow1, lblQuoteRow2;
	}
}
