package com.belneza.sikil.webservices.pojos;

/**
 * Pojo class for the login, register, my profile and edit profile answers
 */
public class PojoUserLogin extends PojoCommon {
    private String access_token = "";
    private UserProfile profile;

    public String getAccess_token() {
        return access_token;
    }

    public UserProfile getProfile() {
        return profile;
    }
}
