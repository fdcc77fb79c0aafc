/*
 * Runs the loading screen shown while a component is fetched and started. Progress and results
 * arrive two ways: broadcasts on the loading-state action, read by LoadingStateReceiver, and
 * content-change notifications that make queryHandler read rows from ESLoadingProvider. Both paths
 * end in showProgress, onStartTimeout or handleLoadingResult, which swap the progress bar for
 * error text and icons. ESLoadingProvider.isAfterStart decides how the screen exits: before start,
 * back asks for confirmation and finish() cancels the pending tasks. In shadow mode it also
 * restarts preload, unless in mini-app mode. finish() always unregisters the receiver and observer
 * and drops queued callbacks.
 */
package com.jalrevio.runtime.loading;

import app.executor.ExecutorPool;

import app.receiver.DialogClickListener;
import app.receiver.DismissClickListener;
import app.receiver.StateIntent;
import app.receiver.StateObserver;

import app.task.ShowTimeoutTextTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevio.runtime.ESRuntime;
import com.jalrevio.runtime.ResourceIds;
import com.jalrevio.runtime.apkloader.ESAppPackageManager;
import com.jalrevio.runtime.plugin.ESPluginManager;
import com.talterio.toolkit.utils.Utils;
import com.talterio.toolkit.utils.log.L;

/**
 * @Description 加载界面
 */
public class ESLoadingActivity extends Activity {

    /**
     * 组件加载界面所用的progressBar
     */
    public CircleTextProgressbar progressBar;
    /**
     * stateText
     */
    public String stateText;

    /**
     * Created on the first back press before start, reused on later presses, and dismissed and
     * cleared in finish.
     */
    public Dialog exitDialog = null;

    //error
    private static final int FLAG_STATE_NETWORK = 1;
    /**
     * Selects the branch in showErrorState; only FLAG_STATE_TIME_OUT keeps the timeout text view
     * and hides the error icon.
     */
    private static final int FLAG_STATE_SPACE = 2;
    private static final int FLAG_STATE_ERROR_CODE = 3;
    private static final int FLAG_STATE_TIME_OUT = 4;

    public static final int NO_FLAG = 0;
    /**
     * errorCode
     */
    public int errorCode = -1;
    /**
     * errorMessage
     */
    public String errorMessage = "";
    /**
     * Set by handleLoadingResult; once true, back leaves directly instead of showing the exit
     * dialog.
     */
    public boolean finishRequested = false;
    public StateObserver contentObserver;
    public BroadcastReceiver stateReceiver;
    /***微应用模式***/
    public boolean miniAppMode;
    /**
     * Carries the delayed timeout text task; finish clears every pending callback on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Handles message 273 by querying the /query URI of this app's ESLoadingProvider. For every
     * row whose first column is 999, it passes columns 1, 2 and 3 as code, reason code and message
     * to handleLoadingResult; other rows are only logged.
     */
    public Handler queryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    Context context = Utils.getApp();
                    Uri uri = Uri.parse("content://" + context.getPackageName() + ".content.provider.ESLoadingProvider" + "/query");
                    // A null cursor fails at moveToNext, and the exception is caught and logged;
                    // the finally block closes the cursor only when it exists.
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                    try {
                        while (cursor.moveToNext()) {
                            L.logIF("isAfterStart " + cursor.getInt(0) + "isAfterStart " +
                                    "" + cursor.getInt(1) + "isAfterStart " + cursor.getInt(2) + "isAfterStart " + cursor.getString(3));
                            if (cursor.getInt(0) == 999) {
                                handleLoadingResult(ESLoadingActivity.this, cursor.getInt(1), cursor.getInt(2), cursor.getString(3));
                            }
                        }
                    } catch (Exception e) {
                        L.logEF("isAfterStart: " + e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    };
    public boolean shadowMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.eskit_activity_loading);
        L.logIF("sdk vendor-lc-1.0.10");
        // Both extras default to false when absent; they only affect what finish cancels or
        // restarts.
        shadowMode = getIntent().getBooleanExtra("shadow", false);
        miniAppMode = getIntent().getBooleanExtra("miniApp", false);
        Resources resources = getResources();
        //loading

        progressBar = findViewById(ResourceIds.id.progress_circular);
        stateText = resources.getString(ResourceIds.string.eskit_start_loading_ing);
        //进度条外面的圈
        progressBar.setOutLineColor(resources.getColor(ResourceIds.color.out_line_color_bg));
        progressBar.setProgressColor(resources.getColor(ResourceIds.color.out_line_color_new));
        // COUNT resets progress to 0, so the bar starts empty.
        progressBar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        // Registration here and unregistration in finish share the class lock, and the null check
        // keeps one receiver per instance.
        synchronized (ESLoadingActivity.class) {
            if (stateReceiver == null) {
                stateReceiver = new LoadingStateReceiver();
                try {
                    registerReceiver(stateReceiver, new IntentFilter("com.jalrevio.runtime.ACTION_ESKIT_LOADING_STATE_CHANGE"));
                } catch (Throwable e) {
                    L.logWF(e.getMessage() + "");
                }
            }
            if (L.DEBUG) {
                L.logD("registerLoadingReceiver");
            }
        }
        contentObserver = new StateObserver(queryHandler);
        // False means only the exact notify URI triggers the observer, not URIs below it.
        contentObserver.resolver.registerContentObserver(contentObserver.notifyUri, false, contentObserver);

    }


    @Override
    public void onPause() {
        super.onPause();
        L.logDF("onPause");
        // Before start, leaving the foreground ends the screen at pause, and finish() then cancels
        // the pending load; a screen already finishing has done so.
        if (!ESLoadingProvider.isAfterStart() && !isFinishing()) {
            finishWithReason("pause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.logDF("onStop");
        // After start, a hidden screen ends itself; finish then skips cancellation because the
        // load has already started.
        if (ESLoadingProvider.isAfterStart()) {
            finishWithReason("stop");
        }
    }

    /**
     * The reason is only logged, together with whether finishing is already under way.
     */
    public final void finishWithReason(String reason) {
        L.logDF("finish " + reason + " is finishing? " + isFinishing());
        finish();
    }

    public final class LoadingStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.logIF("接收到广播---->");
            StateIntent stateIntent = new StateIntent(intent);
            // States: 1 download progress, 2 start timeout, 3 success, 4 result with code, rCode
            // and msg, 5 close.
            if (stateIntent.getState() == 1) {
                // Defaults of 0 and 1 make a broadcast without sizes compute 0% instead of
                // dividing by zero.
                showProgress(stateIntent.getIntExtra("size", 0),
                    stateIntent.getIntExtra("totalSize", 1));
            } else if (stateIntent.getState() == 2) {
                onStartTimeout();
            } else if (stateIntent.getState() == 3) {
                onStartSuccess();
            } else if (stateIntent.getState() == 5) {
                L.logIF("收到关闭广播 隐藏文案");
                if (!isFinishing()) {
                    finishWithReason("receiver");
                }
            } else if (stateIntent.getState() == 4) {
                ESLoadingActivity.handleLoadingResult(ESLoadingActivity.this, stateIntent.getIntExtra("code", -1),
                    stateIntent.getIntExtra("rCode", 0), stateIntent.getStringExtra("msg"));
            }
        }
    }

    /**
     * 显示下载进度
     */
    private void showProgress(int size, int totalSize) {
        // Shows the bar again in case an error state had hidden it.
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // For 512 of 2048, percent is 25.0 and the bar shows 25. Exactly 0 leaves the bar
        // unchanged. Anything over 100 sets 100, including a zero total with a positive size,
        // which gives infinity.
        double percent = (double) size / totalSize * 100;
        int wholePercent = (int) percent;
        if (percent > 100) {
            progressBar.setProgress(100);
        } else if (percent > 0) {
            progressBar.setProgress(wholePercent);
        }
    }

    /**
     * 启动超时
     */
    public final void onStartTimeout() {
        // The timeout shows a preparing message with no error icon, and the timeout text after
        // 4 seconds.
        showErrorState(FLAG_STATE_TIME_OUT);
        handler.postDelayed(new ShowTimeoutTextTask(this), 4000);
    }

    /**
     * Only logs; success changes nothing on screen.
     */
    private void onStartSuccess() {
        L.logIF("onStartSuccess");
    }


    @Override
    public void finish() {
        // super.finish runs first, so isFinishing is already true during the cleanup below and in
        // any later lifecycle callbacks.
        super.finish();
        L.logIF("finish");
        // A showing dialog is dismissed here so it does not outlive the activity's window.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        // Nulling the field makes repeated finish calls skip unregistering; unregistering a
        // receiver that is no longer registered would throw.
        synchronized (ESLoadingActivity.class) {
            if (stateReceiver != null) {
                try {
                    unregisterReceiver(stateReceiver);
                } catch (Throwable e) {
                    L.logWF(e.getMessage() + "");
                }
                stateReceiver = null;
            }
        }
        if (contentObserver != null) {
            contentObserver.resolver.unregisterContentObserver(contentObserver);
        }
        // Drops the pending timeout text task so it cannot touch views after finishing.
        handler.removeCallbacksAndMessages(null);
        // Only a load that has not started is cancelled. Shadow mode cancels plugin tasks and,
        // outside mini-app mode, restarts preload and queues a PluginPreloader on the plugin
        // install executor; otherwise app package tasks are cancelled.
        if (!ESLoadingProvider.isAfterStart()) {
            L.logIF("call exit task. need restart? " + !miniAppMode);

            if (shadowMode) {
                L.logIF("exit all task");
                ESPluginManager.cancelTasks();
                if (!miniAppMode) {

                    L.logIF("restart");
                    ESRuntime.startPreload();
                    ExecutorPool.pluginInstallExecutor.execute(new ESRuntime.PluginPreloader());
                }
            } else {
                L.logIF("exit all task");
                ESAppPackageManager.cancelTasks();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (finishRequested) {
            super.onBackPressed();
            return;
        }
        // After start, back behaves normally; before start it opens the exit confirmation dialog.
        if (ESLoadingProvider.isAfterStart()) {
            super.onBackPressed();
            return;
        } else {
            if (exitDialog == null) {
                exitDialog = new Dialog(this, ResourceIds.style.ESKit_Theme_Dialog_Loading);
            }
            // The content is inflated anew on each press, so the reused dialog gets new buttons
            // and listeners every time.
            View dialogContent = LayoutInflater.from(this)
                .inflate(ResourceIds.layout.eskit_layout_finish_dialog, null, false);
            Button confirm = dialogContent.findViewById(ResourceIds.id.loading_btn_confirm);
            Button cancel = dialogContent.findViewById(ResourceIds.id.loading_btn_cancel);
            confirm.setOnClickListener(new DialogClickListener(this));
            cancel.setOnClickListener(new DismissClickListener(this));
            //默认焦点
            confirm.requestFocus();
            exitDialog.setContentView(dialogContent);
            exitDialog.show();
        }
    }

    /**
     * Records the result and marks that a result arrived, then picks the error view. -1001 means
     * network; -7001 or a message containing "空间不足" means space; anything else shows the code.
     * String.valueOf turns a null message into "null", so contains cannot throw.
     */
    public static void handleLoadingResult(ESLoadingActivity loadingActivity, int code, int reasonCode, String msg) {
        loadingActivity.finishRequested = true;
        loadingActivity.errorCode = code;
        loadingActivity.errorMessage = msg;
        Log.d("LOADING", "code:" + code);
        Log.d("LOADING", "reasonCode:" + reasonCode);
        Log.d("LOADING", "msg:" + msg);
        if (loadingActivity.errorCode == -1001) {
            loadingActivity.showErrorState(FLAG_STATE_NETWORK);
        } else if (loadingActivity.errorCode == -7001 || String.valueOf(loadingActivity.errorMessage).contains("空间不足")) {
            loadingActivity.showErrorState(FLAG_STATE_SPACE);
        } else {
            loadingActivity.showErrorState(FLAG_STATE_ERROR_CODE);
        }
    }

    /**
     * Shows the error icon and hides the progress bar for every flag, then sets text and icon per
     * flag. The timeout branch hides the icon again, and any other flag, such as NO_FLAG, changes
     * only visibility.
     */
    public final void showErrorState(int flagState) {
        TextView loadingText = findViewById(ResourceIds.id.tv_start_loading_state);
        TextView startErrorText = findViewById(ResourceIds.id.tv_start_loading_start_timeout);
        ImageView errorState = findViewById(ResourceIds.id.error_state_img);
        errorState.setVisibility(View.VISIBLE);
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (flagState != FLAG_STATE_TIME_OUT) {
            startErrorText.setVisibility(View.GONE);
        }

        switch (flagState) {
            case FLAG_STATE_NETWORK:
                stateText = getResources().getString(ResourceIds.string.eskit_start_loading_error_network);
                loadingText.setText(stateText);
                errorState.setBackgroundResource(ResourceIds.mipmap.eskit_icon_error_state_network_bg);
                break;
            case FLAG_STATE_SPACE:
                stateText = getResources().getString(ResourceIds.string.eskit_start_loading_error_space);
                loadingText.setText(stateText);
                errorState.setBackgroundResource(ResourceIds.mipmap.eskit_icon_error_state_space_bg);
                break;
            case FLAG_STATE_ERROR_CODE:
                try {
                    Resources resources = getResources();
                    stateText = resources.getString(ResourceIds.string.eskit_start_loading_error_code);
                    // Fills the code into the resource text, for example -1002; if formatting
                    // fails, a fixed message is used instead.
                    stateText = String.format(stateText, errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    stateText = "加载失败，请退出重试";
                }
                loadingText.setText(stateText);
                errorState.setBackgroundResource(ResourceIds.mipmap.eskit_icon_error_state_errcode_bg);
                break;
            case FLAG_STATE_TIME_OUT:
                try {
                    errorState.setVisibility(View.GONE);
                    stateText = "准备启动中...";
                } catch (Exception e) {
                    e.printStackTrace();
                    stateText = "加载失败,请退出重试";
                }
                loadingText.setText(stateText);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the given text view visible; it touches no activity state.
     */
    public static void showView(TextView startErrorText) {
        startErrorText.setVisibility(View.VISIBLE);
    }
}
