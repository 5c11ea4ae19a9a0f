/*
 * Settings screen with two image toggles, one for push notifications and one for the app language.
 * The notification toggle sends the requested state to the server and flips the local flag and
 * image only after a successful reply, so the shown state follows the server's answer. The
 * language toggle applies the new locale, saves it, tells the host activity through
 * LangChangerInterface and redraws the labels and notification image in the new language. The host
 * activity must implement LangChangerInterface and extend BaseActivity, since it is cast to both.
 */
package com.prinotra.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.bdigital.prinotra.R;
import com.prinotra.App;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.activities.BaseActivity;
import com.prinotra.model.NotificationStatusModel;
import com.prinotra.utils.AlertHelper;
import com.prinotra.utils.NetworkHelper;
import com.prinotra.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingsFragment extends Fragment implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {
	/**
	 * The notification image's drawable encodes both the notification state and the current
	 * language.
	 */
	private ImageView mImgNotification, mImgLanguage;
	private PreferenceHelper prefHelper;
	/**
	 * Starts as true for each new fragment instance and changes only on a successful notification
	 * reply; it is not read from preferences.
	 */
	private boolean notificationOn = true;
	private TextView lblLanguage, lblNotification;
	/**
	 * Host activity, set in onAttach and called by langchange.
	 */
	private LangChangerInterface langInterface;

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
		View view = inflater.inflate(R.layout.fragment_settings, null);
		initData(view);
		return view;
	}

	/**
	 * initial data for fragment
	 * 
	 * @param view
	 */
	private void initData(View view) {
		mImgNotification = (ImageView) view.findViewById(R.id.imgNotification);
		mImgLanguage = (ImageView) view.findViewById(R.id.imgLanguage);
		mImgNotification.setOnClickListener(this);
		mImgLanguage.setOnClickListener(this);
		lblLanguage = (TextView) view.findViewById(R.id.lblLanguage);
		lblNotification = (TextView) view.findViewById(R.id.lblNotification);

		prefHelper = new PreferenceHelper(getActivity());
		// Any stored language other than exactly "en" shows the Arabic flag image.
		if (prefHelper.getString(Values.Commons.KEY_LANGUAGE).equals("en")) {
			mImgLanguage.setImageResource(R.drawable.language_english);
			Log.d(Values.Commons.KEY_LOG, "image set of eng :: "
					+ prefHelper.getString(Values.Commons.KEY_LANGUAGE));
		} else {
			mImgLanguage.setImageResource(R.drawable.language_ksa);
			Log.d(Values.Commons.KEY_LOG, "image set of ar :: "
					+ prefHelper.getString(Values.Commons.KEY_LANGUAGE));
		}
		// Draws the notification image for the initial flag in the stored language.
		setNotification(prefHelper.getString(Values.Commons.KEY_LANGUAGE));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgNotification:
			String status;
			// The status sent is the opposite of the current state: "1" asks to turn notifications
			// on when they are off, "0" asks to turn them off.
			if (!notificationOn) {
				status = "1";
			} else {
				status = "0";
			}
			// Nothing changes locally here; notificationOn and the image flip only when onResponse
			// gets a success result.
			callService(status, notificationOn);

			break;
		case R.id.imgLanguage:
			String lang;
			// Flips between "en" and "ar"; any stored value other than "en" switches to English.
			if (prefHelper.getString(Values.Commons.KEY_LANGUAGE).equals("en")) {
				mImgLanguage.setImageResource(R.drawable.language_ksa);
				lang = "ar";
			} else {
				mImgLanguage.setImageResource(R.drawable.language_english);
				lang = "en";
			}
			Log.d(Values.Commons.KEY_LOG, "lang is :: " + lang);
			langchange(lang);

			break;

		default:
			break;
		}
	}

	/**
	 * changes the language
	 * 
	 * @param lang
	 */
	public void langchange(String lang) {

		// The locale is applied before the labels are reloaded so getResources returns strings in
		// the new language.
		App.getInstance().localization(lang);
		prefHelper.addString(Values.Commons.KEY_LANGUAGE, lang);
		// Lets the host activity refresh its own views for the new language.
		langInterface.onLangChanged(lang);
		lblNotification.setText(getResources()
				.getString(R.string.notifications));
		lblLanguage.setText(getResources().getString(R.string.language));

		setNotification(lang);
	}

	/**
	 * Picks one of four drawables from the language and the flag; a language other than "en" or
	 * "ar" leaves the image unchanged.
	 */
	private void setNotification(String lang) {
		if (lang.equals("en") && notificationOn == true) {
			mImgNotification
					.setImageResource(R.drawable.notification_on_button_english);
		} else if (lang.equals("en") && notificationOn == false) {
			mImgNotification
					.setImageResource(R.drawable.notification_off_button_english);
		} else if (lang.equals("ar") && notificationOn == true) {
			mImgNotification
					.setImageResource(R.drawable.notification_on_button);
		} else if (lang.equals("ar") && notificationOn == false) {
			mImgNotification
					.setImageResource(R.drawable.notification_off_button);
		}
	}

	/**
	 * hits service for notification change
	 */
	public void callService(String status, boolean notificationOn) {
		String url;
		// The query sends the push token and the requested status.
		List<NameValuePair> notificationList = new ArrayList<NameValuePair>();
		notificationList
				.add(new BasicNameValuePair(
						Values.WebServices.NotificationStatus.KEY_USER_DEVICE_TOKEN,
						prefHelper.getString(Values.Commons.KEY_GCM_ID)));
		notificationList.add(new BasicNameValuePair(
				Values.WebServices.NotificationStatus.KEY_USER_STATUS, status));
		if (NetworkHelper.isOnline(getActivity())) {

			url = NetworkHelper.prepareParameterizedGetUrl(Values.BASE_URL
					+ Values.WebServices.NotificationStatus.KEY_SERVICE_URL,
					notificationList);

			// Tagged with KEY_NOTIFICATION, which onResponse checks before casting.
			EntityRequest<NotificationStatusModel> notifyModel = new EntityRequest<NotificationStatusModel>(
					Request.Method.GET, url, this, this,
					Values.ServiceCodes.KEY_NOTIFICATION,
					NotificationStatusModel.class);

			Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
			((BaseActivity) getActivity()).showProgressDialog();

			VollyRequest.getRequestQueue(getActivity()).add(notifyModel);
			Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
		} else {
			AlertHelper
					.Alert(getActivity()
							.getResources()
							.getString(R.string.please_connect_to_internet),
							getActivity());
		}
	}

	/**
	 * Implemented by the host activity to react to a language switch.
	 */
	public interface LangChangerInterface {

		/**
		 * Handle lang changes
		 * 
		 * @param lang
		 */
		public void onLangChanged(String lang);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement LangChangerInterface.
		langInterface = (LangChangerInterface) activity;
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
		// Replies arriving after detach are dropped, since there is no activity to show a dialog
		// on.
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		AlertHelper.Alert(getActivity().getResources().getString(
				R.string.app_name), getActivity().getResources().getString(
				R.string.notification_settings_try_later), getActivity());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object,
	 * int)
	 */
	@Override
	public void onResponse(Object response, int type) {
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).closeProgressDialog();
		String message = "";
		Log.d(Values.Commons.KEY_LOG, "model result :: " + response);
		if (type == Values.ServiceCodes.KEY_NOTIFICATION) {
			NotificationStatusModel model = (NotificationStatusModel) response;
			Log.d(Values.Commons.KEY_LOG, "model result :: " + model);
			if (model != null) {
				// On success the flag is flipped, the on or off drawable for the current language
				// is set, and the message names the new state.
				if (model.getResult().equalsIgnoreCase("success")) {
					if (!notificationOn) {
						message = getActivity().getResources().getString(
								R.string.notifications_are_set_on);
						if (prefHelper.getString(Values.Commons.KEY_LANGUAGE)
								.equals("en")) {
							mImgNotification
									.setImageResource(R.drawable.notification_on_button_english);
						} else {
							mImgNotification
									.setImageResource(R.drawable.notification_on_button);
						}
						notificationOn = true;

					} else {
						message = getActivity().getResources().getString(
								R.string.notifications_are_set_off);

						if (prefHelper.getString(Values.Commons.KEY_LANGUAGE)
								.equals("en")) {
							mImgNotification
									.setImageResource(R.drawable.notification_off_button_english);
						} else {
							mImgNotification
									.setImageResource(R.drawable.notification_off_button);
						}
						notificationOn = false;

					}
				}
			} else {
				// A null model gets the try-later message.
				message = getActivity().getResources().getString(
						R.string.notification_settings_try_later);
			}
			// The alert is shown for every reply of this type, using whatever message was set
			// above.
			AlertHelper.Alert(getActivity().getResources().getString(
					R.string.app_name), message, getActivity());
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
}
