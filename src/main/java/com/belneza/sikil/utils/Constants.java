/*
 * Holds app-wide constant values: card type codes, ids for contact and social-link fields, intent
 * extra and broadcast keys, request codes, password length bounds, chat date formats and web page
 * selectors.
 */
package com.belneza.sikil.utils;

import android.os.Environment;

public class Constants {

    /**
     * Card type codes 0 to 2 are the preset kinds; custom cards use 3.
     */
    public static final int CARD_TYPE_PERSONAL = 0;
    public static final int CARD_TYPE_SOCIAL = 1;
    public static final int CARD_TYPE_BUSINESS = 2;

    public static final int CARD_TYPE_CUSTOM = 3;

    /**
     * Field ids run from 1 to 17 with no gaps or repeats, and the business job title comes last at
     * 17, after the link ids.
     */
    public static final int ID_PHONE = 1;
    public static final int ID_HOME_PHONE = 2;
    public static final int ID_EMAIL = 3;
    public static final int ID_ADDRESS = 4;
    public static final int ID_BUSINESS_EMAIL = 5;
    public static final int ID_BUSINESS_OFFICE = 6;
    public static final int ID_BUSINESS_PHONE = 7;
    public static final int ID_BUSINESS_FAX = 8;

    public static final int ID_YOUTUBE_LINK = 9;
    public static final int ID_FACEBOOK_LINK = 10;
    public static final int ID_GOOGLE_PLUS_LINK = 11;
    public static final int ID_TWITTER_LINK = 12;
    public static final int ID_INSTAGRAM_LINK = 13;
    public static final int ID_TUMBLR_LINK = 14;
    public static final int ID_SNAPCHAT_LINK = 15;
    public static final int ID_FLICKR_LINK = 16;
    public static final int ID_BUSINESS_JOB_TITLE = 17;

    /**
     * Keys for Intent extras; the sender and the receiver must use the same constant for a value
     * to be found.
     */
    public static final String INTENT_EXTRAS_CARD = "card";
    public static final String INTENT_EXTRAS_CARD_TYPE = "cardType";
    public static final String INTENT_EXTRAS_CONTACT_ID = "contactId";
    public static final String INTENT_EXTRAS_CONTACT_NAME = "contactName";

    public static final String INTENT_EXTRAS_DAY = "day";
    public static final String INTENT_EXTRAS_MONTH = "month";
    public static final String INTENT_EXTRAS_YEAR = "year";

    public static final String INTENT_EXTRAS_URL = "url";

    public static final String INTENT_EXTRAS_FROM_CHAT = "fromChat";
    public static final String INTENT_EXTRAS_MSG_NOTIFICATION = "fromMsgNotification";

    public static final String INTENT_EXTRAS_USERS_LIST = "usersList";
    public static final String INTENT_EXTRAS_USER_MESSAGE = "userMessage";
    public static final String INTENT_BROADCAST_USER_MSG = "broadcastUserMsg";
    public static final String INTENT_BROADCAST_UPDATE_BADGES = "broadcastUpdateBadges";
    public static final String INTENT_EXTRAS_RECEIVED_CARD_PUSH = "fromReceivedCardsPush";
    /**
     * Prefix that turns an absolute path, such as the photo folder below, into a file URI string.
     */
    public static final String LOCAL_FILE_PREFIX = "file://";
    /**
     * Computed once when the class loads, from the external storage root at that moment; the
     * trailing slash lets a file name be appended directly.
     */
    public static final String LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS = Environment.getExternalStorageDirectory() + "/Sikil/User/Photos/";

    /**
     * Request codes 1888, 1, 12 and 1388 are all distinct, so a result or permission callback can
     * tell which request it answers.
     */
    public static final int CAMERA_REQUEST = 1888;
    public static final int GALLERY_REQUEST = 1;
    public static final int READ_WRITE_PERMISSION_REQUEST = 12;
    public static final int LOCATION_SERVICES_REQUEST = 1388;

    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MAX_PASSWORD_LENGTH = 16;

    public static final String CHAT_DATE_FORMAT = "dd MMM yyyy";
    /**
     * In date-format pattern letters, hh is the 12-hour clock and aa the AM or PM marker.
     */
    public static final String CHAT_TIME_FORMAT = "hh:mm aa";
    public static final int CHAT_TYPE_TEXT_MESSAGE = 0;
    /**
     * Count of messages read at a time from the local store: the newest on opening a chat, then
     * each page of earlier ones.
     */
    public static final int MESSAGES_LIMIT_FOR_LOCAL_DATABASE = 30;

    public static final int ACTION_REPORT_USER = 1;
    public static final int ACTION_UNBLOCK_USER = 2;

    public static final String INTENT_EXTRAS_ACTION = "action";

    /**
     * Selectors 0 to 2 for which web page to show.
     */
    public static final int WEBVIEW_TERMS_AND_CONDITIONS = 0;
    public static final int WEBVIEW_PRIVACY_POLICY = 1;
    public static final int WEBVIEW_ABOUT_US = 2;
}
