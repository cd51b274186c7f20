/*
 * Empty final class with no fields, methods or declared behavior.
 */
package com.obletec.bplusc.httpservice.download2;

public final class ServiceMarker {
}
