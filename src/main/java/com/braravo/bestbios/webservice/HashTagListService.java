/*
 * Gson model for the hashtag list reply, laid out like the caption model: status strings, then
 * rows of hashtag text with gender, pagination id, counts and creation date.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HashTagListService {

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
     * Null rather than empty when data is missing from the reply.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("hashtag_id")
        @Expose
        public String hashtagId;
        @SerializedName("hashtag_text")
        @Expose
        public String hashtagText;
        @SerializedName("hashtag_gender")
        @Expose
        public String hashtagGender;
        @SerializedName("pagination_id")
        @Expose
        public String paginationId;
        /**
         * Counts arrive as strings, so parse them before any arithmetic because Gson does no
         * numeric conversion here.
         */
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
