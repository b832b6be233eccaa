/*
 * Supplies a list of Card entries to a list view, one row per card, each row showing a single text
 * value with an icon. getView reuses a recycled row through the ViewHolder kept in that row's tag.
 * It then uses the card's local id to choose which of the card's values to show, and sets the
 * card's drawable to the left of that text.
 */
package com.belneza.sikil.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belneza.sikil.R;
import com.belneza.sikil.utils.Constants;
import com.belneza.sikil.webservices.pojos.Card;

import java.util.List;

/**
 * Adapter for showing available fields
 */

public class AddFieldsAdapter extends BaseAdapter {

    /**
     * Kept by reference and read on every getCount, getItem and getView call; position n shows the
     * nth card.
     */
    private List<Card> addFieldsInfoList;
    private LayoutInflater mLayoutInflater;

    public AddFieldsAdapter(Context context, List<Card> addFieldsList) {
        this.addFieldsInfoList = addFieldsList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addFieldsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return addFieldsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than card identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its holder stored as the tag only when no recycled view is
        // offered. A recycled view already carries a holder, so the cast in the else branch
        // depends on every row coming from this method.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_addfieldsadapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Card info = (Card) getItem(position);
        // The local id selects the getter: a card with ID_EMAIL shows getEmail(), and one with
        // ID_BUSINESS_PHONE shows getBusiness_work().
        switch (info.getLocal_id()) {
            case Constants.ID_PHONE:
                holder.tvFieldName.setText(info.getPersonal_phone());
                break;
            case Constants.ID_HOME_PHONE:
                holder.tvFieldName.setText(info.getHome_phone());
                break;
            case Constants.ID_EMAIL:
                holder.tvFieldName.setText(info.getEmail());
                break;
            case Constants.ID_ADDRESS:
                holder.tvFieldName.setText(info.getAddress());
                break;
            case Constants.ID_BUSINESS_EMAIL:
                holder.tvFieldName.setText(info.getBusiness_email());
                break;
            case Constants.ID_BUSINESS_OFFICE:
                holder.tvFieldName.setText(info.getBusiness_office());
                break;
            case Constants.ID_BUSINESS_PHONE:
                holder.tvFieldName.setText(info.getBusiness_work());
                break;
            case Constants.ID_BUSINESS_FAX:
                holder.tvFieldName.setText(info.getBusiness_fax());
                break;
            case Constants.ID_YOUTUBE_LINK:
                holder.tvFieldName.setText(info.getYoutube_link());
                break;
            case Constants.ID_FACEBOOK_LINK:
                holder.tvFieldName.setText(info.getFacebook_link());
                break;
            case Constants.ID_GOOGLE_PLUS_LINK:
                holder.tvFieldName.setText(info.getGoogle_link());
                break;
            case Constants.ID_TWITTER_LINK:
                holder.tvFieldName.setText(info.getTwitter_link());
                break;
            case Constants.ID_INSTAGRAM_LINK:
                holder.tvFieldName.setText(info.getInstagram_link());
                break;
            case Constants.ID_TUMBLR_LINK:
                holder.tvFieldName.setText(info.getTumblr_link());
                break;
            case Constants.ID_SNAPCHAT_LINK:
                holder.tvFieldName.setText(info.getSnapchat_link());
                break;
            case Constants.ID_FLICKR_LINK:
                holder.tvFieldName.setText(info.getFlickr_link());
                break;
            case Constants.ID_BUSINESS_JOB_TITLE:
                holder.tvFieldName.setText(info.getDesignation());
                break;
        }
        // The drawable goes on the left side; the zeros leave top, right and bottom without a
        // drawable.
        holder.tvFieldName.setCompoundDrawablesWithIntrinsicBounds(info.getDrawable(), 0, 0, 0);
        return convertView;
    }


    /**
     * Caches the row's text view so recycled rows skip the lookup; ButterKnife fills tvFieldName
     * from the row passed to the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tvFieldName)
        TextView tvFieldName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
