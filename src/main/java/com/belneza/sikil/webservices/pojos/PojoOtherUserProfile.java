package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for another user's profile with the cards received from that user
 */
public class PojoOtherUserProfile extends PojoCommon {
    private UserProfile profile;
    private List<Card> received_cards;

    public UserProfile getProfile() {
        return profile;
    }

    public List<Card> getReceived_cards() {
        return received_cards;
    }
}
