package com.prinotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.inappbilling.utils.IabHelper;
import com.prinotra.inappbilling.utils.IabResult;
import com.prinotra.inappbilling.utils.Inventory;
import com.prinotra.inappbilling.utils.Purchase;
import com.prinotra.model.SubscriptionModel;
import com.prinotra.utils.AlertHelper;
import com.prinotra.utils.Methods;
import com.prinotra.utils.NetworkHelper;
import com.prinotra.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subscription screen: sets up in-app billing, checks whether the "love_quotes" subscription is
 * owned and, after a purchase, reports it to the web service and saves the returned expiry date.
 */
public class MoreQuotesActivity extends BaseActivity implements Response.Listener<Object>, Response.ErrorListener{

	private PreferenceHelper mPrefHelper;
			
	// The helper object
	IabHelper mHelper;
	// Does the user have the quotes subscription?
	boolean mSubscribedToQuotes = false;
	// How many Quotes do we have
	int mQuotesCount           =  0;
	
	// SKU of the quotes subscription
	static final String SKU_QUOTES                          = "love_quotes";
	/**
	 * Quote count granted while subscribed.
	 */
	static  final int MAX_DAYS                              = 30;
		
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST =10001;
	
	String base64EncodedPublicKey=Values.Commons.KEY_IN_APP_BILLING;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morequotes);

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(Values.Commons.KEY_LOG, "Creating IAB helper.");
		mPrefHelper = new PreferenceHelper(this);
		
		mHelper = new IabHelper(this, base64EncodedPublicKey);
	
		mHelper.enableDebugLogging(false);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(Values.Commons.KEY_LOG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(Values.Commons.KEY_LOG, "Setup finished.");
				
				// On failure complain() shows an alert and no inventory query is made, so
				// mSubscribedToQuotes stays false.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;
				
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(Values.Commons.KEY_LOG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
				
			}
		});
	}
				
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(Values.Commons.KEY_LOG, "Query inventory finished.");
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;
			
			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			
			Log.d(Values.Commons.KEY_LOG, "Query inventory was successful.");
			// Do we have the subscription?
			Purchase infiniteGasPurchase = inventory.getPurchase(SKU_QUOTES);
			
			// A purchase counts only if its developer payload matches this device's unique id, so
			// a subscription bought on another device reads as not owned here. The button is not
			// updated on this path.
			mSubscribedToQuotes = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
			Log.d(Values.Commons.KEY_LOG, "User " + (mSubscribedToQuotes ? "HAS" : "DOES NOT HAVE") + " quotes subscription.");
			if (mSubscribedToQuotes) mQuotesCount = MAX_DAYS;
		} 
	};
	
	/* 
	 * Verifies the developer payload of a purchase. The payload has to match the one sent with the purchase flow.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		// Matches the payload passed to launchPurchaseFlow in onSubscribeButtonClicked; both sides
		// must use the same id.
		return payload != null && payload.equals(Methods.getUniqueId(this));
	}
	
	// Callback for when a subscription purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(Values.Commons.KEY_LOG, "Purchase finished: " + result + ", purchase: " + purchase);
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;
			
			// Is it a failure?
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}
			
			Log.d(Values.Commons.KEY_LOG, "Purchase successful.");
			
			// Check which subscription was purchased
			if (purchase.getSku().equals(SKU_QUOTES)) {
				Log.d(Values.Commons.KEY_LOG, "Love Quotes subscription purchased.");
				AlertHelper.Alert(getResources().getString(R.string.thank_you_for_subscribing), MoreQuotesActivity.this);
				mSubscribedToQuotes          = true;
				mQuotesCount                 = MAX_DAYS;
				updateUi();
				// The purchase time in milliseconds is formatted as a yyyy-MM-dd date in the
				// device's default time zone.
				long purchaseTime = purchase.getPurchaseTime();
				String token = purchase.getToken();
				Date date = new Date(purchaseTime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String stringDate = sdf.format(date);
				
				// The local subscribed state is set before the server call, so it remains even if
				// the request fails or the device is offline.
				callService(stringDate, token);
			}
			
		}		
	};
	
	/* User clicked the subscribe button */
	public void onSubscribeButtonClicked(View arg0) {
		// mHelper can be null after onDestroy, and subscriptionsSupported depends on setup having
		// finished.
		if(!mHelper.subscriptionsSupported()){
			complain("Subscriptions not supported on your device yet. Sorry!");
			return;
		}
		
		String payload = Methods.getUniqueId(this);
		Log.d(Values.Commons.KEY_LOG, "Launching purchase flow for Love Quotes gas subscription.");
		mHelper.launchPurchaseFlow(this, SKU_QUOTES, IabHelper.ITEM_TYPE_SUBS, RC_REQUEST, mPurchaseFinishedListener, payload);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(Values.Commons.KEY_LOG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if(mHelper != null){
			// With a null helper the result is neither handled nor passed to super.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(Values.Commons.KEY_LOG, "onActivityResult handled by IABUtil.");
			}
		}
	}
	
	/* Disables the subscribe button once the user is subscribed */
	public void updateUi(){
		Log.d(Values.Commons.KEY_LOG,"Update UI called.");
		
		findViewById(R.id.clickButton).setEnabled(!mSubscribedToQuotes);
	}
	
	// Avoid memory leaks.
	@Override
	public void onDestroy() {
		super .onDestroy();
		
		Log.d(Values.Commons.KEY_LOG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
	
	/**
	 * The user always sees the same generic billing alert; the detailed message only goes to the
	 * log.
	 */
	void complain(String message) {
		Log.e(Values.Commons.KEY_LOG, "**** PrinoTra Error: " + message);
		AlertHelper.Alert(getResources().getString(R.string.problem_setting_up_in_app_billing), MoreQuotesActivity.this);
	}
	
	private void callService(String purchaseDate, String purchaseToken) {
		
		List<NameValuePair> subscriptionList = new ArrayList<NameValuePair>();
		subscriptionList.add(new BasicNameValuePair(Values.WebServices.Subscription.KEY_USER_DEVICE_TOKEN, mPrefHelper.getString(Values.Commons.KEY_GCM_ID)));
		subscriptionList.add(new BasicNameValuePair(Values.WebServices.Subscription.KEY_USER_PURCHASE_DATE, purchaseDate));
		subscriptionList.add(new BasicNameValuePair(Values.WebServices.Subscription.KEY_USER_PURCHASE_TOKEN, purchaseToken));
		
		// Parameters go into a GET query string; offline, an alert is shown and the purchase is
		// not reported.
		if (NetworkHelper.isOnline(this)) {
			String url = NetworkHelper.prepareParameterizedGetUrl(Values.BASE_URL + Values.WebServices.Subscription.KEY_SERVICE_URL,
			        subscriptionList);
			
			EntityRequest<SubscriptionModel> reqModel = new EntityRequest<SubscriptionModel>(Method.GET, url,
			        MoreQuotesActivity.this, MoreQuotesActivity.this, Values.ServiceCodes.KEY_SUBCRIPTION, SubscriptionModel.class);
			VollyRequest.getRequestQueue(this).add(reqModel);
			// The dialog is shown after enqueueing; both onResponse and onErrorResponse close it.
			showProgressDialog();
			Log.d(Values.Commons.KEY_LOG, "added in queue :: " + url);
		} else
			AlertHelper.Alert(getResources().getString(R.string.please_connect_to_internet), MoreQuotesActivity.this);
	}


	@Override
    public void onErrorResponse(VolleyError error, int reqType) {
		closeProgressDialog();
    }

	@Override
    public void onResponse(Object volleyResult, int reqType) {
		closeProgressDialog();
		Log.d(Values.Commons.KEY_LOG, "model result :: " + volleyResult);
		if(reqType == Values.ServiceCodes.KEY_SUBCRIPTION){
			SubscriptionModel model = (SubscriptionModel) volleyResult;
			Log.d(Values.Commons.KEY_LOG, "model result :: " + model);
			// Throws if getSuccess() is null. The expiry date is only stored when the server
			// answers "true".
			if (model != null && model.getSuccess().equalsIgnoreCase("true")) {
				mPrefHelper.addString(Values.Commons.KEY_PURCHASE_EXPIRY_DATE, model.getExpire_date());
			}
			
		}
    }

	@Override
    public void onResponseHeaders(@SuppressWarnings("rawtypes") Map header, int reqType) {
	    
    }
	
}
