/*
 * Holds one chat message, sent or received, that Android can pass between components as a
 * Parcelable. Two constructors fill it from values, and one of them leaves the local database id
 * at 0. writeToParcel and the Parcel constructor copy every field in one fixed order. msg_id, the
 * only nullable number, is guarded by a presence byte.
 */
package com.belneza.sikil.webservices.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class defining a received or sent message
 *
 */

public class UserMessage implements Parcelable {
    /**
     * Android finds this public static CREATOR by name to rebuild messages, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<UserMessage> CREATOR = new Creator<UserMessage>() {
        @Override
        public UserMessage createFromParcel(Parcel in) {
            return new UserMessage(in);
        }

        @Override
        public UserMessage[] newArray(int size) {
            return new UserMessage[size];
        }
    };
    private int local_database_msg_id;
    /**
     * Boxed, so it can be null; writeToParcel and the Parcel constructor carry that null through a
     * flag byte.
     */
    private Integer msg_id;
    private int user_id;
    private int contact_id;
    private int message_type;
    private int is_sent;
    private String message = "";
    private String date = "";
    private String time = "";

    public UserMessage(int local_database_msg_id, Integer msg_id, int user_id, int contact_id, int message_type, int is_sent, String message, String date, String time) {
        this.local_database_msg_id = local_database_msg_id;
        this.msg_id = msg_id;
        this.user_id = user_id;
        this.contact_id = contact_id;
        this.message_type = message_type;
        this.is_sent = is_sent;
        this.message = message;
        this.date = date;
        this.time = time;
    }

    /**
     * Must read in writeToParcel's order: one int, the flag byte, msg_id only if the flag is 1,
     * four ints, then message, date and time. Any mismatch shifts every later value into the wrong
     * field.
     */
    protected UserMessage(Parcel in) {
        local_database_msg_id = in.readInt();
        if (in.readByte() == 0) {
            msg_id = null;
        } else {
            msg_id = in.readInt();
        }
        user_id = in.readInt();
        contact_id = in.readInt();
        message_type = in.readInt();
        is_sent = in.readInt();
        message = in.readString();
        date = in.readString();
        time = in.readString();
    }

    /**
     * Leaves local_database_msg_id at its default of 0.
     */
    public UserMessage(Integer msg_id, int user_id, int contact_id, int message_type, int is_sent, String message, String date, String time) {
        this.msg_id = msg_id;
        this.user_id = user_id;
        this.contact_id = contact_id;
        this.message_type = message_type;
        this.is_sent = is_sent;
        this.message = message;
        this.date = date;
        this.time = time;
    }

    public int getLocal_database_msg_id() {
        return local_database_msg_id;
    }

    public void setLocal_database_msg_id(int local_database_msg_id) {
        this.local_database_msg_id = local_database_msg_id;
    }

    public Integer getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Integer msg_id) {
        this.msg_id = msg_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getContact_id() {
        return contact_id;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(int is_sent) {
        this.is_sent = is_sent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(local_database_msg_id);
        // writeInt takes an int, so unboxing a null msg_id would throw NullPointerException. The
        // flag byte 0 records null, and 1 says an int follows.
        if (msg_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(msg_id);
        }
        dest.writeInt(user_id);
        dest.writeInt(contact_id);
        dest.writeInt(message_type);
        dest.writeInt(is_sent);
        // writeString accepts null and readString gives null back, so these fields can arrive null
        // even though they start as empty strings.
        dest.writeString(message);
        dest.writeString(date);
        dest.writeString(time);
    }
}
