/*
 * Gson model for replies that carry only the four status strings and no data, used by the like,
 * suggestion and purchase endpoints.
 */
package com.braravo.bestbios.webservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NormalMessageResponse {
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
}
