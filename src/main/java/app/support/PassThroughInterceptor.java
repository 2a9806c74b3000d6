/*
 * Forwards each OkHttp request unchanged down the chain and returns its response.
 */
package app.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
