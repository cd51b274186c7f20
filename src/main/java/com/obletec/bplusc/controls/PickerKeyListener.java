/*
 * Key listener for the picker's text field. It limits typed characters to
 * NumberPicker.ACCEPTED_CHARS and rejects any edit whose resulting text, passed to
 * owner.getSelectedPos, gives a value above owner.maxValue.
 */
package com.obletec.bplusc.controls;

import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class PickerKeyListener extends NumberKeyListener {
    final NumberPicker owner;

    private PickerKeyListener(NumberPicker picker) {
        owner = picker;
    }

    PickerKeyListener(NumberPicker picker, byte accessTag) {
        this(picker);
    }

    @Override
    protected char[] getAcceptedChars() {
        return NumberPicker.ACCEPTED_CHARS;
    }  

    @Override
    public int getInputType() {
        // A numeric input type makes soft keyboards offer digits for this field.
        return android.text.InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // NumberKeyListener.filter returns null when it stripped nothing, so the raw inserted
        // range is used in that case.
        if (filtered == null) {
            filtered = source.subSequence(start, end);
        }
        String result = new StringBuilder(String.valueOf(String.valueOf(dest.subSequence(0, dstart))))
                .append(filtered).append(dest.subSequence(dend, dest.length())).toString();
        // Empty text is always accepted so the field can be cleared. Otherwise, if getSelectedPos
        // returns 12 while maxValue is 10, the insertion is replaced by an empty string.
        if ("".equals(result)) {
            return result;
        }
        int val = owner.getSelectedPos(result);
        return val <= owner.maxValue ? filtered : "";
    }
}
