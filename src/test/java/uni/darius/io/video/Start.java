/*
 * Runs the Darius-Video module once under Robolectric with the JSON from the show system property,
 * then prints what reached the page's callback. It registers the plug-in, builds a Page, calls
 * show and answers any permission request. It then idles the main looper and answers each screen
 * the module starts. A content pick gets the file named by the pick property; a recording screen
 * is built and its button pressed twice; any other screen ends the wait. For an upload command it
 * first starts the fake upload service, which it stops at the end; VideoWXModuleTest reuses show
 * and await.
 */
package uni.darius.io.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import qiniu.UploadServer;
import uni.darius.io.video.ui.RecordVideoActivity;

import static org.robolectric.Shadows.shadowOf;

/** The start: plays the host and the platform for one call of show (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** A Weex page: its activity results go to its instance. */
    public static class Page extends Activity {
        /**
         * Created with this activity as its context, so modules see the page as their host.
         */
        final WXSDKInstance instance = new WXSDKInstance(this);
        /**
         * Every value the module passed to its callback, in order. Waiting loops treat a non-empty
         * list as done.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Passes every result to the instance, which hands it to each module it has created.
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Loads the plug-in, opens a page, calls show and grants what is asked but the denied. */
    static Page show(String params, String... denied) throws Exception {
        // The plug-in's start hook must run first, because getModule only finds module names
        // already registered.
        new Video_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        ((VideoWXModule) page.instance.getModule("Darius-Video")).show(JSON.parseObject(params), page.answers::add);
        // This is null when show asked for no permission, and then nothing is granted or denied.
        PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        if (asked != null) {
            // Grants every requested permission first, then revokes those named in denied, so
            // denied wins for any permission in both.
            shadowOf(page.getApplication()).grantPermissions(asked.requestedPermissions);
            shadowOf(page.getApplication()).denyPermissions(denied);
            // Results come from checkSelfPermission after the grant and deny above. For example,
            // asking for CAMERA and RECORD_AUDIO with RECORD_AUDIO denied gives [0, -1], that is
            // granted then denied.
            page.instance.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    Arrays.stream(asked.requestedPermissions).mapToInt(page::checkSelfPermission).toArray());
        }
        return page;
    }

    /** Runs the main looper until done, 60 s at most. */
    static void await(Callable<Boolean> done) throws Exception {
        // done is checked before each pass, so a condition that is already true returns at once.
        // After 60000 ms the loop returns quietly without failing.
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            // Runs pending main-looper work, such as results posted from background threads, then
            // sleeps 50 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        // The run needs this property set to the JSON for one call of show.
        String show = System.getProperty("show");
        UploadServer server = "upload".equals(JSON.parseObject(show).getString("command")) ? new UploadServer() : null;
        Page page = show(show);
        ShadowActivity shadow = shadowOf(page);
        await(() -> {
            // Each pass takes at most one started intent, so each screen is handled once.
            Intent started = shadow.getNextStartedActivity();
            if (started != null && Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
                // The picker is answered with a file: URI for the path in the pick property.
                shadow.receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("pick")))));
            } else if (started != null && started.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // Builds the started screen from its own intent, so it reads the extras the module
                // put in.
                Activity screen = Robolectric.buildActivity(type, started).setup().get();
                System.out.println("opened " + type.getSimpleName() + " " + started.getExtras());
                // Any screen other than the recorder, such as the player, ends the wait at once.
                if (!(screen instanceof RecordVideoActivity)) {
                    return true;
                }
                // Two presses start the recording and then stop it, which sets RESULT_OK and
                // finishes the screen.
                screen.findViewById(R.id.btn_record).performClick();
                screen.findViewById(R.id.btn_record).performClick();
                // Hands the screen's result code back to the page with no data, as the platform
                // would when that screen finishes.
                shadow.receiveResult(started, shadowOf(screen).getResultCode(), null);
            }
            // Otherwise the wait keeps going until the callback has been called at least once.
            return !page.answers.isEmpty();
        });
        System.out.println("callback: " + JSON.toJSONString(page.answers));
        if (server != null) {
            server.stop();
        }
    }
}
