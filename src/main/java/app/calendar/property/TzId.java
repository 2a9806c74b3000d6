/*
 * Holds the value of a TZID calendar parameter and may normalize it when the Outlook compatibility
 * hint is on.
 */
package app.calendar.property;

import model.HasValue;
import model.Parameter;

import util.CompatibilityHints;
import util.Strings;

public final class TzId extends Parameter implements HasValue {

    public final String value;

    public TzId(final String value) {
        super("TZID");

        // The hint is checked once, at construction; turning it on later leaves this value as
        // stored.
        this.value = CompatibilityHints.isHintEnabled("ical4j.compatibility.outlook") ? Strings.normalize(value) : value;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
