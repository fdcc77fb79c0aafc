package app.task;

import com.jalrevio.runtime.ResourceIds;
import com.jalrevio.runtime.loading.ESLoadingActivity;

/** Posted by the start timeout: shows the loading screen's start-timeout text. */
public final class ShowTimeoutTextTask implements Runnable {
    public final ESLoadingActivity activity;

    public ShowTimeoutTextTask(ESLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ESLoadingActivity.showView(activity.findViewById(ResourceIds.id.tv_start_loading_start_timeout));
    }
}
