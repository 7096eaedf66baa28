/*
 * Holds one Gson instance, created when the class loads and shared by every caller.
 */
package app.json;

public abstract class GsonHolder {

    public static final com.google.gson.Gson gson = new com.google.gson.Gson();
}
