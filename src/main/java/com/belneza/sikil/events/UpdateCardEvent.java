package com.belneza.sikil.events;

import com.belneza.sikil.webservices.pojos.Card;

/**
 * EventBus To Update Card after Edit
 */
public class UpdateCardEvent {

    private Card card;


    /**
     * The card is passed through as given, without a null check.
     */
    public UpdateCardEvent(Card card) {
        this.card = card;

    }


    public Card getCard() {
        return card;
    }

}
