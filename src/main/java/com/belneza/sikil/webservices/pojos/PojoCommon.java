package com.belneza.sikil.webservices.pojos;

/**
 * Pojo class for the common part of every server answer: success is 1 when the request worked,
 * msg is the server's message, and timestamp is the chat cursor (id of the last message).
 */
public class PojoCommon {
    private int success;
    private String msg = "";
    private int timestamp;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
