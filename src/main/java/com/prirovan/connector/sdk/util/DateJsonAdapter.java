package com.prirovan.connector.sdk.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.f_2;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jf.l_2;

/**
 * JSON adapter that reads and writes dates in the format {@value #DATE_FORMAT}.
 */

public class DateJsonAdapter extends JsonAdapter<Date> {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";
    // Pattern letter S counts milliseconds, so the six-digit fraction is handled as milliseconds
    // followed by three further sub-millisecond digits.
    private static final String MILLIS_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    @Override
    public synchronized Date fromJson(f_2 reader) throws IOException {
        String date = reader.q();
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default time zone.
        final DateFormat df = new SimpleDateFormat(MILLIS_FORMAT, Locale.GERMANY);
        int dot = date.lastIndexOf('.');
        if (dot >= 0 && date.length() > dot + 4) {
            date = date.substring(0, dot + 4);
        }
        try {
            return df.parse(date);
        } catch (ParseException e) {
            // Text that does not match the format gives null instead of an error.
            return null;
        }
    }

    @Override
    public synchronized void toJson(l_2 writer, Date value) throws IOException {
        final DateFormat df = new SimpleDateFormat(MILLIS_FORMAT, Locale.GERMANY);
        writer.t(df.format(value) + "000");
    }
}
