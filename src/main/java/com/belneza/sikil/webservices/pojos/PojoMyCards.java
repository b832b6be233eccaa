package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for the answers that carry a list of cards
 */
public class PojoMyCards extends PojoCommon {
    private List<Card> data;

    public List<Card> getData() {
        return data;
    }
}
