/*
 * Robolectric test that starts the app from its launcher entry against the local server and
 * follows every activity it starts, saving a screenshot of each. A first start must show the
 * splash screen and then the login screen, and nothing else.
 */
package seldevex.aiya.com.raltatra;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import seldevex.aiya.com.raltatra.V.realize.login.ActivityLogin;
import seldevex.aiya.com.raltatra.base.ActivitySplash;

import static org.junit.Assert.assertEquals;

/** The start: the launcher as Android runs it, on the replacement server; a PNG of each screen under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Test
    public void firstStartShowsSplashThenLogin() {
        List<Class<?>> shown = new ArrayList<>();
        // The loop ends only when no activity starts within three seconds, so any extra screen
        // would end up in the list and fail the comparison.
        for (Activity a = AppRunner.launch(); a != null; a = AppRunner.next(3000)) {
            shown.add(a.getClass());
            AppRunner.screenshot(a, shown.size() + "-" + a.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList(ActivitySplash.class, ActivityLogin.class), shown);
    }
}
