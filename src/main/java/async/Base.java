/*
 * Formats log messages printf-style and passes them to an optional LogRelay, prefixed with the
 * calling class's simple name in bold HTML. If no relay is set, nothing is printed.
 */
package async;

import android.text.Html;
import android.text.Spanned;

public class Base {

    public static LogRelay logRelay;

    public static void log(Class classObject, String message, Object... args) {
        if (args != null) {
            message = String.format(message, args);
        }
        if (logRelay != null) {
            logRelay.print(Html.fromHtml(String.format("<b>%s</b>: %s", classObject
                    .getSimpleName(), message)));
        }
    }

    public void logMessage(String message, Object... args) {
        log(this.getClass(), message, args);
    }

    public interface LogRelay {
        void print(Spanned spanned);
    }
}
