/*
 * Answers Widevine key and provisioning requests from the player by posting them over HTTP through
 * Helper.executePost. Construction picks the key or the HEVC key for the license URL's KID
 * parameter and the matching token for an Authorization header, so one HEVC flag keeps both in
 * step.
 */
package tv.calbeto.android.play.drm;

import android.annotation.TargetApi;
import android.text.TextUtils;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

@TargetApi(18)
public class WidevineCallback implements MediaDrmCallback {
    private Map<String, String> requestProperties;
    private String url;

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        // Same order of choice as for PlayReady: the request's own URL if non-empty, otherwise the
        // one built at construction.
        String url = request.getLicenseServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = this.url;
        }
        try {
            return Helper.executePost(url, request.getData(), requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            // IO failures are printed and rethrown unchecked so the DRM session reports an error.
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // Provisioning uses the request's default URL, not the constructed license URL, with the
        // data appended as a signedRequest parameter; only the headers are shared with key
        // requests.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            return Helper.executePost(url, null, requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public WidevineCallback(MediaEntry.ProtectionModel protection, boolean willUseHEVC) {
        // Here the HEVC flag also chooses keyHEVC over key inside the URL's KID parameter.
        url = Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, willUseHEVC);
        requestProperties = new HashMap<>();
        String token = protection.token;
        if (willUseHEVC) {
            Utils.log("WideVine", "ENABLING HEVC SYSTEM");
            token = protection.tokenHEVC;
        }
        // A null or empty token leaves the request properties empty, so executePost sets no extra
        // headers.
        if (token != null && !token.isEmpty()) {
            requestProperties.put("Authorization", "Bearer " + token);
            Utils.log("WideVine", "LICENSE URL: " + url);
        }
    }
}
