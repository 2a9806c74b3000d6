/*
 * Prepares tokenized reading of iCalendar text. parse decodes the stream as UTF-8 and feeds it
 * through an UnfoldingReader whose accepted folding prefixes depend on the relaxed-unfolding
 * setting. It then configures a StreamTokenizer over that reader and requires a word token first.
 * Any failure other than IOException or ParseException is wrapped in a ParseException that reports
 * the tokenizer's current line.
 */
package ical;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.nio.charset.Charset;

import config.Settings;
import logging.Loggers;
import model.Calendar;
import model.ModelRegistry;

public final class ICalParser
{
    public final ParserHelper parser;
    public static final Charset utf8Charset = Charset.forName("UTF-8");
    
    public ICalParser() {
        this.parser = new ParserHelper();
        Loggers.getLogger(ParserHelper.class);
        ModelRegistry.instance.initialize();
        Loggers.getLogger(ICalParser.class);
    }
    
    public final Calendar parse(final InputStream inputStream) throws IOException, ParseException {
        final InputStreamReader reader = new InputStreamReader(inputStream, ICalParser.utf8Charset);
        // When the ical4j.unfolding.relaxed setting is on, two prefix sets are accepted instead of
        // one.
        final boolean relaxed = Settings.isEnabled("ical4j.unfolding.relaxed");
        final UnfoldingReader unfoldingReader = new UnfoldingReader(reader, 3);
        Loggers.getLogger(UnfoldingReader.class);
        final char[] prefixes = UnfoldingReader.foldingPrefixes;
        if (relaxed) {
            unfoldingReader.expectedPrefixes = new char[2][];
            unfoldingReader.expectedPrefixes[0] = prefixes;
            unfoldingReader.expectedPrefixes[1] = UnfoldingReader.foldingPrefixesRelaxed;
        }
        else {
            unfoldingReader.expectedPrefixes = new char[1][];
            unfoldingReader.expectedPrefixes[0] = prefixes;
        }
        // Allocates one read buffer per prefix set, each as long as that set; for example, sets of
        // lengths 3 and 2 get buffers of 3 and 2 chars.
        unfoldingReader.readBuffers = new char[unfoldingReader.expectedPrefixes.length][];
        for (int i = 0; i < unfoldingReader.expectedPrefixes.length; ++i) {
            unfoldingReader.readBuffers[i] = new char[unfoldingReader.expectedPrefixes[i].length];
        }
        StreamTokenizer streamTokenizer = null;
        try {
            streamTokenizer = new StreamTokenizer(unfoldingReader);
            streamTokenizer.resetSyntax();
            // Characters 32 to 255, space included, are word characters, so spaces do not split a
            // word; a word ends at a character outside that range, a line end, a quote or one of
            // the delimiters set below.
            streamTokenizer.wordChars(32, 255);
            streamTokenizer.whitespaceChars(0, 0 + 20);
            streamTokenizer.ordinaryChar(':');
            streamTokenizer.ordinaryChar(';');
            streamTokenizer.ordinaryChar('=');
            // Line ends come back as their own tokens, so the parser can see where each content
            // line stops.
            streamTokenizer.eolIsSignificant(true);
            streamTokenizer.whitespaceChars(0, 0);
            streamTokenizer.quoteChar(34);
            ParserHelper.expectToken(streamTokenizer, -3);
            throw null;
        }
        catch (Exception ex) {
            // I/O and parse errors pass through unchanged; any other exception is wrapped, with
            // the line number if the tokenizer exists, for example "An error ocurred during
            // parsing - line: 4".
            if (ex instanceof IOException) {
                throw (IOException)ex;
            }
            if (ex instanceof ParseException) {
                throw (ParseException)ex;
            }
            String message;
            if (streamTokenizer != null) {
                final int lineno = streamTokenizer.lineno();
                final StringBuffer sb = new StringBuffer("An error ocurred during parsing - line: ");
                sb.append(lineno);
                message = sb.toString();
            }
            else {
                message = "An error ocurred during parsing";
            }
            throw new ParseException(message, ex);
        }
    }
}
