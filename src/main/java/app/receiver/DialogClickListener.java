/*
 * Click handler that finishes the given loading activity with the reason "dialog". It keeps a
 * reference to that activity for as long as the listener lives.
 */
package app.receiver;

import android.view.View;

import com.jalrevio.runtime.loading.ESLoadingActivity;

public class DialogClickListener implements View.OnClickListener {
    public final ESLoadingActivity activity;

    public DialogClickListener(ESLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithReason("dialog");
    }
}
