/*
 * Write-only request object with no getters; Gson serializes both fields when Retrofit sends the
 * login call.
 */
package uz.pdp.activemobile2.models.api;

/**
 * Request body of api/user/login, sent as the JSON keys "username" and "password".
 */
public class UserModel {
    private String username;
    private String password;

    public UserModel(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
