/*
 * Stores the signed-in user's session and app flags in a private preferences file: the push
 * registration id and whether it was delivered, login state, access token, user id, the profile as
 * Gson JSON, chat state, badge counts and tutorial values. saveUserProfile is the only method here
 * that sets the login flag and access token. It also updates the in-memory token in
 * ApplicationGlobal, which reads both back at application start. Getters fall back to empty
 * strings, false, zero or null when a key has never been written, except getAppFirst.
 */
package com.belneza.sikil.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.webservices.pojos.UserProfile;
import com.google.gson.Gson;

public class UserPrefsManager {

    public static final String PREFS_FILENAME = "SikilUsers";
    public static final String PREFS_REG_ID = "regId";
    public static final String PREFS_APP_FIRST = "app_first";
    public static final int PREFS_MODE = Context.MODE_PRIVATE;
    private static final String PREFS_UNREAD_MSGS_COUNT = "unreadMsgsCount";
    private static final String PREFS_IN_PERSONAL_CHAT = "inPersonalChat";
    private static final String PREFS_IN_PERSONAL_CHAT_CONTACT_ID = "inPersonalChatContactId";
    private static final String PREFS_RECEIVED_CARDS_COUNT = "recCardsCount";
    //Tutorials preference key
    private final static String PREFS_CHATS_TUTS = "prefschatstuts";
    private final static String PREFS_EXPLORE_TUTS = "prefsexlporetuts";
    private final static String PREFS_SEND_CARD_TUTS = "prefssendcardtuts";
    private final static String PREFS_CREATE_TUTS = "prefscreatetuts";
    public static final String PREFS_ACCESS_TOKEN = "accessToken";
    public static final String PREFS_USER_ID = "userId";
    public static final String PREFS_USER_PROFILE = "userProfile";
    public static final String PREFS_IS_LOGINED = "isLogined";
    public static final String PREFS_IS_FIRST_TIME = "isFirstTime";
    public static final String PREFS_REG_ID_DELIVERED = "regidDelivered";
    private final SharedPreferences mSharedPreferences;
    /**
     * Created once and reused; every setter ends with apply(), so its value is readable in memory
     * straight away while the disk write finishes in the background.
     */
    private SharedPreferences.Editor mEditor;

    public UserPrefsManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_FILENAME, PREFS_MODE);
        mEditor = mSharedPreferences.edit();
    }

    public void clearUserPrefs() {
        // Wipes every key in this file, so getIsLogined reads false afterwards, but leaves the
        // static token in ApplicationGlobal unchanged.
        mEditor.clear();
        mEditor.apply();
    }

    public String getRegId() {
        return mSharedPreferences.getString(PREFS_REG_ID, "");
    }

    public void saveRegId(String regId) {
        mEditor.putString(PREFS_REG_ID, regId);
        mEditor.apply();
    }

    public boolean getRegIdDelivered() {
        return mSharedPreferences.getBoolean(PREFS_REG_ID_DELIVERED, false);
    }

    public void setRegIdDelivered(boolean isRegIdDelivered) {
        mEditor.putBoolean(PREFS_REG_ID_DELIVERED, isRegIdDelivered);
        mEditor.apply();
    }

    public String getAccessToken() {
        return mSharedPreferences.getString(PREFS_ACCESS_TOKEN, "");
    }

    public boolean getIsFirstTime() {
        return mSharedPreferences.getBoolean(PREFS_IS_FIRST_TIME, false);
    }

    public void setIsFirstTime(boolean isFirstTime) {
        mEditor.putBoolean(PREFS_IS_FIRST_TIME, isFirstTime);
        mEditor.apply();
    }

    /**
     * Defaults to true, unlike the other flags, so it reads true until setAppFirst(false) is stored
     * under "app_first".
     */
    public boolean getAppFirst() {
        return mSharedPreferences.getBoolean(PREFS_APP_FIRST,true);
    }

    public void setAppFirst(boolean isAppFirst) {
        mEditor.putBoolean(PREFS_APP_FIRST, isAppFirst);
        mEditor.apply();
    }

    public boolean getIsLogined() {
        return mSharedPreferences.getBoolean(PREFS_IS_LOGINED, false);
    }

    public void saveUserProfile(UserProfile userProfile, String accessToken, boolean isNewlyRegistered) {
        // A null profile stores nothing and leaves the in-memory token untouched.
        if (userProfile != null) {
            // The running process sees the new token at once, independent of the asynchronous disk
            // write below.
            ApplicationGlobal.setAccessToken(accessToken);
            mEditor.putBoolean(PREFS_IS_LOGINED, true);

            // This only ever sets the first-time flag to true; for a returning user any existing
            // value is kept.
            if (isNewlyRegistered) {
                mEditor.putBoolean(PREFS_IS_FIRST_TIME, true);
            }

            mEditor.putString(PREFS_ACCESS_TOKEN, accessToken);
            mEditor.putString(PREFS_USER_ID, userProfile.getId());
            mEditor.putString(PREFS_USER_PROFILE, new Gson().toJson(userProfile));
            // All keys above go out in one apply, so the login flag, token, id and profile are
            // written together.
            mEditor.apply();
        }
    }

    /**
     * Replaces only the stored profile JSON; the login flag, token and user id stay as
     * saveUserProfile left them, and null input is ignored.
     */
    public void updateUserProfile(UserProfile userProfile) {
        if (userProfile != null) {
            mEditor.putString(PREFS_USER_PROFILE, new Gson().toJson(userProfile));
            mEditor.apply();
        }
    }

    public UserProfile getUserProfile() {
        // Returns null if no profile has been saved, because the empty default parses to null.
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_USER_PROFILE, ""), UserProfile.class);
    }

    public String getUserId() {
        return mSharedPreferences.getString(PREFS_USER_ID, "");
    }

    public boolean getInPersonalChat() {
        return mSharedPreferences.getBoolean(PREFS_IN_PERSONAL_CHAT, false);
    }

    /**
     * status is a boxed Boolean that putBoolean unboxes, so passing null throws a
     * NullPointerException.
     */
    public void saveInPersonalChat(Boolean status) {
        mEditor.putBoolean(PREFS_IN_PERSONAL_CHAT, status);
        mEditor.apply();
    }

    public int getInPersonalChatContactId() {
        // Reads 0 until a contact id has been saved.
        return mSharedPreferences.getInt(PREFS_IN_PERSONAL_CHAT_CONTACT_ID, 0);
    }

    public void saveInPersonalChatContactId(int contactId) {
        mEditor.putInt(PREFS_IN_PERSONAL_CHAT_CONTACT_ID, contactId);
        mEditor.apply();
    }

    public int getRecCardsCount() {
        return mSharedPreferences.getInt(PREFS_RECEIVED_CARDS_COUNT, 0);
    }

    public void setRecCardsCount(int count) {
        mEditor.putInt(PREFS_RECEIVED_CARDS_COUNT, count);
        mEditor.apply();
    }

    public int getUnreadMsgsCount() {
        return mSharedPreferences.getInt(PREFS_UNREAD_MSGS_COUNT, 0);
    }

    public void setUnreadMsgsCount(int count) {
        mEditor.putInt(PREFS_UNREAD_MSGS_COUNT, count);
        mEditor.apply();
    }


    // Stored Tuts Value
    public void setExploreTuts(int value) {
        // putInt returns the editor itself, so the put and the apply are chained on the shared
        // editor.
        mEditor.putInt(PREFS_EXPLORE_TUTS, value).apply();
    }

    public int getExploreTuts() {
        // Each tutorial value reads 0 until its setter has stored something.
        return mSharedPreferences.getInt(PREFS_EXPLORE_TUTS,
                0);
    }

    public void setSendCardTuts(int value) {
        mEditor.putInt(PREFS_SEND_CARD_TUTS, value).apply();
    }

    public int getSendCardTuts() {
        return mSharedPreferences.getInt(PREFS_SEND_CARD_TUTS,
                0);
    }

    public void setCreateCardTuts(int value) {
        mEditor.putInt(PREFS_CREATE_TUTS, value).apply();
    }

    public int getCreateCardTuts() {
        return mSharedPreferences.getInt(PREFS_CREATE_TUTS,
                0);
    }

    public void setChatTuts(int value) {
        mEditor.putInt(PREFS_CHATS_TUTS, value).apply();
    }

    public int getChatTuts() {
        return mSharedPreferences.getInt(PREFS_CHATS_TUTS,
                0);
    }

}
