/*
 * Input filter for the picker's text field. When display strings are set, it accepts an edit only
 * if the resulting text is a case-insensitive prefix of one of them; otherwise it hands the edit
 * to the picker's own inputFilter.
 */
package com.obletec.bplusc.controls;

import android.text.InputFilter;
import android.text.Spanned;

final class PickerInputFilter implements InputFilter {
    final NumberPicker owner;

    private PickerInputFilter(NumberPicker picker) {
        owner = picker;
    }

    PickerInputFilter(NumberPicker picker, byte accessTag) {
        this(picker);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (owner.displayedValues != null) {
            CharSequence filtered = String.valueOf(source.subSequence(start, end));
            // Rebuilds the text the edit would produce (dest before dstart, the inserted
            // characters, then dest after dend) and lowercases it. For example, dest "f" plus "e"
            // gives "fe", which keeps the "e" for a value "Feb", while "fx" matches nothing.
            String final_result = String.valueOf(new StringBuilder(String.valueOf(String.valueOf(dest.subSequence(0, dstart))))
                    .append(filtered).append(dest.subSequence(dend, dest.length())).toString())
                    .toLowerCase();
            String[] aString = owner.displayedValues;
            int pos = aString.length;

            for (int i = 0; i < pos; i++) {
                String elm = aString[i];
                if (elm.toLowerCase().startsWith(final_result)) {
                    return filtered;
                }
            }
            // Returning an empty string drops the inserted characters; an empty displayedValues
            // array therefore rejects every insertion.
            return "";
        } else {
            return owner.inputFilter.filter(source, start, end, dest, dstart, dend);
        }
    }
}
