/*
 * Serves one CardFragment page per Card through a state-saving fragment pager: getCount takes the
 * number of pages from the list size, and getItem builds a new fragment for the card at a position
 * when the pager asks for it.
 */
package com.belneza.sikil.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.belneza.sikil.fragments.CardFragment;
import com.belneza.sikil.webservices.pojos.Card;

import java.util.List;

/**
 * Adapter to show cards items as a pager
 */

public class CardsPagerAdapter extends FragmentStatePagerAdapter {

    private List<Card> cardsList;

    public CardsPagerAdapter(FragmentManager fm, List<Card> cardsList) {
        super(fm);
        this.cardsList = cardsList;
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragment.newInstance(cardsList.get(position));
    }

    @Override
    public int getCount() {
        return cardsList.size();
    }
}
