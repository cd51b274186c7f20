package com.obletec.bplusc.controls;

/**
 * Interface used to format current value into a string for presentation
 */
public interface ValueFormatter {

    /**
   * Formats the given value and returns the result.
   * 
   * @param value The value to format.
   * @return The formatted value.
   */
    String format(int value);
}
