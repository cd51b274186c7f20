package com.obletec.bplusc.drm;

/**
 * Writes bytes as lower-case hexadecimal text, two digits per byte.
 */
public final class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    /**
     * @param data
     *            the bytes to write.
     * @param length
     *            how many bytes from the start of data are written.
     * @return the hexadecimal text, 2 * length characters long.
     */
    public static String encode(byte[] data, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0f]);
            sb.append(DIGITS[data[i] & 0x0f]);
        }
        return sb.toString();
    }
}
