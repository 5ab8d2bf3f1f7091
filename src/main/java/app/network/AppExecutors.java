/*
 * Holds one lazily created shared AppExecutors; getInstance is synchronized, so concurrent first
 * calls still create only one instance.
 */
package app.network;

import java.util.concurrent.Executors;

public class AppExecutors {
    private static AppExecutors instance;

    private AppExecutors() {
        Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);
        new MainThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

}
