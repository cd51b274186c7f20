package com.obletec.bplusc.controls;

import android.content.Context;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Quantity picker: a "-" button, a number field and a "+" button. Holding a button repeats the
 * step every repeatSpeed ms (PickerRepeatRunnable). A change made by the user is reported to the
 * listener; setValue/setNumber only set the value.
 */
public class NumberPicker extends LinearLayout {

    /** Characters the number field accepts. */
    static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    /** Formats values with two digits, e.g. 7 as "07". */
    static final ValueFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

    /** Signed difference of the last user change, e.g. "+1" or "-1". */
    private static String lastStep = "+1";

    final Handler handler = new Handler();

    final PickerRepeatRunnable repeatRunnable = new PickerRepeatRunnable(this);

    final PickerEditText inputText;

    final InputFilter inputFilter;

    private final Button incrementButton;

    private final Button decrementButton;

    String[] displayedValues;

    int minValue = 1;

    int maxValue = 99;

    int currentValue = 1;

    int previousValue = 1;

    long repeatSpeed = 300;

    boolean isIncrementing;

    boolean isDecrementing;

    private PickerChangeListener listener;

    /**
     * Number field that keeps what PickerTouchListener needs to show the soft keyboard.
     */
    static final class PickerEditText extends EditText {
        final InputMethodManager inputMethodManager;

        ResultReceiver resultReceiver;

        PickerEditText(Context context) {
            super(context);
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new Button(context);
        decrementButton.setText("-");
        inputText = new PickerEditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setSingleLine(true);
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setFilters(new InputFilter[] { new PickerInputFilter(this, (byte) 0) });
        inputText.setOnTouchListener(new PickerTouchListener(this));
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateInput();
                }
            }
        });
        incrementButton = new Button(context);
        incrementButton.setText("+");
        inputFilter = new PickerKeyListener(this, (byte) 0);

        decrementButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateInput();
                changeCurrent(currentValue - 1);
            }
        });
        incrementButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateInput();
                changeCurrent(currentValue + 1);
            }
        });
        decrementButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                inputText.clearFocus();
                isDecrementing = true;
                handler.post(repeatRunnable);
                return true;
            }
        });
        incrementButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                inputText.clearFocus();
                isIncrementing = true;
                handler.post(repeatRunnable);
                return true;
            }
        });
        View.OnTouchListener stopRepeat = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isIncrementing = false;
                    isDecrementing = false;
                }
                return false;
            }
        };
        decrementButton.setOnTouchListener(stopRepeat);
        incrementButton.setOnTouchListener(stopRepeat);

        addView(decrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(incrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateDisplay();
    }

    /**
     * Resets the picker to its first state: no repeat running, the minimum value shown.
     */
    public void init() {
        isIncrementing = false;
        isDecrementing = false;
        handler.removeCallbacks(repeatRunnable);
        currentValue = minValue;
        previousValue = minValue;
        updateDisplay();
    }

    public void setOnValueChangeListener(PickerChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the value without telling the listener; updateDisplay() shows it. */
    public void setValue(int value) {
        currentValue = value;
        previousValue = value;
    }

    public int getValue() {
        return currentValue;
    }

    /** Sets and shows the value, without telling the listener. */
    public void setNumber(int value) {
        setValue(value);
        updateDisplay();
    }

    /**
     * The signed difference of the last change the user made, e.g. "+1" or "-1".
     */
    public static String getLastStep() {
        return lastStep;
    }

    /**
     * Moves to the given value, wrapping nothing: values outside the range are ignored. The
     * listener hears of every real change.
     */
    void changeCurrent(int value) {
        if (value > maxValue || value < minValue) {
            isIncrementing = false;
            isDecrementing = false;
            updateDisplay();
            return;
        }
        previousValue = currentValue;
        currentValue = value;
        updateDisplay();
        if (previousValue != currentValue) {
            int delta = currentValue - previousValue;
            lastStep = delta > 0 ? "+" + delta : Integer.toString(delta);
            if (listener != null) {
                listener.onValueChange(this);
            }
        }
    }

    /** Shows the current value in the number field. */
    public void updateDisplay() {
        String text;
        if (displayedValues != null) {
            text = displayedValues[currentValue - minValue];
        } else {
            text = Integer.toString(currentValue);
        }
        inputText.setText(text);
        inputText.setSelection(inputText.getText().length());
    }

    private void validateInput() {
        String text = inputText.getText().toString();
        if (text.length() == 0) {
            updateDisplay();
        } else {
            int value = getSelectedPos(text);
            if (value != currentValue) {
                changeCurrent(value);
            }
        }
    }

    /**
     * The value a text stands for: its place in displayedValues (by case-insensitive prefix),
     * else the number itself. Text that is no number gives minValue.
     */
    int getSelectedPos(String text) {
        if (displayedValues == null) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return minValue;
            }
        }
        for (int i = 0; i < displayedValues.length; i++) {
            if (displayedValues[i].toLowerCase().startsWith(text.toLowerCase())) {
                return minValue + i;
            }
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return minValue;
        }
    }
}
