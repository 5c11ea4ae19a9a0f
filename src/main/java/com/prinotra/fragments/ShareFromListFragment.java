/*
 * Shows a quote's text and image passed in through the fragment arguments and offers share buttons
 * for it. Unlike the daily-quote screen it sends no requests of its own; it only builds an image
 * loader to fetch the graphic by URL. The share buttons hand the label text to the host activity,
 * which must be a BaseActivity.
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bdigital.prinotra.R;
import com.prinotra.Values;
import com.prinotra.VollyRequest;
import com.prinotra.activities.BaseActivity;

public class ShareFromListFragment extends Fragment implements
		Animation.AnimationListener, View.OnClickListener {
	/**
	 * Each share button routes to onClick, which picks the share method by view id.
	 */
	private Button mBtnMail, mBtnMessage, mBtnWhatsapp;

	private TextView lblQuoteOfDay;
	private NetworkImageView imgGraphic;
	/**
	 * Slide-in animation for the share bar; this fragment listens but does nothing on its events.
	 */
	private Animation anim;
	private LinearLayout llshare;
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
		View view = inflater.inflate(R.layout.fragment_sharefromlist, null);
		initData(view);

		return view;
	}

	/**
	 * initialize data for fragment
	 * 
	 * @param view
	 */
	private void initData(View view) {
		mBtnWhatsapp = (Button) view.findViewById(R.id.btnWhatsapp);
		mBtnMessage = (Button) view.findViewById(R.id.btnMessage);
		mBtnMail = (Button) view.findViewById(R.id.btnMail);
		mBtnWhatsapp.setOnClickListener(this);
		mBtnMessage.setOnClickListener(this);
		mBtnMail.setOnClickListener(this);
		llshare = (LinearLayout) view.findViewById(R.id.llshare);

		lblQuoteOfDay = (TextView) view.findViewById(R.id.lblQuoteOfDay);

		lblQuoteOfDay.setMovementMethod(new ScrollingMovementMethod());
		imgGraphic = (NetworkImageView) view.findViewById(R.id.imgGraphic);
		anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.enter_from_right);
		anim.setAnimationListener(this);
		 // Uses the shared request queue and the host activity's image cache, so the activity must
		 // be a BaseActivity.
		 imgLoader = new ImageLoader(
	                VollyRequest.getRequestQueue(getActivity()), ((BaseActivity)getActivity()).getImageCache());
		Bundle b = getArguments();
		if (b != null) {
			// Text and image URL come from the arguments; with no arguments the label and image
			// keep their layout defaults.
			lblQuoteOfDay.setText(b.getString(Values.BundleData.KEY_MESSAGE_DISPLAY));
			String quoteImgUrl = b.getString(Values.BundleData.KEY_IMAGE_URL_DISPLAY);
			 imgGraphic.setImageUrl(quoteImgUrl,imgLoader);
			String shareClicked = b.getString(Values.BundleData.KEY_SHARECLICKED);
			Log.d(Values.Commons.KEY_LOG, "click is " + b.toString());
			// A missing share-click argument leaves visibility as laid out; "Open" slides in the
			// share bar and hides the text, "Close" shows the text and hides the bar.
			if (shareClicked != null) {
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

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationStart(android
	 * .view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
	 * .view.animation.Animation)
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Shares the text now in the label, which is the argument text set in initData.
		String myText = lblQuoteOfDay.getText().toString();
		switch (v.getId()) {
		case R.id.btnWhatsapp:
			((BaseActivity) getActivity()).onClickWhatsApp(v, myText, getActivity());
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

}
