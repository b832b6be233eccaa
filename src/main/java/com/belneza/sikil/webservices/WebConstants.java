package com.belneza.sikil.webservices;

/**
 * Class to define all the Constants for webservices
 */

public class WebConstants {
    public static final int STATUS_CODE_OK = 200;
    public static final int RETROFIT_SUCCESS = 1;

    /**
     * Must end with "/", because the resize URLs below and RestClient's "api/" are appended to it
     * directly. The system property sikil.base_url, when set, replaces this default, e.g. with
     * the address of the server stand-in in stubs/server.
     */
    public static final String ACTION_BASE_URL = System.getProperty("sikil.base_url", "https://api.cardshare.example/app/public/");

    public static final String ACTION_IMAGE_RESIZE = ACTION_BASE_URL + "resize/";
    public static final String ACTION_IMAGE_BLUR_RESIZE = ACTION_BASE_URL + "blur-resize/";

    // The pages that WebViewFragment shows when its caller gives no url
    public static final String ACTION_TERMS_AND_CONDITIONS = ACTION_BASE_URL + "terms-and-conditions";
    public static final String ACTION_PRIVACY_POLICY = ACTION_BASE_URL + "privacy-policy";
    public static final String ACTION_ABOUT_US = ACTION_BASE_URL + "about-us";

    /**
     * These values are the server's field names. Changing one renames that field in every request
     * that uses it.
     */
    public static final String PARAM_ACCESS_TOKEN = "access_token";

    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";

    public static final String PARAM_FIRST_NAME = "firstname";
    public static final String PARAM_LAST_NAME = "lastname";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_DOB = "dob";
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_PROFILE_PIC = "profile_pic";
    public static final String PARAM_DESIGNATION = "designation";
}
