/*
 * Declares the server's endpoints as a Retrofit interface that RestClient turns into one proxy.
 * Each method builds a POST whose annotations decide where every argument goes: URL path, query,
 * form field or multipart part. Every method except loginUser, forgotPassword and the two part-map
 * calls names an access_token query parameter. A returned Call does nothing until execute or
 * enqueue, runs at most once (clone it to retry), and Gson maps its JSON reply to the declared
 * Pojo type.
 */
package com.belneza.sikil.webservices;

import static com.belneza.sikil.webservices.WebConstants.PARAM_ACCESS_TOKEN;
import static com.belneza.sikil.webservices.WebConstants.PARAM_DESIGNATION;
import static com.belneza.sikil.webservices.WebConstants.PARAM_EMAIL;
import static com.belneza.sikil.webservices.WebConstants.PARAM_LATITUDE;
import static com.belneza.sikil.webservices.WebConstants.PARAM_LONGITUDE;
import static com.belneza.sikil.webservices.WebConstants.PARAM_PASSWORD;

import com.belneza.sikil.webservices.pojos.PojoCommon;
import com.belneza.sikil.webservices.pojos.PojoContactsAndChats;
import com.belneza.sikil.webservices.pojos.PojoMyCards;
import com.belneza.sikil.webservices.pojos.PojoOtherUserProfile;
import com.belneza.sikil.webservices.pojos.PojoReportedUsers;
import com.belneza.sikil.webservices.pojos.PojoSearchUser;
import com.belneza.sikil.webservices.pojos.PojoUserLogin;
import com.belneza.sikil.webservices.pojos.PojoUserMessagePolling;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Interface to send api requests using RetroFit
 */
public interface API {

    /**
     * Paths have no leading slash, so they resolve under the base URL's "app/public/api/"; a
     * leading slash would replace that path. Every argument travels in the URL query, even on
     * POST, unless it is a multipart part or a form field; passwords go as form fields, so that
     * no URL carries them.
     */
    @POST("user/contacts_and_chats_list")
    Call<PojoContactsAndChats> getContactsAndChats(@Query(PARAM_ACCESS_TOKEN) String token, @Query("action") String action);

    @POST("users/set-regid")
    Call<PojoCommon> setRegId(@Query(PARAM_ACCESS_TOKEN) String token, @Query("reg_id") String regId);

    @POST("user-profile")
    Call<PojoUserLogin> getMyProfile(@Query(PARAM_ACCESS_TOKEN) String token);

    @POST("report-list")
    Call<PojoReportedUsers> getReportedUsers(@Query(PARAM_ACCESS_TOKEN) String token);

    @POST("all-cards")
    Call<PojoMyCards> getMyCards(@Query(PARAM_ACCESS_TOKEN) String token, @Query("card_type") String type);

    @POST("received-cards")
    Call<PojoMyCards> getReceivedCards(@Query(PARAM_ACCESS_TOKEN) String token);

    @POST("cards/received/{userId}")
    Call<PojoMyCards> getUserCards(@Path("userId") int userId, @Query(PARAM_ACCESS_TOKEN) String token);

    /**
     * The doubles are written in their String form, so 12.5 becomes latitude=12.5 in the URL.
     */
    @POST("android/nearby-users")
    Call<PojoSearchUser> getNearByUsers(@Query(PARAM_ACCESS_TOKEN) String token, @Query(PARAM_LATITUDE) double latitude, @Query(PARAM_LONGITUDE) double longitude);


    @POST("user/profile/{userId}")
    Call<PojoOtherUserProfile> getUserProfile(@Path("userId") int userId, @Query(PARAM_ACCESS_TOKEN) String token);

    /**
     * Each map entry becomes one multipart part named by its key, so the keys set the field names
     * the server receives.
     */
    @Multipart
    @POST("signup")
    Call<PojoUserLogin> registerUser(@PartMap Map<String, RequestBody> params);

    /**
     * Email and password go in a form-encoded body, and no query parameter is added.
     */
    @FormUrlEncoded
    @POST("login")
    Call<PojoUserLogin> loginUser(@Field(PARAM_EMAIL) String email, @Field(PARAM_PASSWORD) String password);

    @POST("logout")
    Call<PojoCommon> logoutUser(@Query(PARAM_ACCESS_TOKEN) String token);

    @Multipart
    @POST("edit-profile")
    Call<PojoUserLogin> updateUserProfile(@PartMap Map<String, RequestBody> params);

    @POST("user/{userId}/report")
    Call<PojoCommon> reportUnReportContact(@Path("userId") int contactId, @Query(PARAM_ACCESS_TOKEN) String token, @Query("flag") String flag);

    /**
     * The contact id goes in the query here, while deleteContact puts its id in the path.
     */
    @POST("android/delete-chat")
    Call<PojoCommon> deleteChat(@Query(PARAM_ACCESS_TOKEN) String token, @Query("contact_id") int contactId);

    /**
     * Mixes both styles: the token stays in the query while the two passwords are form fields in
     * the body.
     */
    @FormUrlEncoded
    @POST("change-password")
    Call<PojoCommon> changePassword(@Query(PARAM_ACCESS_TOKEN) String token, @Field("old_password") String old_password, @Field("new_password") String new_password);

    @POST("forgot-password")
    Call<PojoCommon> forgotPassword(@Query(PARAM_EMAIL) String email);

    @POST("contact-us")
    Call<PojoCommon> contactUs(@Query(PARAM_ACCESS_TOKEN) String token, @Query("content") String content);

    @POST("search")
    Call<PojoSearchUser> searchUser(@Query(PARAM_ACCESS_TOKEN) String token, @Query("search") String search);

    /**
     * All 22 arguments are String query parameters bound by position, so swapping two still
     * compiles and sends values under the wrong names. A null argument is left out of the URL,
     * while an empty string is sent as an empty value such as name=. The address goes under the
     * name personal_address.
     */
    @POST("new-card")
    Call<PojoCommon> createCard(
            @Query(PARAM_ACCESS_TOKEN) String token,
            @Query("type") String cardType,
            @Query("name") String name,
            @Query("label") String label,
            @Query("subtext") String subtext,
            @Query("personal_phone") String personal_phone,
            @Query("home_phone") String home_phone,
            @Query("email") String email,
            @Query("personal_address") String personal_address,
            @Query("business_email") String business_email,
            @Query("business_office") String business_office,
            @Query("business_work") String business_work,
            @Query("business_fax") String business_fax,
            @Query("youtube_link") String youtube_link,
            @Query("facebook_link") String facebook_link,
            @Query("google_link") String google_link,
            @Query("twitter_link") String twitter_link,
            @Query("instagram_link") String instagram_link,
            @Query("tumblr_link") String tumblr_link,
            @Query("snapchat_link") String snapchat_link,
            @Query("flickr_link") String flickr_link, @Query(PARAM_DESIGNATION) String designation
    );


    /**
     * Takes createCard's 22 parameters in the same order, with new_card_id inserted second, after
     * the token.
     */
    @POST("edit-cards")
    Call<PojoCommon> editCard(
            @Query(PARAM_ACCESS_TOKEN) String token,
            @Query("new_card_id") String cardId,
            @Query("type") String cardType,
            @Query("name") String name,
            @Query("label") String label,
            @Query("subtext") String subtext,
            @Query("personal_phone") String personal_phone,
            @Query("home_phone") String home_phone,
            @Query("email") String email,
            @Query("personal_address") String personal_address,
            @Query("business_email") String business_email,
            @Query("business_office") String business_office,
            @Query("business_work") String business_work,
            @Query("business_fax") String business_fax,
            @Query("youtube_link") String youtube_link,
            @Query("facebook_link") String facebook_link,
            @Query("google_link") String google_link,
            @Query("twitter_link") String twitter_link,
            @Query("instagram_link") String instagram_link,
            @Query("tumblr_link") String tumblr_link,
            @Query("snapchat_link") String snapchat_link,
            @Query("flickr_link") String flickr_link, @Query(PARAM_DESIGNATION) String designation
    );

    /**
     * sent_to is a single string, so several recipients have to be combined into it by the caller.
     */
    @POST("add-recipients")
    Call<PojoCommon> sendCard(@Query(PARAM_ACCESS_TOKEN) String token, @Query("sent_to") String userIds, @Query("new_card_id") String cardId);

    /**
     * Answers with a PojoMyCards, the same type getMyCards returns, rather than PojoCommon.
     */
    @POST("accept-reject")
    Call<PojoMyCards> acceptRejectCard(@Query(PARAM_ACCESS_TOKEN) String token, @Query("send_card_id") String cardId, @Query("status") String status, @Query("card_type") String type);

    @POST("users/{userId}/delete")
    Call<PojoCommon> deleteContact(@Path("userId") int userId, @Query(PARAM_ACCESS_TOKEN) String token);

    /**
     * The user id is in the path, while msg_id and timezone travel as query values beside the
     * token.
     */
    @POST("android/{userId}/messages")
    Call<PojoUserMessagePolling> getUserMessagesListing(@Path("userId") int userId, @Query(PARAM_ACCESS_TOKEN) String token, @Query("msg_id") int msgId, @Query("timezone") String timeZone);

    /**
     * A multipart request whose only part is the message text; the token and contact id still
     * travel in the URL. The part can be built with RetrofitUtils.stringToRequestBody, which
     * labels it text/plain.
     */
    @Multipart
    @POST("android/send-message")
    Call<PojoCommon> sendUserMessage(@Query(PARAM_ACCESS_TOKEN) String token, @Query("contact_id") int contactId, @Part("message") RequestBody message);


    /**
     * Card ids are Strings placed in the path here, while the user ids in other paths are ints.
     */
    @POST("card/{cardId}/delete")
    Call<PojoCommon> deleteMyCard(@Path("cardId") String cardId, @Query(PARAM_ACCESS_TOKEN) String token);

}
