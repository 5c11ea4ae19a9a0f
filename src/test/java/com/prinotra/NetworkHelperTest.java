/*
 * Pins the query encoding of prepareParameterizedGetUrl. A space becomes '+', '&' and '=' are
 * percent-encoded, and a non-ASCII letter becomes its UTF-8 bytes. A null list leaves the url
 * unchanged.
 */
package com.prinotra;

import static org.junit.Assert.assertEquals;

import com.prinotra.utils.NetworkHelper;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class NetworkHelperTest {

	@Test
	public void queryIsEncodedAndAMissingListKeepsTheUrl() {
		assertEquals("http://h/s?device_token=a+b%26c%3D&status=%D9%84",
				NetworkHelper.prepareParameterizedGetUrl("http://h/s", Arrays.<NameValuePair>asList(
						new BasicNameValuePair("device_token", "a b&c="), new BasicNameValuePair("status", "ل"))));
		assertEquals("http://h/advertising", NetworkHelper.prepareParameterizedGetUrl("http://h/advertising", null));
	}
}
