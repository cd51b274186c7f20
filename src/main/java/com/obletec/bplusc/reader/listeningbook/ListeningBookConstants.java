/*
 * Holds one shared, mutable divisor used to scale a chapter's file size.
 */
package com.obletec.bplusc.reader.listeningbook;

public final class ListeningBookConstants
{
    public static double ratio = 4.0D;
}
