// Stand-in for the translation web service (the service cannot be had here). It refuses without an
// API key set (ApiKeyManager.set) and translates word by word with a small English-Marathi
// glossary, keeping the words it does not know.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Translator {

    private static final String[][] GLOSSARY = {
            {"good", "शुभ"}, {"morning", "सकाळ"}, {"night", "रात्र"}, {"evening", "संध्याकाळ"},
            {"hello", "नमस्कार"}, {"thanks", "धन्यवाद"}, {"friend", "मित्र"}, {"water", "पाणी"},
            {"house", "घर"}, {"book", "पुस्तक"}, {"day", "दिवस"}, {"name", "नाव"}, {"love", "प्रेम"},
            {"i", "मी"}, {"you", "तुम्ही"}, {"yes", "हो"}, {"no", "नाही"}, {"marathi", "मराठी"}
    };

    private static final Map<String, String> TO_MARATHI = new HashMap<String, String>();
    private static final Map<String, String> TO_ENGLISH = new HashMap<String, String>();

    static {
        for (String[] pair : GLOSSARY) {
            TO_MARATHI.put(pair[0], pair[1]);
            TO_ENGLISH.put(pair[1], pair[0]);
        }
    }

    public static String translate(String text, Language from, Language to) throws Exception {
        if (ApiKeyManager.key == null || ApiKeyManager.key.trim().length() == 0) {
            throw new Exception("No API key set");
        }
        Map<String, String> glossary = to == Language.MARATHI ? TO_MARATHI : TO_ENGLISH;
        String[] words = text.split(" ", -1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String translated = glossary.get(words[i].toLowerCase());
            out.append(i == 0 ? "" : " ").append(translated != null ? translated : words[i]);
        }
        return out.toString();
    }
}
