/*
 * Gson model for the login or signup reply: status strings plus a single user object, not a list,
 * holding id, names, email, gender, image and bio.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("Result")
    @Expose
    public String result;
    @SerializedName("ResponseCode")
    @Expose
    public String responseCode;
    @SerializedName("ResponseMsg")
    @Expose
    public String responseMsg;
    @SerializedName("ServerTimeZone")
    @Expose
    public String serverTimeZone;
    /**
     * Null when the reply has no data object, so check it before reading any user field.
     */
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("user_first_name")
        @Expose
        public String userFirstName;
        @SerializedName("user_last_name")
        @Expose
        public String userLastName;
        @SerializedName("user_name")
        @Expose
        public String userName;
        @SerializedName("user_email")
        @Expose
        public String userEmail;
        @SerializedName("user_gender")
        @Expose
        public String userGender;
        /**
         * Kept as whatever string the server sends, and nothing here turns it into a URL or loads
         * it.
         */
        @SerializedName("user_image")
        @Expose
        public String userImage;
        @SerializedName("user_bio")
        @Expose
        public String userBio;
    }
}
