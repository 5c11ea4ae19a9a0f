/*
 * Constants shared by the activities, helpers and tests: the web service base address, preference
 * keys, bundle extra names, request codes and, for each web service, its path and query parameter
 * names. The tests reach the service as BASE_URL followed by such a path and query, for example
 * subscription with device_token and purchase_date.
 */
package com.prinotra;

/**
 * Keys and addresses shared across the app.
 */
public class Values {

	/**
	 * The web service. Points at this machine, where the stand-in in stubs/ listens.
	 */
	public static final String BASE_URL = "http://localhost:8089/";

	/**
	 * Keys stored through PreferenceHelper: App writes KEY_LANGUAGE, SplashScreenActivity writes
	 * KEY_GCM_ID, and MoreQuotesTest reads KEY_PURCHASE_EXPIRY_DATE. KEY_LOG is the tag used in
	 * Log calls.
	 */
	public static class Commons {
		public static final String KEY_LOG = "PrinoTra";
		public static final String KEY_LANGUAGE = "language";
		public static final String KEY_GCM_ID = "gcm_id";
		public static final String KEY_PURCHASE_EXPIRY_DATE = "purchase_expiry_date";
		public static final String KEY_IN_APP_BILLING = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}

	public static class BundleData {
		public static final String KEY_SHARECLICKED = "share_clicked";
		public static final String KEY_MESSAGE = "message";
		public static final String KEY_IMAGE_URL = "image_url";
		public static final String KEY_MESSAGE_DISPLAY = "message_display";
		public static final String KEY_IMAGE_URL_DISPLAY = "image_url_display";
		/**
		 * Also kept as a preference. QuoteOfDayTest sets it to mark device data as already sent,
		 * and expects it to stay empty after a start without a GCM id.
		 */
		public static final String KEY_DEVICE_DATA_SUBMITTED = "device_data_submitted";
	}

	/**
	 * Request types handed back with each web service response.
	 */
	public static class ServiceCodes {
		/**
		 * Each code is distinct, and there is one for each web service class below.
		 */
		public static final int KEY_DEVICE_DATA = 1;
		public static final int KEY_QUOTE = 2;
		public static final int KEY_ADVERTISEMENT = 3;
		public static final int KEY_NOTIFICATION = 4;
		public static final int KEY_SUBCRIPTION = 5;
	}

	/**
	 * For each service, KEY_SERVICE_URL is the path after BASE_URL and the other keys are the
	 * query parameter names it takes. Advertising takes none, and prepareParameterizedGetUrl
	 * returns a url unchanged when it gets no parameter list.
	 */
	public static class WebServices {

		public static class DeviceData {
			public static final String KEY_SERVICE_URL = "device_data";
			public static final String KEY_USER_DEVICE_TOKEN = "device_token";
			public static final String KEY_USER_DEVICE_OS = "device_os";
		}

		public static class DailyQuote {
			public static final String KEY_SERVICE_URL = "daily_quote";
			public static final String KEY_USER_DEVICE_TOKEN = "device_token";
		}

		public static class Advertising {
			public static final String KEY_SERVICE_URL = "advertising";
		}

		public static class NotificationStatus {
			public static final String KEY_SERVICE_URL = "notification_status";
			public static final String KEY_USER_DEVICE_TOKEN = "device_token";
			public static final String KEY_USER_STATUS = "status";
		}

		/**
		 * QuoteOfDayTest calls this path directly with device_token and purchase_date to make a
		 * device's subscription expired.
		 */
		public static class Subscription {
			public static final String KEY_SERVICE_URL = "subscription";
			public static final String KEY_USER_DEVICE_TOKEN = "device_token";
			public static final String KEY_USER_PURCHASE_DATE = "purchase_date";
			public static final String KEY_USER_PURCHASE_TOKEN = "purchase_token";
		}
	}
}
