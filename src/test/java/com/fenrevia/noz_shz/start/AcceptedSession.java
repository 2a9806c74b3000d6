package com.fenrevia.noz_shz.start;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.use_cases.SaveSessionInitResponseToCacheUseCase;

/**
 * Where the player SDK's tests begin, behind its licence check: the state that the SDK keeps after a
 * session init that passed it, that is the session answer, reused for 30 minutes while the domain
 * allows session storage. The answer is the video platform stand-in's, for its domain 12136.
 */
final class AcceptedSession {
    private AcceptedSession() {
    }

    static void keep(Context context) throws IOException {
        GlobalCacheConfigsProvider.get().setUseSessionStorage(true);
        ApiResponse<SessionInitResult> accepted = new Gson().fromJson(
                new String(Files.readAllBytes(Paths.get("stubs/videoplatform/data/session.json")), StandardCharsets.UTF_8),
                new TypeToken<ApiResponse<SessionInitResult>>() { }.getType());
        new SaveSessionInitResponseToCacheUseCase(SessionInitCacheRepositoryProvider.get(context))
                .save(accepted, null, "", 12136, 0, "", false);
    }
}
