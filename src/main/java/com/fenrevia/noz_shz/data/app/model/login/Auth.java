package com.fenrevia.noz_shz.data.app.model.login;

/**
 * The answer of the login service: the token for the following session requests.
 */
public class Auth {
    public String token;
}
