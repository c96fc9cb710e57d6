/*
 * The only model with setters, so code can fill or change it as well as Gson. Both fields are
 * Integer and stay null when a key is absent.
 */
package uz.pdp.activemobile2.models;

/**
 * The server's data version. The app keeps it in the databaseVersion table and sends it to ask
 * for the changes made since.
 */
public class DatabaseVersion {
    private Integer id;
    private Integer version;

    public DatabaseVersion() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
