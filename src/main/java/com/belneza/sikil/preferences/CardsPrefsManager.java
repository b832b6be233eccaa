/*
 * Persists three separate lists of Card objects (preset, custom and received) in one private
 * preferences file, each stored as a Gson JSON string under its own key. Every save rewrites the
 * whole list for its key, and every read parses that string back into a new List<Card>.
 */
package com.belneza.sikil.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belneza.sikil.webservices.pojos.Card;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CardsPrefsManager {

    public static final String PREFS_MY_PRESET_CARDS = "myPresetCards";
    public static final String PREFS_MY_CUSTOM_CARDS = "myCustomCards";
    public static final String PREFS_RECEIVED_CARDS = "receivedCards";
    public static final String PREFS_FILENAME = "SikilCards";
    public static final int PREFS_MODE = Context.MODE_PRIVATE;
    private final SharedPreferences mSharedPreferences;
    /**
     * One editor is created in the constructor and reused by every method; each apply() makes its
     * pending edits visible in memory at once and writes them to disk in the background.
     */
    private SharedPreferences.Editor mEditor;

    public CardsPrefsManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_FILENAME, PREFS_MODE);
        mEditor = mSharedPreferences.edit();
    }

    public void clearCardPrefs() {
        // Removes all three lists from the file, not only one key.
        mEditor.clear();
        mEditor.apply();
    }

    public void saveMyPresetCards(List<Card> cardsList) {
        mEditor.putString(PREFS_MY_PRESET_CARDS, new Gson().toJson(cardsList));
        mEditor.apply();
    }

    public List<Card> getMyPresetCards() {
        // With no saved value the empty default string parses to null, so callers get null rather
        // than an empty list; a list saved as null also reads back as null.
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_MY_PRESET_CARDS, ""), new TypeToken<List<Card>>() {
        }.getType());
    }

    public void saveMyCustomCards(List<Card> cardsList) {
        mEditor.putString(PREFS_MY_CUSTOM_CARDS, new Gson().toJson(cardsList));
        mEditor.apply();
    }

    public List<Card> getMyCustomCards() {
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_MY_CUSTOM_CARDS, ""), new TypeToken<List<Card>>() {
        }.getType());
    }

    public void saveReceivedCards(List<Card> cardsList) {
        mEditor.putString(PREFS_RECEIVED_CARDS, new Gson().toJson(cardsList));
        mEditor.apply();
    }

    public List<Card> getReceivedCards() {
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_RECEIVED_CARDS, ""), new TypeToken<List<Card>>() {
        }.getType());
    }

}
