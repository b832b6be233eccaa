/*
 * Abstract fragment that inflates a title bar, a tab strip and a pager, which subclasses fill by
 * calling setViewPager. onViewCreated binds the views and creates a preferences manager, so
 * setViewPager must run after the view exists. setViewPager fades in a tutorial overlay for the
 * two titles it recognises, each shown at most twice as counted in preferences. It moves the
 * title-to-fragment map into a TabsAdapter, links the tabs to a non-swiping pager and restyles the
 * tab text. Touches on an overlay fade it out, and the menu and search clicks open the drawer or
 * add a search fragment.
 */
package com.belneza.sikil.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.activities.HomeActivity;
import com.belneza.sikil.adapters.TabsAdapter;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.GeneralFunctions;
import com.belneza.sikil.views.NonSwipeableViewPager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base fragment with a Toolbar title, TabLayout and ViewPager
 */
public abstract class BaseTabLayoutFragment extends Fragment {


    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.rvExpolre)
    RelativeLayout rvCreateCardTut;
    @Bind(R.id.rvChat_tut)
    RelativeLayout rvChat_tut;
    @Bind(R.id.viewPager)
    NonSwipeableViewPager nonSwipeableViewPager;
    @Bind(R.id.flFragmentContainer)
    CoordinatorLayout flFragmentContainer;
    /**
     * Created in onViewCreated and null before that, so setViewPager depends on onViewCreated
     * having run.
     */
    UserPrefsManager prefsManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_basetablayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the @Bind fields, which stay null until this call.
        ButterKnife.bind(this, view);
        prefsManager = new UserPrefsManager(getActivity());

    }


    /**
     * This method is used to set Toolbar Title and Set All The attributes of the Tablayout
     *
     * @param toolbarTitle  title to set in toolbar
     * @param fragmentsList fragments list for ViewPager
     */
    @SuppressWarnings("ConstantConditions")
    public void setViewPager(String toolbarTitle, LinkedHashMap<String, Fragment> fragmentsList) {

        //SHOW STUT OVER CHATS ITEM AND CONTACTS ITEM
        if (toolbarTitle.equals(getString(R.string.nav_bar_my_cards))) {
            // The counter is bumped before the overlay shows, so stored values 0 and 1 pass: the
            // first call makes it 1, the second makes it 2, and later calls with this title skip
            // the overlay.
            if (prefsManager.getCreateCardTuts() < 2) {
                prefsManager.setCreateCardTuts(prefsManager.getCreateCardTuts() + 1);

                // Fades from transparent to opaque over 1.5 seconds; visibility turns VISIBLE when
                // the animation starts, so the overlay is drawn during the fade.
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1500); //You can manage the time of the blink with this parameter
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rvCreateCardTut.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rvCreateCardTut.startAnimation(anim);
            }
        } else if (toolbarTitle.equals(getString(R.string.nav_bar_contacts))) {
            // Same rule of two showings as the card overlay, kept in its own counter for the
            // contacts title.
            if (prefsManager.getChatTuts() < 2) {
                prefsManager.setChatTuts(prefsManager.getChatTuts() + 1);
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1500); //You can manage the time of the blink with this parameter
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rvChat_tut.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rvChat_tut.startAnimation(anim);

            }
        }
        tvTitle.setText(toolbarTitle);
        // With four or more entries the tabs switch to scrollable mode; with three or fewer the
        // tab mode is left as it was.
        if (fragmentsList.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }


        // The child fragment manager makes this fragment the owner of the tab fragments.
        TabsAdapter tabsAdapter = new TabsAdapter(getChildFragmentManager());


        // LinkedHashMap iteration gives the tabs in insertion order.
        Iterator<Map.Entry<String, Fragment>> iterator = fragmentsList.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Fragment> pair = iterator.next();
            tabsAdapter.addFragment(pair.getValue(), pair.getKey());
            // Each entry is removed once it is added, so the caller's map is empty when this
            // method returns, and passing the same map again adds no tabs.
            iterator.remove(); // avoids a ConcurrentModificationException
        }
        nonSwipeableViewPager.setAdapter(tabsAdapter);
        // setupWithViewPager builds its tabs from the adapter's titles, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(nonSwipeableViewPager);

        //disable swiping and keep up to 3 offscreen pages loaded
        nonSwipeableViewPager.setPagingEnabled(false);
        nonSwipeableViewPager.setOffscreenPageLimit(3);


        //CLICK ON STUT OVER ITEM

        rvChat_tut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event, including a move, starts a new 1.5 second fade-out, and
                // returning true consumes the event.
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1500); //You can manage the time of the blink with this parameter
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE hides the overlay but keeps its layout space.
                        rvChat_tut.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rvChat_tut.startAnimation(anim);

                return true;
            }
        });

        //CLICK ON STUT OVER ITEM

        rvCreateCardTut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1500); //You can manage the time of the blink with this parameter
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // When the card overlay starts fading, the touch listeners of both
                        // overlays are removed, so neither responds to later touches.
                        rvCreateCardTut.setOnTouchListener(null);
                        rvChat_tut.setOnTouchListener(null);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rvCreateCardTut.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rvCreateCardTut.startAnimation(anim);

                return true;
            }
        });
        //SETS THE TAB TITLES FONT TO VAGROUNDEDBOLD
        changeTabsFont();

    }

    /**
     * Applies the VAG Rounded Bold font, and on newer devices a letter spacing,
     * to every text view inside the tabs of {@link TabLayout}.
     */
    @TargetApi(21)
    private void changeTabsFont() {
        // Child 0 of the TabLayout is taken as the strip holding one ViewGroup per tab, so this
        // must run after the tabs are built, and the casts fail if that structure differs.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // Each TextView child gets a typeface newly created from the asset path in the
                // font string resource, one creation per text view.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_vagroundedbold)));
                    // Letter spacing is added only when the SDK level is above 19; lower levels
                    // get the typeface alone.
                    if (Build.VERSION.SDK_INT > 19) {
                        ((TextView) tabViewChild).setLetterSpacing(0.1f);
                    }
                }
            }
        }

    }

    @OnClick({R.id.llMenu, R.id.ivSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            // Casts the host to HomeActivity, so the menu click needs this fragment to be hosted
            // by that activity.
            case R.id.llMenu:
                ((HomeActivity) getActivity()).openNavDrawer();
                break;
            case R.id.ivSearch:
                // The search fragment goes into flFragmentContainer through the fragment manager
                // returned by getFragmentManager(), not the child manager that holds the tab
                // fragments.
                GeneralFunctions.addFragFromRight(getFragmentManager(), new SearchFragment(), null, R.id.flFragmentContainer);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields once the view is destroyed, so they no longer hold the
        // old view hierarchy.
        ButterKnife.unbind(this);
    }
}
