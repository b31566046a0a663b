package com.jalsanor.ui.check.ing;

/**
 * What a checking screen does when its check cannot go on (the view model has told the user
 * why), and where the live samples go on the screens that draw them from the view model.
 */
public interface CheckCallback {
    void onCheckFailed();

    default void onData(int index, int[] data) {
    }
}
