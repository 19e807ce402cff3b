/*
 * Gson model for the caption list reply: a status header plus a list of caption rows, each with
 * text, gender, like and view counts kept as strings.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaptionListService {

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
     * Stays null when the reply has no data key, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Non-static inner class that Gson still builds while reading the list, and a JSON number in
     * any field is read into the String.
     */
    public class Datum {

        @SerializedName("caption_id")
        @Expose
        public String captionId;
        @SerializedName("caption_text")
        @Expose
        public String captionText;
        @SerializedName("caption_gender")
        @Expose
        public String captionGender;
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
