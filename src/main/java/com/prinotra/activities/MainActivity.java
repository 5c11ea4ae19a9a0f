/*
 * Hosts the tab bar. Each tap swaps a fragment into R.id.flContent through
 * BaseActivity.fragmentTransaction with no back stack entry, repaints the three tab drawables so
 * at most one shows its selected image, sets the heading and toggles the share and settings icons.
 * The share icon is visible only on the quote of the day tab, where shareDisplayed decides whether
 * the next tap sends "Open" or "Close". Language changes reported through LangChangerInterface
 * refresh the labels and the more-quotes icon from the stored language preference.
 */
package com.prinotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.fragments.LoveCardsFragment;
import com.prinotra.fragments.QuotesFragment;
import com.prinotra.fragments.QuotesOfDayFragment;
import com.prinotra.fragments.SettingsFragment;
import com.prinotra.inappbilling.utils.IabHelper;
import com.prinotra.utils.PreferenceHelper;

/**
 * Main activity. Its buttons switch the content fragments.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, SettingsFragment.LangChangerInterface {

	private Button			mBtnQuotes;
	private ImageView		mImgShare;
	private ImageView		mImgMoreQuotes;
	private ImageView		mImgSettingsUp;
	private Button			mBtnQuoteOfDay;
	private Button			mBtnLoveCards;
	private TextView		mLblHeading;
	/**
	 * Share toggle state; false means the next share tap sends "Open".
	 */
	boolean					shareDisplayed	= false;
	private PreferenceHelper	mPrefHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView. initData must come before the tab
		// setup below, because the view fields stay null until it binds them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initData();
		mBtnQuoteOfDay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quote_of_the_day_button_selected, 0, 0);
		mLblHeading.setText(getResources().getString(R.string.quote_of_the_day));
		// Start state: the quote of the day tab is selected and its fragment loaded, matching what
		// the btnQuoteOfDay case of onClick does.
		fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new QuotesOfDayFragment(), false, 0, null);
	}

	private void initData(){
		mImgMoreQuotes = (ImageView) findViewById(R.id.imgMoreQuotes);
		mImgShare = (ImageView) findViewById(R.id.imgShare);
		mBtnQuotes = (Button) findViewById(R.id.btnQuotes);
		mBtnQuoteOfDay = (Button) findViewById(R.id.btnQuoteOfDay);
		mBtnLoveCards = (Button) findViewById(R.id.btnLoveCards);
		mImgSettingsUp = (ImageView) findViewById(R.id.imgSettingsUp);

		mImgMoreQuotes.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mBtnQuotes.setOnClickListener(this);
		mBtnQuoteOfDay.setOnClickListener(this);
		mBtnLoveCards.setOnClickListener(this);
		mImgSettingsUp.setOnClickListener(this);

		mLblHeading = (TextView) findViewById(R.id.lblHeading);

		mPrefHelper = new PreferenceHelper(this);
		// Only the exact value "en" selects the English more-quotes icon; any other stored
		// language gets the default icon.
		if(mPrefHelper.getString(Values.Commons.KEY_LANGUAGE).equals("en"))
			mImgMoreQuotes.setImageResource(R.drawable.more_quotes_icon_english);
		else
			mImgMoreQuotes.setImageResource(R.drawable.more_quotes_icon);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgMoreQuotes:
				// Hides the share icon and shows the settings icon before opening
				// MoreQuotesActivity, leaving the tab drawables and the current fragment as they
				// were.
				mImgShare.setVisibility(View.GONE);
				mImgSettingsUp.setVisibility(View.VISIBLE);
				
				Intent intentMoreQuotes = new Intent(this,MoreQuotesActivity.class);
				startActivity(intentMoreQuotes);
				break;
			case R.id.imgShare:
				Log.d(Values.Commons.KEY_LOG, "shareDisplayed ::: " + shareDisplayed);
				
				// Each tap swaps in a new QuotesOfDayFragment and alternates the flag, giving
				// "Open" first and "Close" next. The quote of the day tab resets it.
				if (!shareDisplayed) {
					Bundle bundle = new Bundle();
					bundle.putString(Values.BundleData.KEY_SHARECLICKED, "Open");
					fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new QuotesOfDayFragment(), false, 0, bundle);
					shareDisplayed = true;
				} else {
					shareDisplayed = false;
					Bundle bundle = new Bundle();
					bundle.putString(Values.BundleData.KEY_SHARECLICKED, "Close");
					fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new QuotesOfDayFragment(), false, 0, bundle);
				}
				break;
			case R.id.imgSettingsUp:
				// Settings has no tab of its own, so all three tabs are drawn unselected.
				mBtnQuotes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quotes_button, 0, 0);
				mBtnQuoteOfDay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quote_of_the_day_button, 0, 0);
				mBtnLoveCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_card_button, 0, 0);
				setButtonText();
				mImgShare.setVisibility(View.GONE);
				mImgSettingsUp.setVisibility(View.VISIBLE);
				mLblHeading.setText(getResources().getString(R.string.settings));
				fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new SettingsFragment(), false, 0, null);
				break;
			case R.id.btnQuotes:
				mBtnQuotes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quotes_button_selected, 0, 0);
				mBtnQuoteOfDay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quote_of_the_day_button, 0, 0);
				mBtnLoveCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_card_button, 0, 0);
				setButtonText();
				mImgShare.setVisibility(View.GONE);
				mImgSettingsUp.setVisibility(View.VISIBLE);
				mLblHeading.setText(getResources().getString(R.string.love_messages));
				fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new QuotesFragment(), false, 0, null);
				break;
			case R.id.btnQuoteOfDay:
				mBtnQuotes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quotes_button, 0, 0);
				mBtnQuoteOfDay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quote_of_the_day_button_selected, 0, 0);
				mBtnLoveCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_card_button, 0, 0);
				setButtonText();
				// Only this tab shows the share icon. Resetting shareDisplayed here means the
				// first share tap after returning sends "Open". For example, tap share (sends
				// Open, flag true), tap this tab (flag false), then tap share again: it sends
				// Open, not Close.
				mImgShare.setVisibility(View.VISIBLE);
				mImgSettingsUp.setVisibility(View.GONE);
				shareDisplayed = false;
				mLblHeading.setText(getResources().getString(R.string.quote_of_the_day));
				fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new QuotesOfDayFragment(), false, 0, null);
				break;
			case R.id.btnLoveCards:
				mBtnQuotes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quotes_button, 0, 0);
				mBtnQuoteOfDay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.quote_of_the_day_button, 0, 0);
				mBtnLoveCards.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.love_card_button_selected, 0, 0);
				setButtonText();
				mImgShare.setVisibility(View.GONE);
				mImgSettingsUp.setVisibility(View.VISIBLE);
				mLblHeading.setText(getResources().getString(R.string.love_cards));
				fragmentTransaction(R.id.flContent, REPLACE_FRAGMENT, new LoveCardsFragment(), false, 0, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Reloads the three labels from resources, so after a language change they show the strings
	 * for the current resource configuration.
	 */
	public void setButtonText() {
		mBtnQuotes.setText(getResources().getString(R.string.quotes));
		mBtnQuoteOfDay.setText(getResources().getString(R.string.quote_of_the_day));
		mBtnLoveCards.setText(getResources().getString(R.string.love_cards));
	}

	@Override
	public void onLangChanged(String lang) {
		setButtonText();
		mLblHeading.setText(getResources().getString(R.string.settings));
		if(mPrefHelper.getString(Values.Commons.KEY_LANGUAGE).equals("en"))
			mImgMoreQuotes.setImageResource(R.drawable.more_quotes_icon_english);
		else
			mImgMoreQuotes.setImageResource(R.drawable.more_quotes_icon);
	}
	
	
	private IabHelper mHelper;
	private String base64EncodedPublicKey = Values.Commons.KEY_IN_APP_BILLING;

	// Does the user have the quotes subscription?
	boolean			                  mSubscribedToQuotes = false;
	
	// SKU of the quotes subscription
	static final String SKU_QUOTES = "love_quotes";
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST =10001;

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(Values.Commons.KEY_LOG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	
}
