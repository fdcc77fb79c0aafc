/*
 * Intent subclass that reads the "state" int extra, defaulting to 0. The copy constructor copies
 * only the extras, not the action.
 */
package app.receiver;

import android.content.Intent;

public class StateIntent extends Intent {
    public final int getState() {
        return this.getIntExtra("state", 0);
    }

    public StateIntent(String action) {
        super(action);
    }

    public StateIntent(Intent intent) {
        this.putExtras(intent);
    }
}
