/*
 * Filled by Gson from the login response; getToken is null when the body lacks the key.
 */
package uz.pdp.activemobile2.models.api;

/**
 * The answer of api/user/login: the API token, under the JSON key "token", that the other calls
 * send in their Authorization header.
 */
public class TokenData {
    private String token;

    public TokenData() {
    }

    public String getToken() {
        return token;
    }
}
