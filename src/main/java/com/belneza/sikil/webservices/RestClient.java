/*
 * Builds the one Retrofit proxy for API when the class is first loaded, and get hands every caller
 * that same instance.
 */
package com.belneza.sikil.webservices;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Class to init retrofit
 */

public class RestClient {
    private static API REST_CLIENT;

    static {
        setupRestClient();
    }

    public static API get() {
        return REST_CLIENT;

    }

    private static void setupRestClient() {

        // Requests resolve under ACTION_BASE_URL plus api/, and the Gson converter maps JSON
        // replies onto the Pojo types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebConstants.ACTION_BASE_URL + "api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        REST_CLIENT = retrofit.create(API.class);


    }
}
