// Stand-in for the translation web service's language codes (the service cannot be had here).
package unnamed;

public enum Language {
    ENGLISH,
    MARATHI
}
