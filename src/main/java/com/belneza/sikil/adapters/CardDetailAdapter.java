/*
 * Shows one card's details as a RecyclerView list: position 0 is a title row with a user name and
 * card name, and each later position shows one Card with a label, a value and an icon.
 * getItemViewType marks position 0 as the title type, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it. Tapping a value goes through manageClickEvents, which
 * picks a dial, email or social-app intent from the card's local id. The social path uses
 * isPackageInstalled to choose between an installed app and a web address, and every intent starts
 * from the constructor's context.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.utils.MyCustomLoader;
import com.belneza.sikil.webservices.pojos.Card;

import java.util.List;

/**
 * Adapter for showing card details
 */

public class CardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 gets this type; every other position returns its own index, which is never
     * 0, so all other rows are detail rows.
     */
    private static final int VIEW_TYPE_CARD_TITLE = 0;
    private List<Card> cardsList;
    private LayoutInflater mLayoutInflater;
    /**
     * Text for the title row; both values are replaced by the constructor arguments.
     */
    private String userName = "", subText = "";
    /**
     * Used for string resources, system services, the package manager and starting activities.
     */
    private Context mContext;

    public CardDetailAdapter(Context mContext, List<Card> cardsList, String name, String cardName) {
        this.mContext = mContext;
        this.cardsList = cardsList;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.userName = name;
        this.subText = cardName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates a detail row, because getItemViewType gives each
        // detail position its own nonzero type.
        if (viewType == VIEW_TYPE_CARD_TITLE)
            return new CardTitleViewHolder(mLayoutInflater.inflate(R.layout.firstrow_carddetail, parent, false));
        else
            return new CardDetailViewHolder(mLayoutInflater.inflate(R.layout.row_carddetail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The title row takes both strings from the constructor; no card is read for position 0.
        if (getItemViewType(position) == VIEW_TYPE_CARD_TITLE) {
            CardTitleViewHolder cardTitleHolder = (CardTitleViewHolder) viewHolder;
            cardTitleHolder.tvUserName.setText(userName);
            cardTitleHolder.tvSubText.setText(subText);

        } else {
            CardDetailViewHolder holder = (CardDetailViewHolder) viewHolder;
            // Detail rows are shifted by one to make room for the title row: position 1 shows
            // cardsList index 0, and position 3 shows index 2.
            final Card info = cardsList.get(position - 1);
            // The icon comes from the card's drawable resource, whatever its id.
            holder.ivIcon.setImageResource(info.getDrawable());
            // The local id picks both the heading string and the getter that fills the
            // description; for example, ID_PHONE shows the phone heading above
            // getPersonal_phone().
            switch (info.getLocal_id()) {
                case Constants.ID_PHONE:
                    holder.tvHeading.setText(mContext.getString(R.string.phone));
                    holder.tvDescription.setText(info.getPersonal_phone());
                    break;
                case Constants.ID_HOME_PHONE:
                    holder.tvHeading.setText(mContext.getString(R.string.home_phone));
                    holder.tvDescription.setText(info.getHome_phone());
                    break;
                case Constants.ID_EMAIL:
                    holder.tvHeading.setText(mContext.getString(R.string.email));
                    holder.tvDescription.setText(info.getEmail());
                    break;
                case Constants.ID_ADDRESS:
                    holder.tvHeading.setText(mContext.getString(R.string.address));
                    holder.tvDescription.setText(info.getAddress());
                    break;
                case Constants.ID_BUSINESS_EMAIL:
                    holder.tvHeading.setText(mContext.getString(R.string.business_email));
                    holder.tvDescription.setText(info.getBusiness_email());
                    break;
                case Constants.ID_BUSINESS_OFFICE:
                    holder.tvHeading.setText(mContext.getString(R.string.business_office));
                    holder.tvDescription.setText(info.getBusiness_office());
                    break;
                case Constants.ID_BUSINESS_PHONE:
                    holder.tvHeading.setText(mContext.getString(R.string.business_phone));
                    holder.tvDescription.setText(info.getBusiness_work());
                    break;
                case Constants.ID_BUSINESS_FAX:
                    holder.tvHeading.setText(mContext.getString(R.string.business_fax));
                    holder.tvDescription.setText(info.getBusiness_fax());
                    break;
                case Constants.ID_YOUTUBE_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.youtube));
                    holder.tvDescription.setText(info.getYoutube_link());
                    break;
                case Constants.ID_FACEBOOK_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.facebook));
                    holder.tvDescription.setText(info.getFacebook_link());
                    break;
                case Constants.ID_GOOGLE_PLUS_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.google_plus));
                    holder.tvDescription.setText(info.getGoogle_link());
                    break;
                case Constants.ID_TWITTER_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.twitter));
                    holder.tvDescription.setText(info.getTwitter_link());
                    break;
                case Constants.ID_INSTAGRAM_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.instagram));
                    holder.tvDescription.setText(info.getInstagram_link());
                    break;
                case Constants.ID_TUMBLR_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.tumblr));
                    holder.tvDescription.setText(info.getTumblr_link());
                    break;
                case Constants.ID_SNAPCHAT_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.snapchat));
                    holder.tvDescription.setText(info.getSnapchat_link());
                    break;
                case Constants.ID_FLICKR_LINK:
                    holder.tvHeading.setText(mContext.getString(R.string.flickr));
                    holder.tvDescription.setText(info.getFlickr_link());
                    break;
                case Constants.ID_BUSINESS_JOB_TITLE:
                    holder.tvHeading.setText(mContext.getString(R.string.job_title));
                    holder.tvDescription.setText(info.getDesignation());
                    break;
            }
            // A new listener is set on each bind, so a recycled row acts on the card it now shows;
            // info is final so the anonymous class can capture it.
            holder.tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manageClickEvents(info);
                }
            });
        }
    }

    /**
     * Function to manage the click event
     */
    private void manageClickEvents(Card info) {
        // The phone ids (personal, home, business phone and fax) go to the dialer and the two
        // email ids go to an email chooser. Address and business office do nothing when tapped,
        // and every other id falls through to openSocialApp.
        switch (info.getLocal_id()) {
            case Constants.ID_PHONE:
                openDialIntent(info.getPersonal_phone());
                break;
            case Constants.ID_HOME_PHONE:
                openDialIntent(info.getHome_phone());
                break;
            case Constants.ID_EMAIL:
                openEmailIntent(info.getEmail());
                break;
            case Constants.ID_ADDRESS:
                break;
            case Constants.ID_BUSINESS_EMAIL:
                openEmailIntent(info.getBusiness_email());
                break;
            case Constants.ID_BUSINESS_OFFICE:
                break;
            case Constants.ID_BUSINESS_PHONE:
                openDialIntent(info.getBusiness_work());
                break;
            case Constants.ID_BUSINESS_FAX:
                openDialIntent(info.getBusiness_fax());
                break;
            default:
                openSocialApp(info);
                break;
        }
    }

    /**
     * Function to open Dial intent
     */
    private void openDialIntent(String mobile) {
        // The dialer opens only when a TelephonyManager exists and the SIM reports ready;
        // otherwise a toast says calls are not supported.
        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null && tManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only fills the number into the dialer, so no call is placed without the
            // user.
            intent.setData(Uri.parse("tel:" + mobile));
            mContext.startActivity(intent);
        } else
            new MyCustomLoader(mContext).showToast(mContext.getString(R.string.call_not_supported));
    }

    /**
     * function to open email intent
     */
    private void openEmailIntent(String emailId) {
        try {
            // The address goes both into the mailto URI and into EXTRA_EMAIL, and the chooser lets
            // the user pick the mail app. Any failure to start it is printed and otherwise
            // ignored.
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
            mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.send_email)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to open the social app and if the app not installed then redirect to the browser url
     */
    private void openSocialApp(Card info) {
        // Stays null for ids with no case here, such as ID_BUSINESS_JOB_TITLE arriving from the
        // default branch, and then nothing is started.
        Intent intent = null;
        switch (info.getLocal_id()) {
            case Constants.ID_YOUTUBE_LINK:
                // For most services, the stored handle is appended to an app scheme URI when that
                // app is installed, and to a web address otherwise.
                if (isPackageInstalled("com.google.android.youtube"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://user/" + info.getYoutube_link()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/user/" + info.getYoutube_link()));
                break;
            case Constants.ID_FACEBOOK_LINK:
                // The stored value is used as the whole URI, with no prefix and no app check.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getFacebook_link()));
                break;
            case Constants.ID_GOOGLE_PLUS_LINK:
                // The same web address is used either way; setPackage directs it to the app only
                // when that app is installed.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+" + info.getGoogle_link() + "/posts"));
                if (isPackageInstalled("com.google.android.apps.plus")) intent.setPackage("com.google.android.apps.plus");
                break;
            case Constants.ID_TWITTER_LINK:
                if (isPackageInstalled("com.twitter.android"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + info.getTwitter_link()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + info.getTwitter_link()));
                break;
            case Constants.ID_INSTAGRAM_LINK:
                if (isPackageInstalled("com.instagram.android")) {
                    // Both branches build the same URI; only the installed case pins the intent to
                    // the app's package.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + info.getInstagram_link()));
                    intent.setPackage("com.instagram.android");
                } else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + info.getInstagram_link()));
                break;
            case Constants.ID_TUMBLR_LINK:
                if (isPackageInstalled("com.tumblr"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tumblr://x-callback-url/blog?blogName=" + info.getTumblr_link()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tumblr.com/blog/" + info.getTumblr_link()));
                break;
            case Constants.ID_SNAPCHAT_LINK:
                if (isPackageInstalled("com.snapchat.android"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snapchat://?u=" + info.getSnapchat_link()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.snapchat.com"));
                break;
            case Constants.ID_FLICKR_LINK:
                if (isPackageInstalled("com.yahoo.mobile.client.android.flickr"))
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flickr://?u=" + info.getFlickr_link()));
                else
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.flickr.com/photos/" + info.getFlickr_link()));
                break;
        }
        // startActivity failures, such as no app being able to handle the URI, are printed and
        // caught here, so the tap does not throw.
        if (intent != null)
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Check if the package is installed or not
     *
     * @param packageName
     * @return true if package installed.
     */
    private boolean isPackageInstalled(String packageName) {
        // Starts true and flips to false only when the package manager throws
        // NameNotFoundException, so any package it can look up counts as installed.
        boolean found = true;
        try {
            mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    @Override
    public int getItemCount() {
        // One extra row for the title: three cards give four rows, and an empty list still shows
        // the title row.
        return cardsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Detail positions return themselves rather than one shared type, so each detail position
        // has a distinct view type, and onCreateViewHolder handles them all alike.
        return position == 0 ? VIEW_TYPE_CARD_TITLE : position;
    }

    /**
     * Holds the title row's user name and sub text views, which ButterKnife fills from the
     * inflated first-row layout.
     */
    static class CardTitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvUserName)
        TextView tvUserName;
        @Bind(R.id.tvSubText)
        TextView tvSubText;

        public CardTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the heading, value and icon views of a detail row; only tvDescription receives the
     * click listener.
     */
    static class CardDetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvHeading)
        TextView tvHeading;
        @Bind(R.id.tvDescription)
        TextView tvDescription;
        @Bind(R.id.ivIcon)
        ImageView ivIcon;

        public CardDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
