/*
 * Shows an in-app keyboard that types into one bound EditText instead of the system input method.
 * Four layouts are loaded once. Key presses arrive at KeyActionListener, which inserts or deletes
 * at the cursor, switches layouts, toggles capitals on the alphabet layout, or hands the text to
 * an OnDoneListener. bindEditText must run before keys can edit anything, and it stops the system
 * keyboard from opening for that field. Detaching the view drops the field, so it must be bound
 * again after reattachment.
 */
package com.jalsanor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;

import java.lang.reflect.Method;
import java.util.List;

public class MyKeyboardView extends KeyboardView {

    private Keyboard numberKeyboard;
    private Keyboard alphabetKeyboard;
    private Keyboard symbolKeyboard;
    /**
     * True while the alphabet layout shows capitals. The Key objects of alphabetKeyboard are
     * edited in place, so this state survives switching to another layout and back.
     */
    private boolean shiftOn;
    /**
     * Null until bindEditText runs and again after detach. While it is null, keys only switch
     * layouts or toggle shift, and done reports null.
     */
    private EditText editText;
    private OnDoneListener doneListener;
    private Keyboard numberOnlyKeyboard;
    private boolean onlyNumber;

    public interface OnDoneListener {
        void onDone(String text);
    }

    // Custom key codes that switch between the keyboard layouts
    private final int CODE_NUMBER = -7;
    /**
     * These must stay compile-time constants because switchKeyboard uses them as case labels.
     * Their values differ from the framework's shift, delete and done codes that onKey also tests.
     */
    private final int CODE_ALPHABET = -8;
    private final int CODE_SYMBOL = -9;
    /**
     * Used by isLetter: a label counts as a letter when its lower-case form occurs in this string,
     * so 'Q' passes and '1' does not.
     */
    private final String ALPHABET_CHARS = "abcdefghijklmnopqrstuvwxyz";

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboards();
    }

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboards();
    }

    /**
     * Called by both constructors. Every layout is built up front, so switching only swaps
     * references; the view starts on the number layout with key previews off.
     */
    @SuppressLint("NewApi")
    private void initKeyboards() {
        this.numberKeyboard = new Keyboard(getContext(), R.xml.keyboard_number);
        this.alphabetKeyboard = new Keyboard(getContext(), R.xml.keyboard_alphabet);
        this.symbolKeyboard = new Keyboard(getContext(), R.xml.keyboard_symbol);
        this.numberOnlyKeyboard = new Keyboard(getContext(), R.xml.keyboard_number_only);
        this.setKeyboard(this.numberKeyboard);
        this.setPreviewEnabled(false);
        this.setOnKeyboardActionListener(new KeyActionListener());

    }

    public void setOnKeyBoardDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }


    /**
     * Passing true shows the digit-only layout at once. Passing false only clears the flag and
     * leaves whichever layout is showing.
     */
    public void setOnlyNumber(boolean onlyNumber) {
        this.onlyNumber = onlyNumber;
        if (this.onlyNumber) {
            setKeyboard(numberOnlyKeyboard);
        }
    }

    public boolean isOnlyNumber() {
        return onlyNumber;
    }

    /**
     * Uses this view's window token, so the request concerns the window this keyboard sits in.
     * Without an InputMethodManager it does nothing.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void bindEditText(@NonNull EditText editText) {
        this.editText = editText;
        // Each time the field gains focus the system keyboard is hidden again, so this view stays
        // the only input.
        this.editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideSoftInput();
            }
        });

        // From API 21 the public setter stops focus from opening the system keyboard. Older
        // releases are reached through reflection, and a failure there is only logged.
        if (Build.VERSION.SDK_INT >= 21) {
            this.editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(this.editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also closes any system keyboard already open when binding happens.
        hideSoftInput();
    }

    class KeyActionListener implements OnKeyboardActionListener {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // With no bound field, editable stays null and start stays 0; each editing branch
            // below checks for null.
            Editable editable = null;
            int start = 0;
            if (editText != null) {
                editable = editText.getText();
                // Edits happen at the selection start only, so a selected range is not replaced:
                // with 'abc' fully selected, typing inserts before 'a'.
                start = editText.getSelectionStart();
            }

            if (primaryCode == CODE_ALPHABET ||
                    primaryCode == CODE_NUMBER ||
                    primaryCode == CODE_SYMBOL) {
                switchKeyboard(primaryCode, keyCodes);
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT &&
                    getKeyboard() == alphabetKeyboard) {
                toggleShift(primaryCode, keyCodes);
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Removes the one character before the cursor. start > 0 skips a cursor at the
                // beginning and the -1 that getSelectionStart returns when there is no selection.
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (doneListener != null) {
                    doneListener.onDone(editable != null ? editable.toString() : null);
                }
            } else {
                // Any other code is taken as a character code: 97 inserts 'a', and after shift the
                // same key sends 65 and inserts 'A'.
                if (editable != null) {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }

    /**
     * Maps the three custom codes to their layouts; any other code leaves the layout as it is.
     */
    private void switchKeyboard(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case CODE_ALPHABET:
                setKeyboard(alphabetKeyboard);
                break;
            case CODE_NUMBER:
                setKeyboard(numberKeyboard);
                break;
            case CODE_SYMBOL:
                setKeyboard(symbolKeyboard);
                break;
        }
    }

    private boolean isLetter(String string) {
        return ALPHABET_CHARS.contains(string.toLowerCase());
    }

    /**
     * Letter keys change both their label and their first code, and the shift key gets its on or
     * off icon. For example, 'a' has code 97: turning shift on gives label 'A' and code 65, and
     * turning it off adds 32 back. invalidateAllKeys is needed because the Key objects change
     * without setKeyboard being called.
     */
    private void toggleShift(int primaryCode, int[] keyCodes) {
        List<Keyboard.Key> keys = alphabetKeyboard.getKeys();
        if (shiftOn) {
            shiftOn = false;
            for (Keyboard.Key key : keys) {
                if ((key.label != null) && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    key.icon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_keyboard_shift);
                }
            }
        } else {
            shiftOn = true;
            for (Keyboard.Key key : keys) {
                if ((key.label != null) && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
                if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                    key.icon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_keyboard_shift_pressed);
                }
            }
        }
        invalidateAllKeys();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the reference, so the detached keyboard no longer edits or holds the field.
        editText = null;
    }
}
