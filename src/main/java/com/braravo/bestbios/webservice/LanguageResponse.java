/*
 * Gson model for the language list reply: status strings plus a list of language name and id
 * pairs, both read as strings.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageResponse {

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
     * Null when the reply omits data, while an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("language")
        @Expose
        public String language;
        @SerializedName("language_id")
        @Expose
        public String languageId;

    }

}
