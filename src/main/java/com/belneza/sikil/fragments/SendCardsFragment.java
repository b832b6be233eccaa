/*
 * Lets the user pick one card from a horizontal pager and send it either to the recipients marked
 * as selected or to every recipient in a horizontal list. Cards come from the stored preset and
 * custom cards, and recipients come from the arguments that newInstance builds. While the fragment
 * is resumed, a running selected count is kept from UpdateRecipientsEvent posts and drives the
 * send button's label. A recipient dragged onto the toolbar whose drag ends with a successful
 * result is removed from the list. Both send paths turn user ids into a JSON array and post it,
 * with the id of the card on the current page, through a queued REST call; the outcome is shown in
 * a snackbar.
 */
package com.belneza.sikil.fragments;

import android.app.Fragment;
import android.content.ClipDescription;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belneza.sikil.R;
import com.belneza.sikil.adapters.CardsPagerAdapter;
import com.belneza.sikil.adapters.RecipientsListAdapter;
import com.belneza.sikil.events.UpdateRecipientsEvent;
import com.belneza.sikil.preferences.CardsPrefsManager;
import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.utils.ApplicationGlobal;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.views.SlidingLinearLayout;
import com.belneza.sikil.webservices.RestClient;
import com.belneza.sikil.webservices.WebConstants;
import com.belneza.sikil.webservices.pojos.Card;
import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SendCardsFragment extends Fragment {
    private ArrayList<User> recipientsList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every button click, so ids from an earlier send never carry over.
     */
    private JSONArray recIdsJSONArray;
    private List<Card> cardsList = new ArrayList<>();
    private RecipientsListAdapter mRecipientsListAdapter;
    /**
     * Index into recipientsList, read from the adapter when a drag ends.
     */
    private int draggedPosition;
    private MyCustomLoader mMyCustomLoader;
    /**
     * Number of recipients currently marked as selected. Events raise or lower it, and removing a
     * selected recipient by drag lowers it; the send button label shows it.
     */
    private int selRecCount;
    private UserPrefsManager prefsManager;
    @Bind(R.id.rootLayout)
    SlidingLinearLayout rootLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.rvUsersList)
    RecyclerView rvUsersList;
    @Bind(R.id.btSendToSelected)
    Button btSendToSelected;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.rvExpolre)
    RelativeLayout rvExpolre;

    public SendCardsFragment() {
    }

    /**
     * setCardsAndUsersData reads the list back from the "usersList" key. Without arguments, no
     * recipients are loaded and the list adapter is never created.
     */
    public static SendCardsFragment newInstance(ArrayList<User> recipientsList) {
        SendCardsFragment sendCardsFragment = new SendCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("usersList", recipientsList);
        sendCardsFragment.setArguments(bundle);
        return sendCardsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sendcards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, before onActivityCreated runs, is what lets the setup code there use the
        // bound fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyCustomLoader = new MyCustomLoader(getActivity());
        toolbar.setNavigationIcon(R.drawable.ic_minimise);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        prefsManager = new UserPrefsManager(getActivity());
        //Margin in pixels between the pages; side padding without clipping reveals the neighbour items
        viewPager.setClipToPadding(false);
        viewPager.setPadding(40, 0, 40, 0);
        viewPager.setPageMargin(20);
        // Must run after the pager padding is set and the views are bound, because it attaches the
        // adapters to those views.
        setCardsAndUsersData();
        toolbar.setOnDragListener(new DragEventListener());
        // Dismissing the hint overlay takes two steps. The first touch only swaps in a second
        // listener. The second touch starts a 1.5 s fade-out; at its start the main layout is made
        // visible again and the listener is removed so later touches are ignored, and at its end
        // the overlay is hidden. Returning true consumes both touches.
        rvExpolre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rvExpolre.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(1500);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                rootLayout.setVisibility(View.VISIBLE);
                                rvExpolre.setOnTouchListener(null);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                rvExpolre.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        rvExpolre.startAnimation(anim);
                        return true;
                    }
                });
                return true;
            }
        });
    }

    /**
     * Preset cards are added first, then custom cards. A pager page index is therefore also the
     * index into cardsList, which sendCard relies on to pick the card id.
     */
    private void setCardsAndUsersData() {
        CardsPrefsManager cardsPrefsManager = new CardsPrefsManager(getActivity());
        if (cardsPrefsManager.getMyPresetCards() != null) {
            cardsList.addAll(cardsPrefsManager.getMyPresetCards());
        }
        if (cardsPrefsManager.getMyCustomCards() != null) {
            cardsList.addAll(cardsPrefsManager.getMyCustomCards());
        }
        viewPager.setAdapter(new CardsPagerAdapter(getChildFragmentManager(), cardsList));
        if (getArguments() != null) {
            ArrayList<User> recipients = getArguments().getParcelableArrayList("usersList");
            recipientsList.addAll(recipients);
            // Both flags are reset so that no recipient starts out selected, which matches
            // selRecCount starting at 0.
            for (int i = 0; i < recipientsList.size(); i++) {
                recipientsList.get(i).setIsAddedToRecipients(false);
                recipientsList.get(i).setIsDragged(false);
            }
            mRecipientsListAdapter = new RecipientsListAdapter(getActivity(), recipientsList);
            rvUsersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvUsersList.setAdapter(mRecipientsListAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again after every pause; the check keeps the fragment from being
        // registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The stored counter is raised before the hint plays, so the hint shows while the counter
        // is 0 or 1 and stops once it reaches 2.
        if (prefsManager.getSendCardTuts() < 2) {
            prefsManager.setSendCardTuts(prefsManager.getSendCardTuts() + 1);
            final AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(1500);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The overlay fades in over 1.5 s. At the start of that fade, the main layout begins
            // its own 1.5 s fade-out and the overlay is made visible, so the two cross-fade. When
            // fadeOutAnim ends, the main layout is hidden until the overlay's second touch brings
            // it back.
            final AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rootLayout.startAnimation(fadeOutAnim);
                    rvExpolre.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rvExpolre.startAnimation(anim);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so events are received only while the fragment
        // is resumed; selection changes posted while it is paused do not reach selRecCount.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpdateRecipientsEvent updateRecipientsList) {
        if (updateRecipientsList != null) {
            if (!updateRecipientsList.isUpdateRecipientsList()) {
                if (updateRecipientsList.isRecipientAdded())
                    selRecCount++;
                else
                    selRecCount--;
                btSendToSelected.setText(getRecipientsCount());
            }
        }
    }

    /**
     * With selRecCount at 3 the label is the send_to_selected text followed by " (3)"; at 0 or
     * below it is the plain text.
     */
    private String getRecipientsCount() {
        return selRecCount > 0 ? getString(R.string.send_to_selected) + " (" + selRecCount + ")" : getString(R.string.send_to_selected);
    }

    @OnClick({R.id.btSendToSelected, R.id.btSendAll})
    public void onClick(View view) {
        // btSendToSelected collects ids only of users marked as added, while btSendAll collects
        // every id. In both cases an empty array, for example from an empty recipient list, shows
        // a snackbar instead of sending a request.
        switch (view.getId()) {
            case R.id.btSendToSelected:
                recIdsJSONArray = new JSONArray();
                for (int i = 0; i < recipientsList.size(); i++) {
                    User user = recipientsList.get(i);
                    if (user.isAddedToRecipients())
                        recIdsJSONArray.put(user.getId());
                }
                if (recIdsJSONArray.length() > 0)
                    sendCard(recIdsJSONArray.toString());
                else
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.please_select_recipients));
                break;
            case R.id.btSendAll:
                recIdsJSONArray = new JSONArray();
                for (int i = 0; i < recipientsList.size(); i++) {
                    recIdsJSONArray.put(recipientsList.get(i).getId());
                }
                if (recIdsJSONArray.length() > 0)
                    sendCard(recIdsJSONArray.toString());
                else
                    mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.please_select_recipients));
                break;
        }
    }

    private void sendCard(String recIdsArrayString) {
        // With no cards stored there is no card to send.
        if (cardsList.isEmpty()) {
            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.no_cards_yet));
            return;
        }
        // onResponse dismisses this dialog directly; onFailure hands the error to
        // handleRetrofitError with the root layout.
        mMyCustomLoader.showProgressDialog(getString(R.string.sending_cards));
        // The card id comes from the page currently shown, which is an entry of cardsList.
        final Call<PojoCommon> call = RestClient.get().sendCard(ApplicationGlobal.getAccessToken(), recIdsArrayString, cardsList.get(viewPager.getCurrentItem()).getId());
        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the main thread, where the views may be updated.
        call.enqueue(new Callback<PojoCommon>() {
            @Override
            public void onResponse(Response<PojoCommon> response, Retrofit retrofit) {
                try {
                    // The fragment may have been detached by the time the reply arrives. In that
                    // case all UI work and the getString calls, which need an attached context,
                    // are skipped.
                    if (getActivity() != null) {
                        call.cancel();
                        // The broadcast goes out for any response, whether the status is OK or an
                        // error, before the body is checked.
                        Intent intent = new Intent();
                        intent.setAction("com.example.Broadcast");
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        getActivity().sendBroadcast(intent);
                        mMyCustomLoader.dismissProgressDialog();
                        PojoCommon pojoCommon = response.body();
                        // Success needs both the OK status constant and a parsed body; anything
                        // else shows the generic failure message.
                        if (response.code() == WebConstants.STATUS_CODE_OK && pojoCommon != null) {
                            mMyCustomLoader.showSnackBar(rootLayout, pojoCommon.getMsg());
                        } else
                            mMyCustomLoader.showSnackBar(rootLayout, getString(R.string.retrofit_failure));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (getActivity() != null) {
                    call.cancel();
                    mMyCustomLoader.handleRetrofitError(rootLayout);
                }
            }
        });
    }

    /**
     * Makes the toolbar a removal target while a recipient is being dragged. It recolours the
     * toolbar when a drag starts and restores it when the drag ends. It also keeps recipientsList,
     * selRecCount and the adapter in step with the result.
     */
    private class DragEventListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();
            // Handles each of the expected events
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Checks the MIME type in the drag data to determine whether the drag data is being moved
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorRemoveRecipient));
                        tvTitle.setText(getString(R.string.remove));
                        return (true);
                    } else {
                        // If the MIME type is invalid, don't paint the View
                        return false;
                    }
                // These actions need no work of their own, but they fall through to return true.
                // Returning true for ACTION_DROP is what makes getResult true at the end of a drag
                // released over the toolbar.
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DROP:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // The adapter records which row was dragged. On a successful drop, a selected
                    // user lowers the count before being removed. Otherwise, the user's dragged
                    // flag is cleared so the row shows normally again. In both cases the list is
                    // refreshed and the toolbar colour and title are restored.
                    draggedPosition = mRecipientsListAdapter.getDraggedPosition();
                    if (event.getResult()) {
                        User user = recipientsList.get(draggedPosition);
                        if (user.isAddedToRecipients()) {
                            selRecCount--;
                            btSendToSelected.setText(getRecipientsCount());
                        }
                        // The user was read before removal, so the posted event can still carry it
                        // and its selected state.
                        recipientsList.remove(draggedPosition);
                        EventBus.getDefault().post(new UpdateRecipientsEvent(user, user.isAddedToRecipients(), true, true));
                    } else {
                        User user = recipientsList.get(draggedPosition);
                        user.setIsDragged(false);
                        recipientsList.set(draggedPosition, user);
                    }
                    mRecipientsListAdapter.notifyDataSetChanged();
                    toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorChatScreenBg));
                    tvTitle.setText(getString(R.string.title_sikil));
                    break;
                default:
                    // Any unexpected action is logged and rejected by returning false.
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                    return false;
            }
            return true;
        }
    }
}
