package ical;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Parser for ICalendar format
 */
public final class ParserHelper
{
    public static void expectToken(final StreamTokenizer streamTokenizer, final int expectedToken) throws IOException, ParseException {
        if (streamTokenizer.nextToken() != expectedToken) {
            final StringBuffer buffer = new StringBuffer("Expected [");
            buffer.append(expectedToken);
            buffer.append("], read [");
            buffer.append(streamTokenizer.ttype);
            buffer.append("] at line ");
            buffer.append(streamTokenizer.lineno());
            throw new ParseException(buffer.toString());
        }
    }
}
