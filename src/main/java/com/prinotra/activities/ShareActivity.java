/*
 * Shows one message in ShareFromListFragment inside R.id.flShare. The message and image URL from
 * the launching intent are copied into mBundle under the display keys and passed as the fragment's
 * arguments. Each share-icon tap rebuilds the fragment with the same bundle, alternating "Open"
 * and "Close" under KEY_SHARECLICKED.
 */
package com.prinotra.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.fragments.ShareFromListFragment;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView	mImgShare;
	private ImageView	mImgMoreQuotes;
	private TextView	mLblHeading;
	/**
	 * One bundle is reused for every fragment this activity creates, so any key put into it stays
	 * there for later transactions.
	 */
	private Bundle mBundle;
	boolean	 shareDisplayed	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super .onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		initData();
		String message = getIntent().getStringExtra(Values.BundleData.KEY_MESSAGE);
		String imgUrl = getIntent().getStringExtra(Values.BundleData.KEY_IMAGE_URL);
		mBundle = new Bundle();
		mBundle.putString(Values.BundleData.KEY_MESSAGE_DISPLAY, message);
		mBundle.putString(Values.BundleData.KEY_IMAGE_URL_DISPLAY, imgUrl);
		mLblHeading.setText(getResources().getString(R.string.love_messages));
		fragmentTransaction(R.id.flShare, REPLACE_FRAGMENT, new ShareFromListFragment(), false, 0, mBundle);
	}

	private void initData() {
		mImgMoreQuotes = (ImageView) findViewById(R.id.imgMoreQuotes);
		mImgShare = (ImageView) findViewById(R.id.imgShare);
		mLblHeading = (TextView) findViewById(R.id.lblHeading);
		mImgMoreQuotes.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgShare:
				// The first tap sends "Open" and sets the flag; the next sends "Close" and clears
				// it. Three taps give Open, Close, Open.
				if (!shareDisplayed) {
					mBundle.putString(Values.BundleData.KEY_SHARECLICKED, "Open");
					shareDisplayed = true;
				} else {
					shareDisplayed = false;
					mBundle.putString(Values.BundleData.KEY_SHARECLICKED, "Close");
				}
				// The message and image URL are read again from the intent before each rebuild, so
				// the new fragment always gets the launching values.
				mBundle.putString(Values.BundleData.KEY_MESSAGE_DISPLAY, getIntent().getStringExtra(Values.BundleData.KEY_MESSAGE));
				mBundle.putString(Values.BundleData.KEY_IMAGE_URL_DISPLAY, getIntent().getStringExtra(Values.BundleData.KEY_IMAGE_URL));
				fragmentTransaction(R.id.flShare, REPLACE_FRAGMENT, new ShareFromListFragment(), false, 0, mBundle);
				break;
		}

	}

}
