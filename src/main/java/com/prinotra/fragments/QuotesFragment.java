/*
 * Loads every stored quote from the local database and lists it through QuoteAdapter, which shows
 * the list in reverse order. Tapping a row opens ShareActivity with that quote's text and image
 * URL. The click handler reverses the index the same way the adapter does, so the quote shared is
 * the one shown.
 */
package com.prinotra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.activities.BaseActivity;
import com.prinotra.activities.ShareActivity;
import com.prinotra.adapter.QuoteAdapter;
import com.prinotra.model.QuoteModel;
import com.prinotra.utils.DbHandler;

import java.util.ArrayList;

public class QuotesFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView mLstQuotes;
	private ArrayList<QuoteModel> mListQuote;
	private ImageLoader imgLoader;
	private QuoteAdapter mQuoteadapter;

	public QuotesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quote, null);
		initData(view);
		return view;
	}

	private void initData(View view) {
		mLstQuotes = (ListView) view.findViewById(R.id.lstQuotes);
		// The database result is expected to be an ArrayList and not null.
		mListQuote = (ArrayList<QuoteModel>) DbHandler.getAllQuote();
		Log.d(Values.Commons.KEY_LOG, "size--------" + mListQuote.size());
		// The host activity must be a BaseActivity for its image cache; the loader is handed to
		// the adapter for row images.
		imgLoader = new ImageLoader(VollyRequest.getRequestQueue(getActivity()),
				((BaseActivity) getActivity()).getImageCache());
		// The adapter keeps a reference to mListQuote, so the rows and onItemClick read the same
		// list.
		mQuoteadapter = new QuoteAdapter(getActivity(), mListQuote, imgLoader);
		mLstQuotes.setAdapter(mQuoteadapter);
		mLstQuotes.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(Values.Commons.KEY_LOG, "on item click called");
		String message,image;
		// Must match QuoteAdapter's reversed index: with 3 quotes, position 0 reads index 2. A
		// different mapping would share a quote other than the one tapped.
		message = mListQuote.get(mListQuote.size()-1-position).getQuote_content();
		image = mListQuote.get(mListQuote.size()-1-position).getQuote_image();
		// The message, a fixed "Close" value and the image URL travel as extras under keys from
		// Values.BundleData.
		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra(Values.BundleData.KEY_MESSAGE, message);
		intent.putExtra(Values.BundleData.KEY_SHARECLICKED,"Close");
		intent.putExtra(Values.BundleData.KEY_IMAGE_URL,image);
		startActivity(intent);
	}
}
