/*
 * Click handler that dismisses the loading activity's exitDialog without finishing the activity.
 * The field is read at click time, so it must be set by then.
 */
package app.receiver;

import android.view.View;

import com.jalrevio.runtime.loading.ESLoadingActivity;

public class DismissClickListener implements View.OnClickListener {
    public final ESLoadingActivity activity;

    public DismissClickListener(ESLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitDialog.dismiss();
    }
}
