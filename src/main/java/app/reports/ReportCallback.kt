/*
 * Handles a report request's response: when it has no error and its JSON has success set to true,
 * each report in validReports is marked as reported; a JSON error is ignored.
 */
package app.reports

import com.facebook.GraphRequest
import common.FieldAccess
import graph.DispatchRequestCall
import org.json.JSONException

class ReportCallback(val validReports: ArrayList<Report>) : GraphRequest.b_2 {
    override fun a(response: DispatchRequestCall) {
        try {
            if (response.error == null && response.json != null && response.json!!.getBoolean("success")) {
                for (r in validReports) {
                    FieldAccess.markReported(r.reportId)
                }
            }
        } catch (e: JSONException) { /* noop */
        }
    }
}
