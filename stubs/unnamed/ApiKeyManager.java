// Stand-in for the translation web service's API key holder (the service cannot be had here).
package unnamed;

/**
 * Holds the API key that Translator needs; Translator refuses to work until a key is set.
 */
public class ApiKeyManager {

    static String key;

    public static void set(String apiKey) {
        key = apiKey;
    }
}
