/*
 * Formats durations as zero-padded minutes:seconds text, from milliseconds or from seconds;
 * minutes are never wrapped into hours.
 */
package com.obletec.bplusc.reader.listeningbook;

public final class TimeFormatter
{
    public static int selectedTimer;

    /**
     * Negative input gives 00:00. For example, 125000 ms gives 2 minutes and 5 seconds, so 02:05,
     * and 6000000 ms gives 100:00.
     */
    public static String formatMillis(long millis)
    {
        if (millis < 0L)
            return "00:00";
        StringBuffer buffer = new StringBuffer();
        long minutes = millis / 60000L;
        String minuteText = "" + minutes;
        if (minutes < 10L)
            minuteText = "0" + minutes;
        StringBuffer text = buffer.append(minuteText).append(":");
        long seconds = millis % 60000L / 1000L;
        String secondText = "" + seconds;
        if (seconds < 10L)
            secondText = "0" + seconds;
        return text.append(secondText).toString();
    }

    public static String formatSeconds(long totalSeconds)
    {
        // The long is cast to int before dividing; e.g. 65 s gives 01:05, and 0 s returns 00:00
        // early.
        int minutes = (int)totalSeconds / 60;
        int seconds = (int)totalSeconds % 60;
        if ((minutes == 0) && (seconds == 0))
            return "00:00";
        String secondText = "" + seconds;
        if (seconds < 10)
            secondText = "0" + seconds;
        String minuteText = "" + minutes;
        if (minutes < 10)
            minuteText = "0" + minutes;
        return minuteText + ":" + secondText;
    }
}
