package com.belneza.sikil.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Pojo class to store card data
 */
public class Card implements Parcelable {

    /**
     * Orders cards by ascending local_id, e.g. 3, 1, 2 becomes 1, 2, 3. A null card throws inside
     * the try, so that pair compares as 0 after the stack trace is printed.
     */
    public static Comparator<Card> sortByCardIdComp = new Comparator<Card>() {
        public int compare(Card i, Card j) {
            int ret = 0;
            try {
                ret = Integer.compare(i.getLocal_id(), j.getLocal_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }
    };
    /**
     * Parcelable requires this public static field; it rebuilds cards through the Parcel
     * constructor below.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
    /**
     * A String field that no constructor argument or setter touches stays "", never null. Passing
     * null to a constructor or setter does store null.
     */
    private String send_card_id = "";
    private String id = "";
    private String user_id = "";
    private String profile_pic = "";
    private String name = "";
    private String label = "";
    private String subtext = "";
    private String personal_phone = "";
    private String email = "";
    private String address = "";
    private String home_phone = "";
    private String business_email = "";
    private String business_office = "";
    private String business_work = "";
    private String business_fax = "";
    private String youtube_link = "";
    private String facebook_link = "";
    private String google_link = "";
    private String twitter_link = "";
    private String instagram_link = "";
    private String tumblr_link = "";
    private String snapchat_link = "";
    private String flickr_link = "";
    private String designation = "";
    /**
     * local_id is set from the int id constructor argument and is separate from the String id
     * field. Sorting uses local_id.
     */
    private int local_id, card_type, drawable;
    private boolean subtextVal;

    /**
     * Leaves every String at "" and the ints and subtextVal at 0 and false.
     */
    public Card() {

    }

    /**
     * Card constructor with contact and profile link fields
     *
     * @param id              local card id
     * @param card_type       card type
     * @param drawable        icon drawable of the field
     * @param personal_phone  mobile no.
     * @param home_phone      landline no.
     * @param email           email id
     * @param address         address
     * @param business_email  business email address
     * @param business_office office contact no.
     * @param business_work   business work contact no.
     * @param business_fax    business fax contact no.
     * @param youtube_link    youtube profile link
     * @param facebook_link   facebook profile link
     * @param google_link     google profile link
     * @param twitter_link    twitter profile link
     * @param instagram_link  instagram profile link
     * @param tumblr_link     tumblr profile link
     * @param snapchat_link   snapchat profile link
     * @param flickr_link     flickr profile link
     * @param designation     designation
     */
    public Card(int id, int card_type, int drawable, String personal_phone, String home_phone, String email, String address, String business_email, String business_office, String business_work, String business_fax, String youtube_link, String facebook_link, String google_link, String twitter_link, String instagram_link, String tumblr_link, String snapchat_link, String flickr_link, String designation) {
        // The int id goes into local_id, not id. name, label, subtext, send_card_id, id, user_id
        // and profile_pic keep "".
        this.local_id = id;
        this.card_type = card_type;
        this.drawable = drawable;
        this.personal_phone = personal_phone;
        this.home_phone = home_phone;
        this.email = email;
        this.address = address;
        this.business_email = business_email;
        this.business_office = business_office;
        this.business_work = business_work;
        this.business_fax = business_fax;
        this.youtube_link = youtube_link;
        this.facebook_link = facebook_link;
        this.google_link = google_link;
        this.twitter_link = twitter_link;
        this.instagram_link = instagram_link;
        this.tumblr_link = tumblr_link;
        this.snapchat_link = snapchat_link;
        this.flickr_link = flickr_link;
        this.designation = designation;
    }

    /**
     * Card constructor that also sets name, label and subtext
     *
     * @param id              local card id
     * @param card_type       card type
     * @param drawable        icon drawable of the field
     * @param name            name on the card
     * @param label           label of the card
     * @param subtext         subtext of the card
     * @param subtextVal      subtext flag
     * @param personal_phone  mobile no.
     * @param home_phone      landline no.
     * @param email           email id
     * @param address         address
     * @param business_email  business email address
     * @param business_office office contact no.
     * @param business_work   business work contact no.
     * @param business_fax    business fax contact no.
     * @param youtube_link    youtube profile link
     * @param facebook_link   facebook profile link
     * @param google_link     google profile link
     * @param twitter_link    twitter profile link
     * @param instagram_link  instagram profile link
     * @param tumblr_link     tumblr profile link
     * @param snapchat_link   snapchat profile link
     * @param flickr_link     flickr profile link
     * @param designation     designation
     */
    public Card(int id, int card_type, int drawable, String name, String label, String subtext, boolean subtextVal, String personal_phone, String home_phone, String email, String address, String business_email, String business_office, String business_work, String business_fax, String youtube_link, String facebook_link, String google_link, String twitter_link, String instagram_link, String tumblr_link, String snapchat_link, String flickr_link, String designation) {
        // Like the constructor above, but also sets name, label, subtext and subtextVal. id,
        // send_card_id, user_id and profile_pic keep "".
        this.local_id = id;
        this.card_type = card_type;
        this.drawable = drawable;
        this.name = name;
        this.label = label;
        this.subtext = subtext;
        this.subtextVal = subtextVal;
        this.personal_phone = personal_phone;
        this.home_phone = home_phone;
        this.email = email;
        this.address = address;
        this.business_email = business_email;
        this.business_office = business_office;
        this.business_work = business_work;
        this.business_fax = business_fax;
        this.youtube_link = youtube_link;
        this.facebook_link = facebook_link;
        this.google_link = google_link;
        this.twitter_link = twitter_link;
        this.instagram_link = instagram_link;
        this.tumblr_link = tumblr_link;
        this.snapchat_link = snapchat_link;
        this.flickr_link = flickr_link;
        this.designation = designation;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, then 24 strings from
     * send_card_id to designation, then the subtext flag as a byte. Here home_phone follows
     * address, unlike the constructor argument order. Adding, removing or moving a field on one
     * side only shifts every later value into the wrong field.
     */
    protected Card(Parcel in) {
        local_id = in.readInt();
        card_type = in.readInt();
        drawable = in.readInt();
        // readString returns null where null was written, and that replaces the "" default.
        send_card_id = in.readString();
        id = in.readString();
        user_id = in.readString();
        profile_pic = in.readString();
        name = in.readString();
        label = in.readString();
        subtext = in.readString();
        personal_phone = in.readString();
        email = in.readString();
        address = in.readString();
        home_phone = in.readString();
        business_email = in.readString();
        business_office = in.readString();
        business_work = in.readString();
        business_fax = in.readString();
        youtube_link = in.readString();
        facebook_link = in.readString();
        google_link = in.readString();
        twitter_link = in.readString();
        instagram_link = in.readString();
        tumblr_link = in.readString();
        snapchat_link = in.readString();
        flickr_link = in.readString();
        designation = in.readString();
        subtextVal = in.readByte() != 0;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getSend_card_id() {
        return send_card_id;
    }

    public void setSend_card_id(String send_card_id) {
        this.send_card_id = send_card_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public boolean getSubtextVal() {
        return subtextVal;
    }

    public void setSubtextVal(boolean subtextVal) {
        this.subtextVal = subtextVal;
    }

    public String getPersonal_phone() {
        return personal_phone;
    }

    public void setPersonal_phone(String personal_phone) {
        this.personal_phone = personal_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public void setHome_phone(String home_phone) {
        this.home_phone = home_phone;
    }

    public String getBusiness_email() {
        return business_email;
    }

    public void setBusiness_email(String business_email) {
        this.business_email = business_email;
    }

    public String getBusiness_office() {
        return business_office;
    }

    public void setBusiness_office(String business_office) {
        this.business_office = business_office;
    }

    public String getBusiness_work() {
        return business_work;
    }

    public void setBusiness_work(String business_work) {
        this.business_work = business_work;
    }

    public String getBusiness_fax() {
        return business_fax;
    }

    public void setBusiness_fax(String business_fax) {
        this.business_fax = business_fax;
    }

    public String getYoutube_link() {
        return youtube_link;
    }

    public void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }

    public String getFacebook_link() {
        return facebook_link;
    }

    public void setFacebook_link(String facebook_link) {
        this.facebook_link = facebook_link;
    }

    public String getGoogle_link() {
        return google_link;
    }

    public void setGoogle_link(String google_link) {
        this.google_link = google_link;
    }

    public String getTwitter_link() {
        return twitter_link;
    }

    public void setTwitter_link(String twitter_link) {
        this.twitter_link = twitter_link;
    }

    public String getInstagram_link() {
        return instagram_link;
    }

    public void setInstagram_link(String instagram_link) {
        this.instagram_link = instagram_link;
    }

    public String getTumblr_link() {
        return tumblr_link;
    }

    public void setTumblr_link(String tumblr_link) {
        this.tumblr_link = tumblr_link;
    }

    public String getSnapchat_link() {
        return snapchat_link;
    }

    public void setSnapchat_link(String snapchat_link) {
        this.snapchat_link = snapchat_link;
    }

    public String getFlickr_link() {
        return flickr_link;
    }

    public void setFlickr_link(String flickr_link) {
        this.flickr_link = flickr_link;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * 0 because a card holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that Card(Parcel) reads back, so change both together.
        dest.writeInt(local_id);
        dest.writeInt(card_type);
        dest.writeInt(drawable);
        dest.writeString(send_card_id);
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(profile_pic);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(subtext);
        dest.writeString(personal_phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(home_phone);
        dest.writeString(business_email);
        dest.writeString(business_office);
        dest.writeString(business_work);
        dest.writeString(business_fax);
        dest.writeString(youtube_link);
        dest.writeString(facebook_link);
        dest.writeString(google_link);
        dest.writeString(twitter_link);
        dest.writeString(instagram_link);
        dest.writeString(tumblr_link);
        dest.writeString(snapchat_link);
        dest.writeString(flickr_link);
        dest.writeString(designation);
        dest.writeByte((byte) (subtextVal ? 1 : 0));
    }
}
