/*
 * Holds the DRM helpers shared by both license callbacks. It checks scheme support through
 * MediaDrm and builds license URLs from a media's protection data. It also does a blocking HTTP
 * POST that returns the whole response body as bytes, read through convertInputStreamToByteArray,
 * and disconnects afterwards.
 */
package tv.calbeto.android.play.drm;

import android.media.MediaDrm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;

public class Helper {
    /**
     * Passed to MediaDrm.isCryptoSchemeSupported by the two support checks at the end of this
     * class.
     */
    public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID PLAYREADY_UUID = new UUID(-7348484286925749626L, -6083546864340672619L);

    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static String getLicenseUrl(MediaEntry.ProtectionModel protection, DRMTypes drmType, boolean willUseHEVC) {

        String licenseURL = "https://" + protection.server + "/";

        if (drmType == DRMTypes.PLAYREADY) {

            licenseURL += "PlayReady/";
        } else {
            licenseURL += "Widevine/?";

            licenseURL += "KID=";

            licenseURL += willUseHEVC ? protection.keyHEVC : protection.key;

        }

        return licenseURL;
    }

    /**
     * Copies the stream in 1024-byte chunks, writing only the count each read returns: 2500 bytes
     * arrive as 1024, 1024 and 452 before read returns -1. It closes the input stream itself, so
     * the caller must not reuse it.
     */
    private static byte[] convertInputStreamToByteArray(InputStream inputStream) throws IOException {

        ByteArrayOutputStream bytesResult = new ByteArrayOutputStream();

        int bufferSize = 1024;

        byte[] buffer = new byte[bufferSize];

        int pointer = 0;

        while ((pointer = inputStream.read(buffer)) != -1) {

            bytesResult.write(buffer, 0, pointer);

        }

        bytesResult.flush();

        bytesResult.close();

        inputStream.close();

        return bytesResult.toByteArray();
    }

    /**
     * Always a POST. A null body leaves output off and sends no body, which is how the provision
     * requests call it, and a null header map sends no extra headers.
     */
    public static byte[] executePost(String url, byte[] data, Map<String, String> requestProperties) throws IOException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);
            if (requestProperties != null) {
                for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                    urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }

            // Write the request body, if there is one.
            if (data != null) {
                OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.close();
            }

            // Read and return the response body.
            InputStream inputStream = urlConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            return convertInputStreamToByteArray(bufferedInputStream);
        } finally {
            // Runs on success and failure alike, after the body has been fully read or the request
            // has thrown.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns a boxed Boolean, which callers use directly in if conditions.
     */
    public static Boolean isPlayReadySupported() {
        return MediaDrm.isCryptoSchemeSupported(PLAYREADY_UUID);
    }

    public static Boolean isWideVineSupported() {
        return MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID);
    }
}
