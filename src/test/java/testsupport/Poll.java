package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.function.BooleanSupplier;

import app.net.Resource;

/** Bounded waits for replies that come from OkHttp threads through the main looper. */
public final class Poll {

    private Poll() {
    }

    /** Idles the main looper until the condition holds (at most about six seconds). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Observes a repository result and returns its first value. */
    public static <T> Resource<T> await(LiveData<Resource<T>> result) {
        result.observeForever(r -> { });
        waitFor(() -> result.getValue() != null);
        assertNotNull(result.getValue());
        return result.getValue();
    }
}
