/*
 * Empty final class with no fields or methods.
 */
package BelroZa;

public final class EmbSdkMarker {
}
