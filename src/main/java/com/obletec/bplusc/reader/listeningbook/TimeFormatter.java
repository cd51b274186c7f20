package com.obletec.bplusc.reader.listeningbook;

public final class TimeFormatter
{
    public static int selectedTimer;

    /**
     * Milliseconds to mm:ss, with negatives giving "00:00". Minutes are not capped, e.g. 3725000
     * gives "62:05".
     */
    public static String formatMillis(long paramLong)
    {
        if (paramLong < 0L)
            return "00:00";
        StringBuffer localStringBuffer = new StringBuffer();
        long l1 = paramLong / 60000L;
        String str1 = "" + l1;
        if (l1 < 10L)
            str1 = "0" + l1;
        StringBuffer localStringBuffer2 = localStringBuffer.append(str1).append(":");
        long l2 = paramLong % 60000L / 1000L;
        String str2 = "" + l2;
        if (l2 < 10L)
            str2 = "0" + l2;
        return localStringBuffer2.append(str2).toString();
    }

    /**
     * Seconds to mm:ss, e.g. 125 gives "02:05". The cast to int is applied before the division.
     */
    public static String formatSeconds(long paramLong)
    {
        int i = (int)paramLong / 60;
        int j = (int)paramLong % 60;
        if ((i == 0) && (j == 0))
            return "00:00";
        String str1 = "" + j;
        if (j < 10)
            str1 = "0" + j;
        String str2 = "" + i;
        if (i < 10)
            str2 = "0" + i;
        return str2 + ":" + str1;
    }
}
