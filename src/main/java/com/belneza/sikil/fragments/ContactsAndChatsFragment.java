/*
 * Hosts the contacts screen as two tabs, each a ContactsAndChatsChildFragment: one for all
 * contacts, one for chats. It hands them, with the screen title, to the tab layout of its base
 * class.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belneza.sikil.R;

import java.util.LinkedHashMap;

public class ContactsAndChatsFragment extends BaseTabLayoutFragment {

    /**
     * Each child gets one of these as its action and also sends it to the server as the list type.
     */
    public static final int TYPE_ALL_CONTACTS = 0;
    public static final int TYPE_CHATS = 1;

    public ContactsAndChatsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A LinkedHashMap keeps insertion order, so the all-contacts tab comes before the chats
        // tab. The tab titles are the keys.
        LinkedHashMap<String, Fragment> fragmentsList = new LinkedHashMap<>();
        fragmentsList.put(getString(R.string.tab_all_contacts), ContactsAndChatsChildFragment.newInstance(TYPE_ALL_CONTACTS));
        fragmentsList.put(getString(R.string.tab_chats), ContactsAndChatsChildFragment.newInstance(TYPE_CHATS));

        setViewPager(getString(R.string.nav_bar_contacts), fragmentsList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
