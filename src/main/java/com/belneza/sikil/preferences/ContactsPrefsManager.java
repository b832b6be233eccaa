/*
 * Keeps two Contact lists, all contacts and chats, as Gson JSON strings in their own private
 * preferences file, apart from card and user data. A save replaces the whole list for its key, and
 * a read rebuilds it.
 */
package com.belneza.sikil.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belneza.sikil.webservices.pojos.Contact;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ContactsPrefsManager {

    public static final String PREFS_ALL_CONTACTS = "allContacts";
    public static final String PREFS_CHATS = "chats";
    public static final String PREFS_FILENAME = "SikilContacts";
    public static final int PREFS_MODE = Context.MODE_PRIVATE;
    private final SharedPreferences mSharedPreferences;
    /**
     * Shared by all methods; apply() makes each change visible to later reads at once.
     */
    private SharedPreferences.Editor mEditor;

    public ContactsPrefsManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_FILENAME, PREFS_MODE);
        mEditor = mSharedPreferences.edit();
    }

    public void clearContactPrefs() {
        // Clears both lists together.
        mEditor.clear();
        mEditor.apply();
    }

    public void saveAllContacts(List<Contact> contactList) {
        mEditor.putString(PREFS_ALL_CONTACTS, new Gson().toJson(contactList));
        mEditor.apply();
    }

    public List<Contact> getAllContacts() {
        // Returns null when no list has been saved, since the empty default parses to nothing.
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_ALL_CONTACTS, ""), new TypeToken<List<Contact>>() {
        }.getType());
    }

    public void saveChats(List<Contact> contactList) {
        mEditor.putString(PREFS_CHATS, new Gson().toJson(contactList));
        mEditor.apply();
    }

    public List<Contact> getChats() {
        return new Gson().fromJson(mSharedPreferences.getString(PREFS_CHATS, ""), new TypeToken<List<Contact>>() {
        }.getType());
    }

}
