/*
 * A blocking HTTP helper that reads the whole response line by line into one string.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// GET a URL and hand back the body as a String, null on failure.
public class HttpHandler {

    public String fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // The body is always decoded as UTF-8, whatever the server declares. An error status
            // makes getInputStream throw, which lands in the catch and yields null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets '\n' appended, so "\r\n" endings become "\n" and a non-empty
                // body always ends in a newline. For example, "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
