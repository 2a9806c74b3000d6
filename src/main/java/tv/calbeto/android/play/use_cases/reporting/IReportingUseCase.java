/*
 * Returns Object, so callers get whatever the implementation's send call yields.
 */
package tv.calbeto.android.play.use_cases.reporting;

import tv.calbeto.android.play.reporting.request.RequestObject;

/**
 * Sends one reporting request.
 */
public interface IReportingUseCase {

    Object execute(RequestObject requestObject);
}
