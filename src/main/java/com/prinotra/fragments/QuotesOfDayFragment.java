/*
 * Shows the daily quote text and image and lets the user share that text through the host
 * activity. On view creation it first registers the device with the server if no submission flag
 * is stored, and only after a successful registration reply does it check the local quote store
 * and possibly fetch a new quote. When the stored quote is already current for today it is shown
 * from the database and no request is made. Both requests report back to the same onResponse,
 * which tells them apart by the service code given when each request was built. A fetched quote is
 * displayed and saved, so later views on the same day read it locally.
 */
package com.prinotra.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.activities.BaseActivity;
import com.prinotra.model.DeviceIdentityModel;
import com.prinotra.model.QuoteModel;
import com.prinotra.utils.AlertHelper;
import com.prinotra.utils.DbHandler;
import com.prinotra.utils.NetworkHelper;
import com.prinotra.utils.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Quote Of Day fragment
 */
public class QuotesOfDayFragment extends Fragment implements View.OnClickListener,
		Animation.AnimationListener, Response.Listener, Response.ErrorListener {
	/**
	 * Image view that loads the quote graphic from a URL through imgLoader.
	 */
	private NetworkImageView imgGraphic;
	private TextView lblQuoteOfDay;
	/**
	 * Slide-in animation applied to the share bar when the arguments ask for it open; this
	 * fragment is its listener, but every listener method is empty.
	 */
	private Animation anim;
	private Button mBtnWhatsapp, mBtnMessage, mBtnMail;
	private LinearLayout llshare;
	/**
	 * Preference store read for the push token and the device-registration flag; it is created in
	 * initData, so initData must run before any request is built.
	 */
	private PreferenceHelper mPrefHelper;
	/**
	 * Loader built on the shared request queue and the activity's image cache; both the
	 * stored-quote path and the network reply use it to fill imgGraphic.
	 */
	private ImageLoader imgLoader;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quoteday, null);
		// Views, preferences and the image loader must exist before the checks below, which read
		// mPrefHelper and write to the views.
		initData(view);
		// An empty flag means the device is not yet registered; the quote check is then deferred
		// to the registration reply instead of running here.
		if (mPrefHelper.getString(Values.BundleData.KEY_DEVICE_DATA_SUBMITTED)
				.length() == 0) {
			callDeviceDataService();
		} else 
			if(dateCheck()) {
			callService();
		}

		return view;
	}

	/**
	 * initialize the views used
	 */
	private void initData(View view) {
		mBtnWhatsapp = (Button) view.findViewById(R.id.btnWhatsapp);
		mBtnMessage = (Button) view.findViewById(R.id.btnMessage);
		mBtnMail = (Button) view.findViewById(R.id.btnMail);
		// All three share buttons route to onClick, which tells them apart by view id.
		mBtnWhatsapp.setOnClickListener(this);
		mBtnMessage.setOnClickListener(this);
		mBtnMail.setOnClickListener(this);
		llshare = (LinearLayout) view.findViewById(R.id.llshare);

		lblQuoteOfDay = (TextView) view.findViewById(R.id.lblQuoteOfDay);
		// Lets long quote text scroll inside the label.
		lblQuoteOfDay.setMovementMethod(new ScrollingMovementMethod());
		imgGraphic = (NetworkImageView) view.findViewById(R.id.imgGraphic);
		anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enter_from_right);
		anim.setAnimationListener(this);
		mPrefHelper = new PreferenceHelper(getActivity());

		// The cast requires the host activity to be a BaseActivity, which supplies the bitmap
		// cache.
		imgLoader = new ImageLoader(VollyRequest.getRequestQueue(getActivity()),
				((BaseActivity) getActivity()).getImageCache());
		// The share-click argument toggles between the share bar and the quote text: "Open" slides
		// the bar in and hides the text, "Close" does the reverse, and any other value leaves the
		// layout's default visibility.
		Bundle b = getArguments();
		if (b != null) {
			String shareClicked = b.getString(Values.BundleData.KEY_SHARECLICKED);
			Log.d(Values.Commons.KEY_LOG, "click is " + b.toString());
			if (shareClicked.equalsIgnoreCase("Open")) {
				llshare.setVisibility(View.VISIBLE);
				llshare.setAnimation(anim);
				lblQuoteOfDay.setVisibility(View.INVISIBLE);
			} else if (shareClicked.equalsIgnoreCase("Close")) {
				llshare.setVisibility(View.INVISIBLE);
				lblQuoteOfDay.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * called when device services are called
	 */
	private void callDeviceDataService() {
		String url;

		// The registration query carries the stored push token and a fixed OS name.
		List<NameValuePair> registerationList = new ArrayList<NameValuePair>();
		registerationList
				.add(new BasicNameValuePair(
						Values.WebServices.DeviceData.KEY_USER_DEVICE_TOKEN,
						mPrefHelper.getString(Values.Commons.KEY_GCM_ID)));
		registerationList.add(new BasicNameValuePair(
				Values.WebServices.DeviceData.KEY_USER_DEVICE_OS, "android"));
		// When offline only an alert is shown; the flag stays empty, so the next view creation
		// tries registration again.
		if (NetworkHelper.isOnline(getActivity())) {
			url = NetworkHelper.prepareParameterizedGetUrl(Values.BASE_URL
					+ Values.WebServices.DeviceData.KEY_SERVICE_URL,
					registerationList);

			// The KEY_DEVICE_DATA code is handed back to onResponse and onErrorResponse so this
			// reply can be told apart from the quote reply; the body is parsed into
			// DeviceIdentityModel.
			EntityRequest<DeviceIdentityModel> reqModel = new EntityRequest<DeviceIdentityModel>(
					Request.Method.GET, url, this, this,
					Values.ServiceCodes.KEY_DEVICE_DATA,
					DeviceIdentityModel.class);
			VollyRequest.getRequestQueue(getActivity()).add(reqModel);
			((BaseActivity) getActivity()).showProgressDialog();
			Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
		} else {
			AlertHelper
					.Alert(getActivity()
							.getResources()
							.getString(R.string.please_connect_to_internet),
							getActivity());
		}
	}

	// checks date and service code if hit service status
	private boolean dateCheck() {
		// Defaults to false, so a date that fails to parse returns false and the method neither
		// shows nor fetches a quote.
		boolean hitService = false;

		String lastQuoteDate;
		// The last entry of the returned list is taken as the most recent stored quote.
		List<QuoteModel> quoteGetList = DbHandler.getAllQuote();
		// An empty store always needs a fetch.
		if (quoteGetList.size() == 0) {
			Log.d(Values.Commons.KEY_LOG, "no data in database,hit service");
			hitService = true;

		} else {

			try {
				lastQuoteDate = quoteGetList.get(quoteGetList.size() - 1)
						.getQuote_date();
				Log.d(Values.Commons.KEY_LOG, "lastQuoteDate :: "
						+ lastQuoteDate);
				Calendar c = Calendar.getInstance();
				Date currentTime = c.getTime();
				Log.d(Values.Commons.KEY_LOG, "currentTime :: "
						+ currentTime.toString());

				// Formatting today and parsing it back drops the time of day, so both dates sit at
				// midnight and only calendar days are compared; a stored date one day before
				// today's string gives true, while the same day gives false even late in the
				// evening.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String currentDateString = formatter.format(currentTime);
				Log.d(Values.Commons.KEY_LOG, "currentDateString :: "
						+ currentDateString);
				Date currentCheck = formatter.parse(currentDateString);
				Date lastCheck = formatter.parse(lastQuoteDate);

				if (currentCheck.after(lastCheck)
						&& !currentCheck.equals(lastCheck)) {
					Log.d(Values.Commons.KEY_LOG,
							"currentCheck.after(lastCheck) true :: "
									+ currentCheck.after(lastCheck));
					hitService = true;
				} else {
					Log.d(Values.Commons.KEY_LOG,
							"currentCheck.after(lastCheck) false :: "
									+ currentCheck.after(lastCheck));
					// Same day, or a stored date later than today: the stored quote and its image
					// are shown and no request is made.
					lblQuoteOfDay.setText((quoteGetList.get(quoteGetList.size() - 1)
									.getQuote_content()));
					imgGraphic.setImageUrl(
							quoteGetList.get(quoteGetList.size() - 1)
									.getQuote_image(), imgLoader);
					hitService = false;
				}

			} catch (ParseException e) {

				e.printStackTrace();
			}

		}
		return hitService;
	}

	/**
	 * called when service is to be hit
	 */
	private void callService() {
		String url;
		// The quote request sends only the push token.
		List<NameValuePair> quoteList = new ArrayList<NameValuePair>();
		quoteList.add(new BasicNameValuePair(
				Values.WebServices.DailyQuote.KEY_USER_DEVICE_TOKEN,
				mPrefHelper.getString(Values.Commons.KEY_GCM_ID)));
		Log.d(Values.Commons.KEY_LOG, "in QUOETES FRAGMENT SERVICE HIT"
				+ mPrefHelper.getString(Values.Commons.KEY_GCM_ID));

		if (NetworkHelper.isOnline(getActivity())) {
			// With an empty token no request is built and the user sees the cannot-connect alert
			// instead.
			if (mPrefHelper.getString(Values.Commons.KEY_GCM_ID).length() > 0) {
				url = NetworkHelper.prepareParameterizedGetUrl(Values.BASE_URL
						+ Values.WebServices.DailyQuote.KEY_SERVICE_URL,
						quoteList);

				// Tagged with KEY_QUOTE so onResponse casts the result to QuoteModel.
				EntityRequest<QuoteModel> quoteModel = new EntityRequest<QuoteModel>(
						Request.Method.GET, url, this, this,
						Values.ServiceCodes.KEY_QUOTE, QuoteModel.class);
				((BaseActivity) getActivity()).showProgressDialog();
				VollyRequest.getRequestQueue(getActivity()).add(quoteModel);
				Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
			} else {
				AlertHelper
						.Alert(getActivity()
								.getResources()
								.getString(
										R.string.cannot_connect_to_server_try_again),
								getActivity());
			}
		} else {
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.please_connect_to_internet), getActivity());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The shared text is whatever the label shows now, whether it came from the store or from
		// the latest reply.
		String myText = lblQuoteOfDay.getText().toString();
		switch (v.getId()) {
		case R.id.btnWhatsapp:
			((BaseActivity) getActivity()).onClickWhatsApp(v, myText,
					getActivity());
			break;
		case R.id.btnMail:
			((BaseActivity) getActivity()).sendMail(myText, getActivity());

			break;
		case R.id.btnMessage:
			((BaseActivity) getActivity()).sendSMS(myText);
			break;
		default:
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.volley.Response.ErrorListener#onErrorResponse(com.android
	 * .volley.VolleyError, int)
	 */
	@Override
	public void onErrorResponse(VolleyError error, int type) {
		// Replies can arrive after the fragment is detached; with no activity there is nothing to
		// close or alert on, so the reply is dropped.
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		AlertHelper.Alert(getActivity().getResources().getString(
				R.string.cannot_connect_to_server_try_again), getActivity());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object,
	 * int)
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void onResponse(Object response, int type) {
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		Log.d(Values.Commons.KEY_LOG, "model result :: " + response);
		// The type code set when each request was built selects the model the reply is cast to.
		if (type == Values.ServiceCodes.KEY_QUOTE) {
			QuoteModel model = (QuoteModel) response;
			Log.d(Values.Commons.KEY_LOG, "model result :: " + model);
			// A null model closes the dialog but shows no alert.
			if (model != null) {
				// An expired model shows the subscription alert and leaves the current display
				// unchanged.
				if (!model.isExpired()) {
					if (model.getQuote_content() != null
							&& model.getQuote_content().length() > 0) {
						String quoteContent = model.getQuote_content();
						lblQuoteOfDay.setText(quoteContent);

						String quoteImgUrl = model.getQuote_image();
						imgGraphic.setImageUrl(quoteImgUrl, imgLoader);
						// Saving the quote lets dateCheck serve it from the store for the rest of
						// the day.
						DbHandler.addQuote(model);
					} else {
						AlertHelper
								.Alert(getActivity()
										.getResources()
										.getString(
												R.string.not_received_try_later_again),
										getActivity());
					}
				} else {
					AlertHelper
							.Alert(getActivity()
									.getResources()
									.getString(
											R.string.your_subscription_is_expired),
											getActivity());
				}

			}

		} else if (type == Values.ServiceCodes.KEY_DEVICE_DATA) {
			DeviceIdentityModel model = (DeviceIdentityModel) response;

			if (model != null) {
				// Only a result of "true", case ignored, stores the flag; any non-empty text
				// serves, since onCreateView checks only its length.
				if (model.getResult().equalsIgnoreCase("true")) {
					mPrefHelper.addString(
							Values.BundleData.KEY_DEVICE_DATA_SUBMITTED,
							"data submitted");
					// Registration succeeded, so the step onCreateView skipped is run now: show
					// today's stored quote or fetch a new one.
					if(dateCheck()==true)
					{
						callService();
					}
					
				} else {
					AlertHelper
							.Alert(getResources().getString(
									R.string.cannot_connect_to_server_try_again),
									getActivity());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.volley.Response.Listener#onResponseHeaders(java.util.Map,
	 * int)
	 */
	@Override
	public void onResponseHeaders(Map headers, int type) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart
	 * (android.view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd
	 * (android.view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(
	 * android.view.animation.Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
