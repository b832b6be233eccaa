package com.belneza.sikil.webservices.pojos;

/**
 * Pojo class for a row of the contacts or chats list. msg and time_since are the last message of
 * a chat and how long ago it was sent.
 */
public class Contact {
    private int id;
    private String name = "";
    private String profile_pic = "";
    private String designation = "";
    private String msg = "";
    private String time_since = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime_since() {
        return time_since;
    }
}
