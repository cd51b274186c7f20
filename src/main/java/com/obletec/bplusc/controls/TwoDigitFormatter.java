/*
 * Formats an int zero-padded to at least two digits, reusing one builder, formatter and argument
 * array on every call.
 */
package com.obletec.bplusc.controls;

final class TwoDigitFormatter implements ValueFormatter {
    final StringBuilder mBuilder = new StringBuilder();

    final java.util.Formatter mFmt = new java.util.Formatter(mBuilder);

    final Object[] mArgs = new Object[1];

    @Override
    public String format(int value) {
        mArgs[0] = value;
        // Clearing the builder first drops the previous result; 7 gives "07", 123 stays "123", and
        // -5 gives "-5". Calls must not overlap, since the buffers are shared.
        mBuilder.delete(0, mBuilder.length());
        mFmt.format("%02d", mArgs);
        return mFmt.toString();
    }
}
