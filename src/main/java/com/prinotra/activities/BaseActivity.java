/*
 * Shared base for the app's activities. fragmentTransaction swaps fragments into a container,
 * using R.id.flContent by default. The share helpers fire intents for WhatsApp, SMS and email.
 * Each activity instance also holds one progress dialog and a lazily built ImageCache. Subclasses
 * call showProgressDialog before async work and closeProgressDialog when it ends, and
 * getImageCache builds the cache on first use.
 */
package com.prinotra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.bdigital.prinotra.R;
import com.prinotra.cache.ImageCache;
import com.prinotra.utils.Methods;

/**
 * Base activity. This activity holds common functionality across all activities, especially sharing, progress dialog and image cache handling.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Values for fragTransactionType; any other value matches no case, so nothing is added or
	 * replaced but the empty transaction is still committed.
	 */
	public static final int ADD_FRAGMENT	= 0;
	public static final int REPLACE_FRAGMENT	= 1;
	private ProgressDialog	mProgressDialog;
	private ImageCache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * A containerViewId of 0 means the default R.id.flContent container. A non-null bundle becomes
	 * the fragment's arguments before the commit. A back stack entry is added only on the replace
	 * path.
	 */
	public void fragmentTransaction(int containerViewId, int fragTransactionType, Fragment fragment, boolean isAddToBackStack,
	        int transitionStyle, Bundle bundle) {

		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		if (bundle != null)
			fragment.setArguments(bundle);

		switch (fragTransactionType) {
			case ADD_FRAGMENT:
				if (containerViewId == 0) {
					trans.add(R.id.flContent, fragment);
				} else {
					trans.add(containerViewId, fragment);
				}
				break;
			case REPLACE_FRAGMENT:
				if (containerViewId == 0) {
					trans.replace(R.id.flContent, fragment);
				} else {
					trans.replace(containerViewId, fragment);
				}
				if (isAddToBackStack)
					trans.addToBackStack(null);
				break;
		}
		trans.commit();
	}

	public void onClickWhatsApp(View view, String myText, Context ctx) {
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");

		// WhatsApp is targeted only when its package is installed; otherwise a long toast asks the
		// user to install it and no intent is started.
		if (Methods.isPackageExists("com.whatsapp", ctx)) {
			waIntent.setPackage("com.whatsapp");
			waIntent.putExtra(Intent.EXTRA_TEXT, myText);
			startActivity(Intent.createChooser(waIntent, ctx.getResources().getString(R.string.share_with)));
		} else
			Toast.makeText(ctx, ctx.getResources().getString(R.string.install_whatsapp_to_share), Toast.LENGTH_LONG).show();

	}

	public void sendSMS(String myText) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", myText);
		it.setType("vnd.android-dir/mms-sms");
		startActivity(it);

	}

	public void sendMail(String myText, Context ctx) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("plain/text");
		// The later setType replaces the earlier one, so the intent goes out as message/rfc822
		// with an empty recipient list and an empty subject.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, myText);
		startActivity(Intent.createChooser(emailIntent, ctx.getResources().getString(R.string.send_quote)));
	}

	public void closeProgressDialog() {
		// Dismisses only a dialog that is showing, then clears the reference so the next
		// showProgressDialog creates a fresh one.
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void showProgressDialog() {
		// Indeterminate and non-cancelable, so the dialog stays up until closeProgressDialog runs.
		mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait), true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	public void createImageCache() {
        if (mCache == null) {
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumb");
            // Passes 0.25f as the memory cache size percent for the "thumb" cache. The disk cache
            // is initialised right after the instance is obtained, and the null check limits
            // creation to once per activity.
            cacheParams.setMemCacheSizePercent(0.25f);
            mCache = ImageCache.getInstance(getSupportFragmentManager(), cacheParams);
            mCache.initDiskCache();
        }
    }
	
	public ImageCache getImageCache(){
		if(mCache == null)
			createImageCache();
		
		return mCache;
	}

}
