/*
 * Downloads a URL with HttpURLConnection, buffers the whole body, decodes it as UTF-8 and parses
 * it as a JSON object. Any exception, whether network, HTTP error, timeout, or a body that is not
 * a JSON object, makes it return null.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

    /** GETs the url and parses the body as a JSON object; null on any failure. */
    public JSONObject getJsonFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read give up after 15 seconds and throw, which turns into a null
            // result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // The finally block disconnects even when reading or parsing throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
