package com.belneza.sikil.webservices.pojos;

/**
 * Pojo class for a user's profile. dob is yyyy-MM-dd, profile_pic is "" without a photo (then
 * name_initial_img stands in), and is_contact is "1" when the user is a contact of the viewer.
 */
public class UserProfile {
    private String id = "";
    private String firstname = "";
    private String lastname = "";
    private String profile_pic = "";
    private String name_initial_img = "";
    private String gender = "";
    private String dob = "";
    private int age;
    private String designation = "";
    private String address = "";
    private String country = "";
    private int sent_cards;
    private int received_cards;
    private String is_contact = "";

    public String getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getName_initial_img() {
        return name_initial_img;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public int getAge() {
        return age;
    }

    public String getDesignation() {
        return designation;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public int getSent_cards() {
        return sent_cards;
    }

    public int getReceived_cards() {
        return received_cards;
    }

    public String getIs_contact() {
        return is_contact;
    }
}
