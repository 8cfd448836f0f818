package sr.developer.multiplevideoplaypro.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Formatters {
    /**
     * Pads a number below 10 with a leading zero
     */
    private static String padTwoDigits(int x) {
        // Example: 7 gives "07", 12 gives "12".
        return (x < 10) ?  "0" + (x) : (x) + "";
    }

    /**
     * Format timestamp to human-readable
     * @param timestamp in milliseconds
     * @return Human-readable date/time
     */
    public static String formatDateTime(long timestamp) {
        // SimpleDateFormat uses the default time zone. Locale.US keeps the digits and separators
        // the same on every device.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return sdf.format(calendar.getTime());
    }

    /**
     * Format raw file size
     * @param bytes Raw file size
     * @param si If true, use power of 1000, else use power of 1024
     * @return Human-readable format file size
     * */
    public static String formatFileSize(long bytes, boolean si) {
        // Example: 1536 with si false gives exp 1, "1.5 KB". 1500 with si true gives "1.5 kB".
        int unit = si ? 1000 : 1024;
        // Any value below unit, including a negative one, is printed as plain bytes.
        if (bytes < unit) return bytes + " B";
        // Even Long.MAX_VALUE gives exp 6 in both bases, so charAt(exp-1) stays within "KMGTPE".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ?  "kMGTPE" : "KMGTPE").charAt(exp-1) + "";
        return String.format(Locale.US,"%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Convert time in milliseconds to human-readable
     * @param millisString The amount of time in milliseconds
     * @return "ss" followed by "s", "mm:ss" or "hh:mm:ss"; empty if the input is null
     */
    public static String formatDuration(String millisString) {
        if (millisString == null) return "";
        // Throws NumberFormatException if the text is not a whole number.
        long millis = Long.parseLong(millisString.trim());
        // millis / 1000 is integer division, so the floor only applies to a whole number.
        double second = Math.floor(millis / 1000);
        long minute, hour;
        StringBuilder builder = new StringBuilder();
        if (second <= 59) {
            builder.append(padTwoDigits((int) second)).append("s");
        }
        else {
            minute = (long) Math.floor(second / 60);
            if (minute <= 59) {
                builder.append(padTwoDigits((int) minute));
            }
            else {
                // Example: 3725000 ms gives 3725 s and 62 min, which becomes 1 h 2 min and prints
                // "01:02:05". 75000 ms prints "01:15".
                hour   = (long) Math.floor(minute / 60);
                minute = minute % 60;
                builder.append(padTwoDigits((int) hour)).append(":")
                        .append(padTwoDigits((int) minute));
            }
            second = second % 60;
            builder.append(":").append(padTwoDigits((int)second));
        }
        return builder.toString();
    }
}
