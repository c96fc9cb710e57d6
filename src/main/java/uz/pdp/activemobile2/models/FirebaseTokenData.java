/*
 * Gson fills both fields from the response; with no getters, nothing reads them back.
 */
package uz.pdp.activemobile2.models;

/**
 * The server's answer to api/token: the stored push token and its id. Callers only check that a
 * body arrived.
 */
public class FirebaseTokenData {
    private Integer id;
    private String token;

    public FirebaseTokenData() {
    }
}
