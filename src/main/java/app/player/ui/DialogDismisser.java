/*
 * Runnable that closes a given dialog when run, checking isShowing first so an already closed
 * dialog is left alone.
 */
package app.player.ui;

import android.app.Dialog;

public final class DialogDismisser implements Runnable {
    public final Dialog dialog;

    public DialogDismisser(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
