/*
 * Holds two status codes as public static fields: STATUS_ERROR is -2 and STATUS_OK is 1.
 */
package com.obletec.bplusc.reader;

public final class ReaderStatusCodes
{
    public static int STATUS_ERROR = -2;
    public static int STATUS_OK    = 1;
}
