/*
 * Creates on demand the single reporting use case, backed by the shared API controller.
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import tv.calbeto.android.play.use_cases.reporting.IReportingUseCase;
import tv.calbeto.android.play.use_cases.reporting.ReportingUseCase;

public class ReportingUseCaseProvider {
    private ReportingUseCaseProvider() {}

    private static volatile IReportingUseCase instance;

    /**
     * If the API controller does not exist yet, the first call here builds its whole chain as
     * well, using this context.
     */
    public static IReportingUseCase get(Context context) {
        if(instance == null) {
            synchronized (ReportingUseCaseProvider.class) {
                if(instance == null) {
                    instance = new ReportingUseCase(ApiControllerProvider.get(context));
                }
            }
        }

        return instance;
    }
}
