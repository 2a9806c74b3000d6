/*
 * Runs one Retrofit call in the background and reports it through a WebServiceCallback.
 * doInBackground returns a status/payload pair or stores the failure in exc. onPostExecute then
 * picks onCancel, onFailure or onSuccess from the call's cancel state and exc, and may also
 * broadcast a success when API output is enabled.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.util.DialogUtils;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.lang.ref.WeakReference;
import java.net.SocketException;

import jf.h_2;

import retrofit2.Call;
import retrofit2.Response;

public class ErrorHandlingAsyncTask<E extends Wrapped<F >, F> extends CommonAsyncTask<F> {

    private Call<E> call;
    private int additionalSuccessCode;
    private C1ConnectorTimeProvider timeProvider;
    /**
     * Written by doInBackground on failure and read by onPostExecute to choose the callback; null
     * there means the call succeeded.
     */
    private Exception exc;
    private WebServiceCallback<F> callback;
    private C1ConnectorSettings connectorSettings;
    private WeakReference<Context> weakContext;

    public ErrorHandlingAsyncTask(Call<E> call, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        // The default of 200 already lies in the 200–399 success range, so this constructor
        // accepts no extra code.
        this.additionalSuccessCode = 200;
        this.callback = callback;
        this.call = call;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(context);
    }

    public ErrorHandlingAsyncTask(Call<E> call, int additionalSuccessCode, C1ConnectorTimeProvider timeProvider, C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
        this.callback = callback;
        this.call = call;
        this.additionalSuccessCode = additionalSuccessCode;
        this.timeProvider = timeProvider;
        this.connectorSettings = connectorSettings;
        this.weakContext = new WeakReference<>(context);
    }

    @Override
    public void executeTask() {
        // SERIAL_EXECUTOR runs these tasks one at a time, in submission order.
        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public Pair<ApiResponseStatus, F> doInBackground(Void... voids) {
        try {
            // A call that is canceled before it starts returns null without sending a request, and
            // onPostExecute then sees isCanceled and reports onCancel.
            if (call.isCanceled()) return null;

            timeProvider.synchronizeTimeIfNeeded();

            C1Logger.verbose(call.request().url().toString());
            final Response<E> response = call.execute();
            int code = response.code();
            // A 204 response carries no body, so it succeeds with a null payload before the body
            // is touched.
            if (code == 204)
                return Pair.create(ApiResponseStatus.OK, null);
            else if ((code >= 200 && code < 400) || code == additionalSuccessCode) {
                // This checks the configured extra code, not the received one: with
                // additionalSuccessCode 404, both a 404 and a 200 with no body yield OK with null.
                if (additionalSuccessCode >= 400 && response.body() == null)
                    return Pair.create(ApiResponseStatus.OK, null);
                final Pair<ApiResponseStatus, F> pair = response.body().unwrap();
                // An unwrapped ERROR status falls through to the exception below, even on a 2xx
                // code.
                if (pair.first != ApiResponseStatus.ERROR) {
                    return Pair.create(ApiResponseStatus.OK, pair.second);
                }
            }
            // The error body text is preferred; without it, the parsed body is printed by
            // reflection, so the exception still gets text to decode.
            exc = new C1ConnectorWebServiceException(response.errorBody() != null ? response.errorBody().string() : ModelPrinter.printCompleteObject(response.body()), response.message(), response.code());

        } catch (Exception e) {
            exc = e;
        }
        return null;
    }

    @Override
    public void onPostExecute(Pair<ApiResponseStatus, F> pair) {
        if (callback == null) return;

        if (call.isCanceled()) {
            C1Logger.verbose("call is canceled");
            callback.onCancel();
        } else if (exc != null) {
            // Order matters: WebServiceException passes through unchanged, SocketException and h_2
            // count as cancellation, decoded error responses keep their HTTP code, and anything
            // else is reported as 400.
            if (exc instanceof WebServiceException) {
                C1Logger.verbose("failure - webserviceException");
                callback.onFailure((WebServiceException) exc);
            } else if (exc instanceof SocketException || exc instanceof h_2) {
                C1Logger.verbose("call canceled  -  " + exc.getMessage());
                callback.onCancel();
            } else if (exc instanceof C1ConnectorWebServiceException) {
                C1Logger.verbose("failure - bad request  -  " + ((C1ConnectorWebServiceException) exc).getErrorString());
                C1ConnectorWebServiceException ex = (C1ConnectorWebServiceException) exc;
                callback.onFailure(new WebServiceException(ex.responseCode, ex.getErrorString(), exc));
            } else {
                C1Logger.verbose("failure - bad request  -  " + exc.getMessage());
                callback.onFailure(new WebServiceException(400, exc.getMessage(), exc));
            }
        } else {
            C1Logger.verbose("success");
            callback.onSuccess(pair.first, pair.second);

            if (connectorSettings.isApiOutputEnabled()) {
                // The context is held weakly, so get may return null once it has been collected.
                if (weakContext != null) {
                    DialogUtils.broadcastApiResult(weakContext.get(), pair.first.name(), ModelPrinter.printCompleteObject(pair.second));
                }
            }
        }
    }
}
