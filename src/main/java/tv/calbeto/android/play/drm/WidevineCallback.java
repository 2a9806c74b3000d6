package tv.calbeto.android.play.drm;

import android.annotation.TargetApi;
import android.text.TextUtils;

import d2.n_2;
import d2.t_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

@TargetApi(18)
public class WidevineCallback implements t_2 {
    private Map<String, String> requestProperties;
    private String url;

    @Override
    public byte[] executeKeyRequest(UUID uuid, n_2.a_2 request) {
        String url = request.b;
        // The URL carried by the request wins. The URL built from protection data is used only
        // when that is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = this.url;
        }
        try {
            return Helper.executePost(url, request.a, requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            // IO failures are printed and reported as null, not thrown.
            return null;
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, n_2.d_2 request) {
        // The request bytes are decoded with the default charset and appended as the signedRequest
        // query parameter. No body is sent.
        String url = request.b + "&signedRequest=" + new String(request.a);
        try {
            return Helper.executePost(url, null, requestProperties);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public WidevineCallback(MediaEntry.ProtectionModel protection, boolean willUseHEVC) {
        url = Helper.getLicenseUrl(protection, DRMTypes.WIDEVINE, willUseHEVC);
        requestProperties = new HashMap<>();
        String token = protection.token;
        // With HEVC, tokenHEVC replaces token even when it is null or empty, and then no header is
        // added.
        if (willUseHEVC) {
            Utils.log("WideVine", "ENABLING HEVC SYSTEM");
            token = protection.tokenHEVC;
        }
        // The header and the URL log line are added only for a non-empty token.
        if (token != null && !token.isEmpty()) {
            requestProperties.put("Authorization", "Bearer " + token);
            Utils.log("WideVine", "LICENSE URL: " + url);
        }
    }
}
