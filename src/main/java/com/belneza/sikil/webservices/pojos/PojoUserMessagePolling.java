package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for the messages polled after a message id; timestamp is the id to poll after next
 */
public class PojoUserMessagePolling extends PojoCommon {
    private List<UserMessage> messages;

    public List<UserMessage> getMessages() {
        return messages;
    }
}
