/*
 * Holds one advertisement that Gson decodes from the ads_image and duration JSON keys, with plain
 * getters and setters. Both values stay strings, so callers must parse duration before any numeric
 * use.
 */
package com.prinotra.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

public class AdvertisingModel implements WebResponse<AdvertisingModel> {

    @SerializedName("ads_image")
    public String ads_image;
    @SerializedName("duration")
    public String duration;

    public String getAds_image() {
        return ads_image;
    }

    public void setAds_image(String ads_image) {
        this.ads_image = ads_image;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns 0 for every pair, so advertisements have no ordering among themselves.
     */
    @Override
    public int compareTo(AdvertisingModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
