package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for the contacts list (action 0) or the chats list (action 1)
 */
public class PojoContactsAndChats extends PojoCommon {
    private List<Contact> data;

    public List<Contact> getData() {
        return data;
    }
}
