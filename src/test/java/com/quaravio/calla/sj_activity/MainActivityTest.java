/*
 * Checks the main gallery screen against three photos whose modification times order them newest
 * first (a, c, b). The tests cover the grid-width switch, the detail intent built from a tapped
 * cell, the buttons that start each other screen, and cell margins by column. They also cover
 * delete mode, where taps select cells and a confirmation decides whether the files go. The
 * error-report test swaps the report task's target address through a Robolectric shadow so the
 * form it posts reaches a local HttpServer, then checks the posted fields and the logged failure
 * once the server stops.
 */
package com.quaravio.calla.sj_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.calla.Photos;
import com.quaravio.calla.R;
import com.quaravio.calla.lsi_add.SurfaceCameraActivity;
import com.quaravio.calla.new_calla.Camera2Activity;
import com.quaravio.calla.new_calla.NewEditActivity;
import com.quaravio.calla.new_calla.NewFilmActivity;
import com.quaravio.calla.old_calla.CamActivity;
import com.quaravio.calla.old_calla.EditPhotoActivity;
import com.quaravio.calla.old_calla.FilmActivity;
import com.quaravio.calla.old_calla.OptionActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start() so tests can compare paths and check which files still exist.
     */
    private File a, b, c;

    /** Three photos whose age order (a newest, then c, then b) differs from their name order. */
    private MainActivity start() throws Exception {
        File dir = Photos.callaDir();
        a = Photos.jpeg(dir, "a.jpg", 120, 160);
        b = Photos.jpeg(dir, "b.jpg", 120, 160);
        c = Photos.jpeg(dir, "c.jpg", 120, 160);
        a.setLastModified(3_000_000L);
        b.setLastModified(1_000_000L);
        c.setLastModified(2_000_000L);
        // The timestamps are set before the activity is built, so its first listing of the folder
        // already sees them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles the main looper first so pending adapter and layout work is done before the list is
     * read.
     */
    private static RecyclerView gallery(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * position is an adapter index, so in newest-first order 0 is a, 1 is c and 2 is b.
     */
    private static void tapCell(MainActivity activity, int position) {
        gallery(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void answerDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryNewestFirstGridSwitchTapAndButtons() throws Exception {
        MainActivity activity = start();
        RecyclerView gallery = gallery(activity);
        assertEquals(3, gallery.getAdapter().getItemCount());
        // Two columns unless the switch is on.
        assertEquals(2, ((GridLayoutManager) gallery.getLayoutManager()).getSpanCount());

        // The switch saves true under "isGridSwitchOn" and drops the grid to one column; a second
        // press restores two.
        activity.findViewById(R.id.btnGridSwitch).performClick();
        assertTrue(activity.getSharedPreferences("calla_prfs", 0).getBoolean("isGridSwitchOn", false));
        assertEquals(1, ((GridLayoutManager) gallery(activity).getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.btnGridSwitch).performClick();
        assertEquals(2, ((GridLayoutManager) gallery(activity).getLayoutManager()).getSpanCount());

        tapCell(activity, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping position 1 (c) sends every path in gallery order, a, c, b, with clickedImage 1.
        assertArrayEquals(new String[]{a.getPath(), c.getPath(), b.getPath()}, detail.getStringArrayExtra("paths"));
        assertEquals(1, detail.getIntExtra("clickedImage", -1));

        // buttons and screens pair by index: the i-th button must start the i-th screen.
        int[] buttons = {R.id.btnCamera2, R.id.btnNewFilm, R.id.btnNewEdit, R.id.btnSurfaceCamera, R.id.btnCam, R.id.btnFilm, R.id.btnEditPhoto, R.id.btnOption};
        Class<?>[] screens = {Camera2Activity.class, NewFilmActivity.class, NewEditActivity.class, SurfaceCameraActivity.class,
                CamActivity.class, FilmActivity.class, EditPhotoActivity.class, OptionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // a holder of the right column, recycled for the left one, takes the left one's margins
        RecyclerView.ViewHolder right = gallery(activity).findViewHolderForAdapterPosition(1);
        // Binding position 0 into the holder from position 1 re-applies margins, here 0 on the
        // left and 10 on the right.
        gallery(activity).getAdapter().bindViewHolder(right, 0);
        ViewGroup.MarginLayoutParams cell = (ViewGroup.MarginLayoutParams) right.itemView.findViewById(R.id.imgView).getLayoutParams();
        assertEquals(0, cell.leftMargin);
        assertEquals(10, cell.rightMargin);
    }

    @Test
    public void deleteModeSelectsThenCancelKeepsAndConfirmDeletes() throws Exception {
        MainActivity activity = start();
        // The first press enters delete mode, where taps select cells instead of opening the
        // detail screen.
        activity.findViewById(R.id.btnDelete).performClick();
        tapCell(activity, 0);
        tapCell(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, activity.listDelete.size());
        // A press with cells selected asks for confirmation.
        activity.findViewById(R.id.btnDelete).performClick();
        // Cancelling keeps every file and also leaves delete mode.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && b.exists() && c.exists());
        assertFalse(activity.isModedelete);

        activity.findViewById(R.id.btnDelete).performClick();
        tapCell(activity, 0);
        tapCell(activity, 2);
        activity.findViewById(R.id.btnDelete).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Positions 0 and 2 are a and b in newest-first order, so those two go and only c is left
        // in the gallery.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(1, gallery(activity).getAdapter().getItemCount());
    }

    /** Sends NetworkTaskError to the test's server instead of the address the code names. */
    @Implements(MainActivity.NetworkTaskError.class)
    public static class ReportToLocalServer extends ShadowPausedAsyncTask<Void, Void, String> {
        /**
         * Static because the constructor shadow has no other way to reach the address the test
         * picked; it must be set before any task is built.
         */
        static String url;
        @RealObject MainActivity.NetworkTaskError real;

        @Implementation
        protected void __constructor__(String codeUrl, ContentValues values) {
            // Runs the real constructor with the local url in place of the given one, passing
            // values unchanged.
            Shadow.invokeConstructor(MainActivity.NetworkTaskError.class, real,
                    from(String.class, url), from(ContentValues.class, values));
        }
    }

    @Test
    @Config(shadows = ReportToLocalServer.class)
    public void errorReportPostsSendErrorValuesFormEncoded() throws Exception {
        // Room for one request; each report is taken off before the next is sent.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, read back when the url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records method, content type and body in one space-separated line; a form-encoded
            // body holds no raw spaces, so the body is everything after the last space.
            bodies.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // The length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        ReportToLocalServer.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
        try {
            // The activity is only built, not set up, since SendError is called directly.
            SurfaceCameraActivity camera = Robolectric.buildActivity(SurfaceCameraActivity.class).get();
            // The message's quotes and parentheses are rewritten before sending: "open 'a.jpg' (No
            // such file) 'x" arrives as "open [a.jpg] No such file [x".
            camera.SendError("셔터 누름", "open 'a.jpg' (No such file) 'x");
            // poll returns null if no request comes within 10 seconds, which then fails the next
            // check.
            String request = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("POST application/x-www-form-urlencoded"));
            Map<String, String> form = new HashMap<>();
            // Each pair is split at the first '=' only, so '=' inside a value survives, and the
            // value is URL-decoded.
            for (String pair : request.substring(request.lastIndexOf(' ') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals("open [a.jpg] No such file [x", form.get("type_of_error"));
            assertEquals("셔터 누름", form.get("error_point"));
            // The four device and app fields are joined with spaces so one comparison checks them
            // all.
            assertEquals("CALLA 79 ANDROID 35", form.get("app_name") + " " + form.get("app_version") + " "
                    + form.get("user_os") + " " + form.get("user_phone_version"));
            // an exception without a message is reported too
            camera.SendError("셔터 누름", null);
            // A null message is sent as the text "null" rather than skipped.
            assertTrue(bodies.poll(10, TimeUnit.SECONDS).contains("type_of_error=null"));
        } finally {
            // Stopping in finally frees the port even when a check fails, and leaves nothing
            // listening for the check below.
            server.stop(0);
        }
        // With nothing listening the report fails, and the failure is logged.
        assertNull(new MainActivity.NetworkTaskError(ReportToLocalServer.url, new ContentValues()).execute().get(10, TimeUnit.SECONDS));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("error report failed")));
    }
}
