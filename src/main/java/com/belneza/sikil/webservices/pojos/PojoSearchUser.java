package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for the search and nearby users answers
 */
public class PojoSearchUser extends PojoCommon {
    private List<User> profile;

    public List<User> getProfile() {
        return profile;
    }
}
