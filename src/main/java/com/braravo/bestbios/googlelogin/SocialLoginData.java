package com.braravo.bestbios.googlelogin;

/**
 * The signed-in account as the login screen sends it to the server.
 */
public class SocialLoginData {
    public String acId;
    public String fname;
    public String lname;
    public String email;
    /**
     * Null when the account has no photo.
     */
    public String photoUrl;
}
