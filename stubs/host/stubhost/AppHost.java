/*
 * Stand-in for the phone that hosts the app, for the README's start command: under Robolectric it
 * starts the app from its launcher activity and delivers each screen the app starts; it answers the
 * permission prompt with allow and the sign-in stand-in's account chooser with the account given
 * as -Daccount=<email>, taps through the intro and the login button as a person would, and prints
 * each screen and the rows of the home list. The app's own classes do the rest. It starts the stub
 * API server in-process unless -Dbestbios.api names a running one.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravo.bestbios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        if (System.getProperty("bestbios.api") == null) {
            System.setProperty("bestbios.api", ApiServer.start(0, Paths.get("stubs/server/data.json")).baseUrl());
        }
        String email = System.getProperty("account", "ana@example.com");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + type.getSimpleName());
            ShadowActivity.PermissionsRequest prompt = shadowOf(screen).getLastRequestedPermission();
            if (prompt != null) {
                shadowOf(app).grantPermissions(prompt.requestedPermissions);
                int[] granted = new int[prompt.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, granted);
            }
            View nextDone = screen.findViewById(R.id.next_done);
            while (nextDone != null && !screen.isFinishing()) {
                nextDone.performClick();
            }
            View login = screen.findViewById(R.id.login_btn);
            if (login != null) {
                while (shadowOf(screen).getNextStartedActivityForResult() != null) {
                    // earlier starts, answered already
                }
                login.performClick();
                ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
                if (chooser != null) {
                    String name = email.substring(0, email.indexOf('@'));
                    shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                            .putExtra("id", email).putExtra("email", email).putExtra("given_name", name));
                }
            }
            LinearLayout rows = screen.findViewById(R.id.bio_ll);
            settle();
            if (rows != null) {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.like)).getText()
                            + " likes: " + ((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText());
                }
            }
            next = nextScreen();
        }
    }

    private Intent nextScreen() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper, clock included, until the server's replies and the app's delays are done. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
