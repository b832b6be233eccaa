/*
 * Hosts the My Cards screen: two MyCardsChildFragment pages, presets and custom, in a view pager
 * set up by the base tab-layout fragment, plus one create button they share. A click on the button
 * is posted as FABClickEvent for the pages to handle. The pages post ToggleFABVisibilityEvent,
 * which this fragment applies to the button. On a page switch it sets the button from the card
 * counts cached by CardsPrefsManager.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.events.FABClickEvent;
import com.belneza.sikil.events.ToggleFABVisibilityEvent;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.utils.Constants;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCardsFragment extends BaseTabLayoutFragment {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.fabCreateCard)
    FloatingActionButton fabCreateCard;
    private CardsPrefsManager mCardsPrefsManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        mCardsPrefsManager = new CardsPrefsManager(getActivity());
        // LinkedHashMap iterates in insertion order, so presets is put before custom; the pages
        // treat pager index 0 as presets and 1 as custom.
        LinkedHashMap<String, Fragment> fragmentsList = new LinkedHashMap<>();
        // Type 0 marks the presets page; only Constants.CARD_TYPE_CUSTOM marks the custom page.
        fragmentsList.put(getString(R.string.tab_presets), MyCardsChildFragment.newInstance(0));
        fragmentsList.put(getString(R.string.tab_custom), MyCardsChildFragment.newInstance(Constants.CARD_TYPE_CUSTOM));
        setViewPager(getString(R.string.nav_bar_my_cards), fragmentsList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                              }

                                              @Override
                                              public void onPageSelected(int position) {
                                                  if (position == 0) {
                                                      toggleFABVisibility(mCardsPrefsManager.getMyPresetCards().size());
                                                  } else {
                                                      if (mCardsPrefsManager.getMyCustomCards().size() == 0) {
                                                          fabCreateCard.hide();
                                                      } else {
                                                          fabCreateCard.show();
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {

                                              }
                                          }

        );
    }


    /**
     * Hidden with no preset cards or with all three, when no preset type is left to create; shown
     * at one or two.
     */
    private void toggleFABVisibility(int myPresetCardsCount) {
        if (myPresetCardsCount == 0 || myPresetCardsCount == 3) {
            fabCreateCard.hide();
        } else {
            fabCreateCard.show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register in onActivityCreated, so a recreated view can register again
        // without a duplicate, and events stop arriving once fabCreateCard is unbound.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.fabCreateCard)
    public void onFABButtonClick() {
        // Opens nothing itself; each page checks the pager index to decide whether the click is
        // meant for it.
        EventBus.getDefault().post(new FABClickEvent());
    }

    @Subscribe
    public void onEvent(ToggleFABVisibilityEvent toggleFABVisibilityEvent) {
        if (toggleFABVisibilityEvent != null) {
            if (toggleFABVisibilityEvent.isHideFABButton()) {
                fabCreateCard.hide();
            } else {
                fabCreateCard.show();
            }
        }
    }
}
