/*
 * Builds once per process the API controller the use cases call. A Retrofit-based bridge is
 * wrapped in SettingApiControllerBridge and then in PerformanceApiControllerBridge, and each layer
 * receives the global player settings. Four Retrofit interfaces feed the inner bridge.
 * Session-init and static calls use session-init clients, common calls use the authorizing client,
 * and reporting uses a client that only logs headers. Every base URL follows
 * networkSettings.useSSL as read at first construction, so later changes to that flag do not reach
 * the cached controller.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.api.bridge.PerformanceApiControllerBridge;
import tv.calbeto.android.play.api.bridge.RetrofitApiControllerBridge;
import tv.calbeto.android.play.api.bridge.SettingApiControllerBridge;
import tv.calbeto.android.play.api.controllers.ReportingApiController;
import tv.calbeto.android.play.api.controllers.RetrofitApiController;
import tv.calbeto.android.play.api.controllers.SessionInitApiController;
import tv.calbeto.android.play.api.controllers.StaticRetrofitApiController;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;

public class ApiControllerProvider {
    private ApiControllerProvider() {}
    private static volatile IApiController instance;

    /**
     * The whole chain is built under the class lock, so concurrent first callers wait until it
     * exists. Only the first caller's context reaches the clients, interceptors and reporting
     * manager.
     */
    public static IApiController get(Context context) {
        if(instance == null) {
            synchronized (ApiControllerProvider.class) {
                if(instance == null) {
                    // Outermost wrapper, the only layer also given the reporting manager from
                    // ReportingManagerProvider.
                    instance = new PerformanceApiControllerBridge(
                                    new SettingApiControllerBridge(
                                        new RetrofitApiControllerBridge(
                                                context,
                                                //Session init
                                                ControllerProviderHelper
                                                        .newCommonRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
                                                .client(ControllerProviderHelper.newSessionClientBuilder(context).build())
                                                .build()
                                                .create(SessionInitApiController.class),
                                                //Static
                                                ControllerProviderHelper
                                                        .newStaticRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
                                                .client(ControllerProviderHelper.newSessionClientBuilder(context).build())
                                                .build()
                                                .create(StaticRetrofitApiController.class),
                                                //Common
                                                ControllerProviderHelper
                                                        .newCommonRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
                                                .client(ControllerProviderHelper.newCommonClientBuilder(context).build())
                                                .build()
                                                .create(RetrofitApiController.class),
                                                //Reporting
                                                ControllerProviderHelper
                                                        .newReportingRetrofitBuilder(GlobalPlayerSettings.getInstance().networkSettings.useSSL)
                                                .client(ControllerProviderHelper.newReportingClientBuilder().build())
                                                        .build()
                                                        .create(ReportingApiController.class),
                                                GlobalPlayerSettings.getInstance()
                                        ),
                                        GlobalPlayerSettings.getInstance()
                                    ),
                                    ReportingManagerProvider.get(context),
                                    GlobalPlayerSettings.getInstance()
                                );
                }
            }
        }

        return instance;
    }
}
