/*
 * Static helpers: null checks forward to app.util.Checks, and formatTime turns whole seconds into
 * minutes and seconds.
 */
package util;

/**
 * Null checks and the seconds-to-"mm:ss" text used by the bindings.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkParameter(Object value, String name) {
        app.util.Checks.checkParameter(value, name);
    }

    public static void checkValue(Object value, String expression) {
        app.util.Checks.checkExpression(value, expression);
    }

    /**
     * 125 seconds give "02:05"; 100 minutes or more give three minute digits.
     */
    public static String formatTime(int seconds) {
        // Negative input yields negative parts: -5 gives "00:-5".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
