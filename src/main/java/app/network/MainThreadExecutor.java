/*
 * Runs each submitted task on Android's main thread by posting it to a Handler bound to the main
 * Looper.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程执行类
 */
class MainThreadExecutor implements Executor{
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
