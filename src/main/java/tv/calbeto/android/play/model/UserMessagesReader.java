package tv.calbeto.android.play.model;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Takes the text templates of the session init into UserMessages. A template "warning_header"
 * goes to setWarningHeader (the underscores are dropped, case is ignored); templates starting with
 * "tooltip" become the tool tip texts. With formal speech a template's "_formal" variant is used
 * where there is one. Templates without a matching setter are ignored.
 */
public class UserMessagesReader {

    private static final String FORMAL_SUFFIX = "_formal";
    private static final String TOOLTIP_PREFIX = "tooltip";

    public void read(HashMap<String, String> textTemplates, int useFormalSpeech) {
        if (textTemplates == null) {
            return;
        }
        final UserMessages userMessages = UserMessages.getInstance();
        final Map<String, Method> setters = new HashMap<>();
        for (Method method : UserMessages.class.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == String.class) {
                setters.put(method.getName().substring(3).toLowerCase(Locale.ROOT), method);
            }
        }
        final HashMap<String, String> toolTips = new HashMap<>();
        for (Map.Entry<String, String> template : textTemplates.entrySet()) {
            final String key = template.getKey();
            if (key == null || key.endsWith(FORMAL_SUFFIX)) {
                continue;
            }
            String value = template.getValue();
            if (useFormalSpeech == 1 && textTemplates.get(key + FORMAL_SUFFIX) != null) {
                value = textTemplates.get(key + FORMAL_SUFFIX);
            }
            if (value == null) {
                continue;
            }
            if (key.startsWith(TOOLTIP_PREFIX)) {
                toolTips.put(key, value);
                continue;
            }
            final Method setter = setters.get(key.replace("_", "").toLowerCase(Locale.ROOT));
            if (setter != null) {
                try {
                    setter.invoke(userMessages, value);
                } catch (ReflectiveOperationException ignored) {
                    // a setter that cannot be called keeps its default text
                }
            }
        }
        if (!toolTips.isEmpty()) {
            userMessages.setToolTipTexts(toolTips);
        }
    }
}
