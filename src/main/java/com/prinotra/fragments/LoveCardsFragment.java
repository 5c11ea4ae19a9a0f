/*
 * Shows an advertising slideshow and lets the user pick a country and then an operator, which
 * together fix an SMS short code and message body. The advertising URLs come from a Volley request
 * started when the view is created, and onResponse turns them into ViewFlipper pages. Each country
 * selection rebuilds the operator spinner. Each operator selection sets the code pair that the
 * button sends. Every spinner ends with a hint entry, so nothing real is selected at the start.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityArrayRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.activities.BaseActivity;
import com.prinotra.adapter.CustomSpinnerAdapter;
import com.prinotra.model.AdvertisingModel;
import com.prinotra.utils.AlertHelper;
import com.prinotra.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * The fragment is its own click, Volley and spinner listener; callbacks are told apart by view id
 * or by the service type code.
 */
public class LoveCardsFragment extends Fragment implements View.OnClickListener,
		Response.Listener, Response.ErrorListener, AdapterView.OnItemSelectedListener {
	private ImageLoader imgLoader;
	private TextView lblLoveCardText;
	private Button btnLoveCard;
	/**
	 * Image URLs from the advertising response, one flipper page each.
	 */
	public ArrayList<String> mThumbIds;
	public ViewFlipper flipper;
	private Spinner mSpnCountry;
	private Spinner mSpnOperator;
	/**
	 * Position in the country spinner: 0 to 4 are the real entries and 5 is the hint. It selects
	 * both the operator list and the short code branch.
	 */
	private int mSelectedCountryVal;
	private String mSelectedCountry;
	private String mSelectedOperator;
	private int mSelectedOperatorVal;
	private CustomSpinnerAdapter adapterCountry;
	private CustomSpinnerAdapter adapterOperator;
	/**
	 * Stays null until an operator selection sets it together with mSubCommand; the button sends
	 * whatever pair was set last.
	 */
	private String mShortCode;
	private String mSubCommand;

	public LoveCardsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lovecards, null);
		// initData must run first, because the spinner setup uses the spinners it looks up, and
		// the later slideshow needs its flipper and image loader.
		initData(view);
		callService();
		createAndInitSpinner();
		return view;
	}

	/* Initialize all objects */
	private void initData(View view) {
		lblLoveCardText = (TextView) view.findViewById(R.id.lblLoveCardText);
		btnLoveCard = (Button) view.findViewById(R.id.btnLoveCard);
		flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		btnLoveCard.setOnClickListener(this);
		mThumbIds = new ArrayList<String>();
		// The cast requires the host activity to be a BaseActivity, which supplies the image
		// cache; the request queue is the shared one from VollyRequest.
		imgLoader = new ImageLoader(VollyRequest.getRequestQueue(getActivity()),
				((BaseActivity) getActivity()).getImageCache());
		mSpnCountry = (Spinner) view.findViewById(R.id.spnCountry);
		mSpnOperator = (Spinner) view.findViewById(R.id.spnOperator);
		mSpnCountry.setPrompt("Select Country");
		mSpnOperator.setPrompt("Select Operator");
		// Both spinners share this listener, and onItemSelected branches on the parent's id.
		mSpnCountry.setOnItemSelectedListener(this);
		mSpnOperator.setOnItemSelectedListener(this);
	}

	/* Create and initialize the country spinner adapter; the last entry is the hint */
	private void createAndInitSpinner() {
		adapterCountry = new CustomSpinnerAdapter(getActivity(),
				R.layout.spinner_layout);
		adapterCountry
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterCountry.add(getActivity().getString(R.string.kuwait));
		adapterCountry.add(getActivity().getString(R.string.qatar));
		adapterCountry.add(getActivity().getString(R.string.jordan));
		adapterCountry.add(getActivity().getString(R.string.iraq));
		adapterCountry.add(getActivity().getString(R.string.bahrain));
		adapterCountry.add(getActivity().getString(R.string.country));
		mSpnCountry.setAdapter(adapterCountry);
		// The adapter's count leaves out the hint at the end, so selecting the count shows the
		// hint and no real country is picked until the user chooses one.
		mSpnCountry.setSelection(adapterCountry.getCount());
	}

	/* Calling service using volley to get the advertisement images for the slideshow */
	private void callService() {
		// When offline, only an alert is shown and no request is queued, so the slideshow stays
		// empty.
		if (NetworkHelper.isOnline(getActivity())) {
			String url = NetworkHelper
					.prepareParameterizedGetUrl(Values.BASE_URL
							+ Values.WebServices.Advertising.KEY_SERVICE_URL,
							null);
			// The request parses the reply into an AdvertisingModel array and tags both callbacks
			// with the advertisement code, which onResponse checks.
			EntityArrayRequest<AdvertisingModel> adModel = new EntityArrayRequest<AdvertisingModel>(
					Request.Method.GET, url, this, this,
					Values.ServiceCodes.KEY_ADVERTISEMENT,
					AdvertisingModel[].class);
			((BaseActivity) getActivity()).showProgressDialog();
			// The progress dialog opened just before this is closed in onResponse or
			// onErrorResponse.
			VollyRequest.getRequestQueue(getActivity()).add(adModel);
			Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
		} else {
			AlertHelper
					.Alert(getActivity().getResources().getString(
							R.string.please_connect_to_internet),
							getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLoveCard:
			Log.d(Values.Commons.KEY_LOG, "load love cards");
			sendSMS(mShortCode, mSubCommand);
			break;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int type) {
		// A reply can arrive after the fragment has left its activity; it is then dropped without
		// touching the UI.
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		AlertHelper.Alert(getActivity().getResources().getString(
				R.string.cannot_connect_to_server_try_again), getActivity());
	}

	@Override
	public void onResponse(Object response, int type) {
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		Log.d(Values.Commons.KEY_LOG, "model result :: " + response);
		// Other type codes are ignored once the dialog has been closed.
		if (type == Values.ServiceCodes.KEY_ADVERTISEMENT) {
			AdvertisingModel[] model = ((AdvertisingModel[]) response);
			if (model != null) {
				Log.d(Values.Commons.KEY_LOG, "model SIZE :: " + model.length);
				for (int i = 0; i < model.length; i++) {
					Log.d(Values.Commons.KEY_LOG, "ad model ::: "
							+ model[i].getAds_image());
					// URLs are appended to whatever the list already holds, and the flipper is
					// then rebuilt from the whole list.
					mThumbIds.add(model[i].getAds_image());
				}
				Log.d(Values.Commons.KEY_LOG, "mThumbIds SIZE :: "
						+ mThumbIds.size());
				playSlideShow();
			}
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int type) {
	}

	private void playSlideShow() {
		// Old pages are cleared before the rebuild, and the 1000 ms interval shows each image for
		// one second.
		flipper.removeAllViews();
		flipper.setAutoStart(true);
		flipper.setFlipInterval(1000);
		flipper.startFlipping();
		for (int i = 0; i < mThumbIds.size(); i++) {
			// Each URL gets a view that fills the flipper and is stretched with FIT_XY; the loader
			// fetches the image asynchronously.
			NetworkImageView imgSlideShow = new NetworkImageView(getActivity());
			imgSlideShow.setImageUrl(mThumbIds.get(i), imgLoader);
			LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imgSlideShow.setScaleType(ImageView.ScaleType.FIT_XY);
			imgSlideShow.setLayoutParams(lparam);
			flipper.addView(imgSlideShow);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.spnCountry:
			mSelectedCountry = mSpnCountry.getItemAtPosition(position)
					.toString();
			mSelectedCountryVal = position;
			// A fresh adapter is built on every country selection, including the initial hint, so
			// operators from the previous country are discarded.
			adapterOperator = new CustomSpinnerAdapter(getActivity(),
					R.layout.spinner_layout);
			adapterOperator
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Each real country index adds its own operators, and the hint index 5 matches no
			// case. For example, index 2 adds three operators, then the hint lands at position 3.
			switch (mSelectedCountryVal) {
			case 0:
				adapterOperator.add(getActivity().getString(R.string.zain));
				adapterOperator
						.add(getActivity().getString(R.string.wataniya));
				break;
			case 1:
				adapterOperator.add(getActivity().getString(R.string.ooredoo));
				break;
			case 2:
				adapterOperator.add(getActivity().getString(R.string.zain));
				adapterOperator.add(getActivity().getString(R.string.umniah));
				adapterOperator.add(getActivity().getString(R.string.orange));
				break;
			case 3:
				adapterOperator.add(getActivity().getString(R.string.zain));
				break;
			case 4:
				adapterOperator.add(getActivity().getString(R.string.batelco));
				break;
			}
			// As in the country list, the hint goes last so the spinner can be set to it by count.
			adapterOperator.add(getActivity().getString(R.string.operator));
			mSpnOperator.setAdapter(adapterOperator);
			// Selecting the count shows the operator hint, so no real operator is picked until the
			// user chooses one.
			mSpnOperator.setSelection(adapterOperator.getCount());
			// The country adapter counts 5 entries and the hint sits at position 5, so only a real
			// country shows the operator spinner.
			if (position != adapterCountry.getCount()) {
				mSpnOperator.setVisibility(View.VISIBLE);
			}
			Log.d(Values.Commons.KEY_LOG, "mSelectedCountry :: "
					+ mSelectedCountry);
			break;

		case R.id.spnOperator:
			mSelectedOperator = mSpnOperator.getItemAtPosition(position)
					.toString();
			mSelectedOperatorVal = position;
			Log.d(Values.Commons.KEY_LOG, "mSelectedOperator :: "
					+ mSelectedOperator);
			// The pair is chosen by country index first and then by operator position. Countries
			// with a single operator ignore the operator position. For example, country 2 with
			// operator 1 takes the middle branch of that country.
			if (mSelectedCountryVal == 0) { // kuwait
				if (mSelectedOperatorVal == 0) { // zain
					mShortCode = "96668";
					mSubCommand = "2";
				} else {
					mShortCode = "1680";
					mSubCommand = "1";
				}
			} else if (mSelectedCountryVal == 1) { // qatar
				mShortCode = "92869";
				mSubCommand = "1";
			} else if (mSelectedCountryVal == 2) { // jordan
				if (mSelectedOperatorVal == 0) { // zain
					mShortCode = "91402";
					mSubCommand = "1";
				} else if (mSelectedOperatorVal == 1) { // umniah
					mShortCode = "98127";
					mSubCommand = "1";
				} else { // orange
					mShortCode = "90534";
					mSubCommand = "1";
				}
			} else if (mSelectedCountryVal == 3) {// iraq
				mShortCode = "2735";
				mSubCommand = "2";
			} else if (mSelectedCountryVal == 4) { // bahrain
				mShortCode = "93175";
				mSubCommand = "1";
			}
			break;
		}
	}
	/**
	 * Opens the SMS composer with the address and body filled in from the extras; the user still
	 * sends the message.
	 */
	private void sendSMS(String shortCode, String subCommand) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.putExtra("address", shortCode);
			it.putExtra("sms_body", subCommand);
			it.setType("vnd.android-dir/mms-sms");
			startActivity(it);
			
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
