package com.belneza.sikil.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a tabbed pager: one page per added fragment, titled by its tab title, in the order
 * they were added.
 */
public class TabsAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentsList = new ArrayList<>();
    private final List<String> titlesList = new ArrayList<>();

    public TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentsList.add(fragment);
        titlesList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titlesList.get(position);
    }
}
