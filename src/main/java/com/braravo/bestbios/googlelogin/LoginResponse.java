/*
 * Callback through which GoogleLogin.loginByActivity hands back the account's SocialLoginData.
 */
package com.braravo.bestbios.googlelogin;

public interface LoginResponse {
    void result(SocialLoginData data);
}
