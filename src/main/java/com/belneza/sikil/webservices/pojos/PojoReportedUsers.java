package com.belneza.sikil.webservices.pojos;

import java.util.List;

/**
 * Pojo class for the list of users that the user reported
 */
public class PojoReportedUsers extends PojoCommon {
    private List<User> list;

    public List<User> getList() {
        return list;
    }
}
