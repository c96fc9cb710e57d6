/*
 * Write-only request object with no getters; Gson serializes its one field when Retrofit sends it.
 */
package uz.pdp.activemobile2.models;

/**
 * Request body of api/token: this device's push token under the JSON key "token".
 */
public class FirebaseToken {
    private String token;

    public FirebaseToken(String token) {
        this.token = token;
    }
}
