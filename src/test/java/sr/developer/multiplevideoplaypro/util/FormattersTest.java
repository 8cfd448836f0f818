/*
 * Pins the output of Formatters: durations in milliseconds shown as seconds, minutes or hours,
 * file sizes in steps of 1024 or 1000, and epoch milliseconds shown as day/month/year time.
 */
package sr.developer.multiplevideoplaypro.util;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class FormattersTest {
    @Test
    public void durationIsSecondsMinutesOrHours() {
        assertEquals("", Formatters.formatDuration(null));
        // Part seconds are dropped, so 5999 ms shows as 05s, and spaces around the number are
        // trimmed.
        assertEquals("05s", Formatters.formatDuration("5999"));
        assertEquals("59s", Formatters.formatDuration(" 59000 "));
        assertEquals("01:00", Formatters.formatDuration("60000"));
        assertEquals("59:59", Formatters.formatDuration("3599000"));
        assertEquals("01:02:05", Formatters.formatDuration("3725000"));
    }

    @Test(expected = NumberFormatException.class)
    public void durationRejectsText() {
        Formatters.formatDuration("1:00");
    }

    @Test
    public void fileSizeInBinaryOrDecimalUnits() {
        assertEquals("1023 B", Formatters.formatFileSize(1023, false));
        // 1536 / 1024 = 1.5 gives KB, while the decimal form divides 1500 by 1000 and writes kB.
        assertEquals("1.5 KB", Formatters.formatFileSize(1536, false));
        assertEquals("1.5 kB", Formatters.formatFileSize(1500, true));
        assertEquals("1.0 MB", Formatters.formatFileSize(1048576, false));
        assertEquals("8.0 EB", Formatters.formatFileSize(Long.MAX_VALUE, false));
    }

    @Test
    public void dateTimeInTheDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // 86400000 ms is one day and 5405000 ms is 1 h 30 min 5 s, giving 02/01/1970 01:30:05
            // in UTC.
            assertEquals("02/01/1970 01:30:05", Formatters.formatDateTime(86400000L + 5405000L));
            assertEquals("31/12/2026 23:59:59", Formatters.formatDateTime(1798761599000L));
        } finally {
            // The default zone is put back so that other tests see the original one.
            TimeZone.setDefault(zone);
        }
    }
}
