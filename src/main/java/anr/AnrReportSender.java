/*
 * Collects ANR report files from CrashReporter's ANR directory, loads each into a Report, keeps
 * those whose shouldSend() is true, orders them with a ReportComparator and uploads up to five as
 * a JSON array under "anr_reports". Nothing runs when CrashShieldTracker already tracks this class
 * or SdkSettings reports the SDK disabled. Any Throwable is passed to
 * CrashShieldTracker.reportFailure instead of reaching the caller.
 */
package anr;

import instrument.CrashFileFilter;
import instrument.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ordering.ReportComparator;

import org.json.JSONArray;

import reporting.CrashReporter;

import settings.SdkSettings;

import app.replay.crash.CrashShieldTracker;

import upload.ReportCallback;

public final class AnrReportSender {
    public static final AtomicBoolean isSending;

    static {
        new AnrReportSender();
        isSending = new AtomicBoolean(false);
    }

    public static final void sendReports() {
        if (CrashShieldTracker.isTracked(AnrReportSender.class)) {
            return;
        }
        try {
            if (SdkSettings.isDisabled()) {
                return;
            }
            File anrDir = CrashReporter.getAnrDirectory();
            File[] reportFiles;
            // A missing directory or a null listFiles result (the path is not a directory, or an
            // I/O error) becomes an empty array, so the method still reaches the upload call, with
            // an empty JSONArray.
            if (anrDir == null || (reportFiles = anrDir.listFiles(new CrashFileFilter(0))) == null) {
                reportFiles = new File[0];
            }
            ArrayList reports = new ArrayList<>(reportFiles.length);
            int size = reportFiles.length;
            for (int i = 0; i < size; i++) {
                reports.add(Report.Companion.loadReport(reportFiles[i]));
            }
            ArrayList validReports = new ArrayList<>();
            for (Object report : reports) {
                if (((Report) report).shouldSend()) {
                    validReports.add(report);
                }
            }
            List sortedReports = ug.t_2.b1(new ReportComparator(5), validReports);
            JSONArray reportData = new JSONArray();
            // send at most the first five reports
            lh.b_2 iterator = lh.g_2.S(0, Math.min(sortedReports.size(), 5)).iterator();
            while (iterator.d) {
                reportData.put(sortedReports.get(iterator.b()));
            }
            // The callback gets the whole sorted list, including reports past the fifth that were
            // never put into reportData.
            CrashReporter.uploadToServer("anr_reports", reportData, new ReportCallback((List) sortedReports));
        } catch (Throwable e) {
            CrashShieldTracker.reportFailure(AnrReportSender.class, e);
        }
    }
}
