/*
 * Bundles one user with three flags, all fixed at construction and read through getters only, with
 * no setters.
 */
package com.belneza.sikil.events;

import com.belneza.sikil.webservices.pojos.User;

/**
 * EventBus to update List of Recipients
 */
public class UpdateRecipientsEvent {
    private User user;
    private boolean isRecipientAdded;
    private boolean isUpdateRecipientsList;
    private boolean isFromSendCards;


    /**
     * The isAdded argument is stored as isRecipientAdded and read back through isRecipientAdded().
     */
    public UpdateRecipientsEvent(User user, boolean isAdded, boolean isUpdateRecipientsList, boolean
            isFromSendCards) {
        this.user = user;
        this.isRecipientAdded = isAdded;
        this.isUpdateRecipientsList = isUpdateRecipientsList;
        this.isFromSendCards = isFromSendCards;
    }


    public User getUser() {
        return user;
    }

    public boolean isRecipientAdded() {
        return isRecipientAdded;
    }

    public boolean isUpdateRecipientsList() {
        return isUpdateRecipientsList;
    }

    public boolean isFromSendCards() {
        return isFromSendCards;
    }
}
