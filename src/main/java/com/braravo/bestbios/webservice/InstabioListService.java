/*
 * Gson model for the bio list reply, sharing the four status strings of the other models and
 * carrying rows of bio text with gender, counts and creation date.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstabioListService {

    /**
     * Result, ResponseCode and ResponseMsg are plain strings, so a success test has to compare
     * strings.
     */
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
     * Initialised to null and left null if the key is absent.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("instabio_id")
        @Expose
        public String instabioId;
        @SerializedName("instabio_text")
        @Expose
        public String instabioText;
        @SerializedName("instabio_gender")
        @Expose
        public String instabioGender;
        @SerializedName("pagination_id")
        @Expose
        public String paginationId;
        @SerializedName("number_of_like")
        @Expose
        public String numberOfLike;
        @SerializedName("number_of_view")
        @Expose
        public String numberOfView;
        @SerializedName("created_date")
        @Expose
        public String createdDate;

    }

}
