/*
 * Forwards each reporting request to the API controller's sendReporting and returns its result as
 * is; unlike the other use cases here, no ApiFailedException.checkResponse wraps it.
 */
package tv.calbeto.android.play.use_cases.reporting;

import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.reporting.request.RequestObject;

public class ReportingUseCase implements IReportingUseCase {
    private final IApiController apiController;

    public ReportingUseCase(IApiController apiController) {
        this.apiController = apiController;
    }

    @Override
    public Object execute(RequestObject requestObject) {
        return apiController.sendReporting(requestObject);
    }
}
