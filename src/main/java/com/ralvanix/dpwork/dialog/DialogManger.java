package com.ralvanix.dpwork.dialog;

/**
 * Keeps one DpDialogScreen open at a time: opening one closes the one before.
 */
public class DialogManger {

    private static DpDialogScreen current;

    public static void init() {
        current = null;
    }

    static void opened(DpDialogScreen dialog) {
        if (current != null && current != dialog) {
            current.close();
        }
        current = dialog;
    }

    static void closed(DpDialogScreen dialog) {
        if (current == dialog) {
            current = null;
        }
    }
}
