package com.belneza.sikil.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo class for a user in the nearby, search, recipients and reported lists. It travels in a
 * Bundle to SendCardsFragment. isSelected ("1" or "0"), isDragged and isAddedToRecipients are
 * screen state, not server data.
 */
public class User implements Parcelable {
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    public String isSelected = "0";
    private int id;
    private String firstname = "";
    private String lastname = "";
    private String profile_pic = "";
    private String designation = "";
    private boolean isDragged;
    private boolean isAddedToRecipients;

    /**
     * Gson builds users through this constructor, so the defaults above hold for absent fields.
     */
    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected User(Parcel in) {
        isSelected = in.readString();
        id = in.readInt();
        firstname = in.readString();
        lastname = in.readString();
        profile_pic = in.readString();
        designation = in.readString();
        isDragged = in.readByte() != 0;
        isAddedToRecipients = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getDesignation() {
        return designation;
    }

    public boolean isDragged() {
        return isDragged;
    }

    public void setIsDragged(boolean isDragged) {
        this.isDragged = isDragged;
    }

    public boolean isAddedToRecipients() {
        return isAddedToRecipients;
    }

    public void setIsAddedToRecipients(boolean isAddedToRecipients) {
        this.isAddedToRecipients = isAddedToRecipients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isSelected);
        dest.writeInt(id);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(profile_pic);
        dest.writeString(designation);
        dest.writeByte((byte) (isDragged ? 1 : 0));
        dest.writeByte((byte) (isAddedToRecipients ? 1 : 0));
    }
}
