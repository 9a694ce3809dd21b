package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.unicom.xiaowo.login.network.NetworkManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Example (README): a caller asks NetworkManager for the cellular network twice; the first time
 * the system (Robolectric here) brings one up, the second time none comes and the request times out.
 */
@RunWith(RobolectricTestRunner.class)
// A library test: a plain Application, not the app's, whose start brings up the X5 web SDK.
@Config(application = Application.class)
public class CellularNetworkExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkManager manager = NetworkManager.getInstance();

        manager.requestNetwork(context, "http://127.0.0.1/", (ok, network) -> System.out.println("first request: " + ok + ", network " + network));
        // The request registers a network callback; calling onAvailable on it plays the system
        // bringing a network up, so the first listener gets its answer here.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        // Release should unregister that callback; the printed count shows how many stay
        // registered.
        manager.release();
        System.out.println("released: callbacks left " + shadowOf(cm).getNetworkCallbacks().size());

        manager.requestNetwork(context, "http://127.0.0.1/", (ok, network) -> System.out.println("second request: " + ok + ", network " + network));
        // Nothing answers the second request, so moving the main looper four seconds forward lets
        // its timeout fire before the final release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        manager.release();
    }
}
