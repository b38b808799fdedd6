package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import belrilio.info.bigdizonlineorderapp.Constants.Const;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its host does: the server stand-in runs once for the whole test JVM, the app
 * starts from the manifest's launcher activity, and each activity the app starts is built from
 * the intent it sent, the one before it paused and stopped. Tests extend it.
 */
public abstract class AppDriver {
    /** The stand-in's data file: a copy that a test may change (the stand-in reads it again). */
    public static Path data;
    private static final List<ActivityController<?>> running = new ArrayList<>();

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        String started = System.getProperty("shop.server.data");
        if (started != null) {
            data = Paths.get(started);
            return;
        }
        Path dir = Paths.get("target", "shop-server").toAbsolutePath();
        Files.createDirectories(dir.resolve("images"));
        Path shipped = Paths.get(System.getProperty("shop.server.source")).getParent();
        try (var images = Files.list(shipped.resolve("images"))) {
            for (Path image : (Iterable<Path>) images::iterator) {
                Files.copy(image, dir.resolve("images").resolve(image.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        data = dir.resolve("shop-data.json");
        copyShippedData();
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("shop.server.classpath"), System.getProperty("shop.server.source"),
                System.getProperty("shop.server.keystore"), data.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.equals("READY")) {
            System.out.println("server: " + line);
        }
        if (line == null) {
            fail("the shop server stand-in did not start");
        }
        Thread drain = new Thread(() -> out.lines().forEach(l -> System.out.println("server: " + l)));
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("shop.server.data", data.toString());
    }

    /** Leaves the app as the host would (the splash's refresh timer stops) and puts the shipped data back. */
    @After
    public void leaveApp() throws Exception {
        for (ActivityController<?> controller : running) {
            controller.pause().stop();
        }
        running.clear();
        copyShippedData();
    }

    private static void copyShippedData() throws Exception {
        writeData(Files.readString(Paths.get(System.getProperty("shop.server.source")).resolveSibling("shop-data.json")));
    }

    /** Changes one company setting in the stand-in's data. */
    public static void setCompany(String key, String value) throws Exception {
        writeData(Files.readString(data).replaceFirst("\"" + key + "\": \"[^\"]*\"", "\"" + key + "\": \"" + value + "\""));
    }

    /** Replaces the stand-in's data in one move, never half written; a later time stamp than before makes it read the data again. */
    public static void writeData(String json) throws Exception {
        Path next = data.resolveSibling("next-data.json");
        Files.writeString(next, json);
        long after = Files.exists(data) ? Files.getLastModifiedTime(data).toMillis() + 1 : 0;
        Files.setLastModifiedTime(next, FileTime.fromMillis(Math.max(System.currentTimeMillis() + 1000, after)));
        Files.move(next, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app the way the launcher does. */
    public static Activity launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context context = context();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return show(intent);
    }

    /** Builds and shows the activity for an intent; the host may draw its first frame later. */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        idle(100);
        return controller.get();
    }

    /** Shows the activity for an intent the app sent, once its first frame is drawn. */
    public static Activity start(Intent intent) throws Exception {
        Activity activity = show(intent);
        View decor = activity.getWindow().getDecorView();
        await("the first frame of " + activity.getClass().getSimpleName(), () -> decor.getWidth() > 0);
        return activity;
    }

    /** Follows the app to the activity it started last, pausing and stopping the current one. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        for (ActivityController<?> controller : new ArrayList<>(running)) {
            if (controller.get() == from) {
                controller.pause().stop();
                running.remove(controller);
            }
        }
        return start(intent);
    }

    /** The user leaves a screen (the home button): the host pauses and stops it; its controller brings it back. */
    public static ActivityController<?> leave(Activity activity) {
        for (ActivityController<?> controller : running) {
            if (controller.get() == activity) {
                return controller.pause().stop();
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " is not shown");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (a reply from the stand-in has arrived). */
    public static void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** From the launcher through the version check to the home screen. */
    public static Activity home() throws Exception {
        Activity splash = launch();
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        idle(3000);
        return next(splash);
    }

    /** Opens a screen from a home card. */
    public static Activity open(int card) throws Exception {
        Activity home = home();
        click(home.findViewById(card));
        return next(home);
    }

    /** Asks the stand-in directly, as another client would. */
    public static String ask(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The rows a list shows, once bound. */
    public static List<View> rows(Activity activity, int list) {
        ViewGroup recycler = activity.findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    public static List<String> names(Activity activity, int list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, list)) {
            names.add(((TextView) row.findViewById(R.id.productname)).getText().toString());
        }
        return names;
    }

    public static View row(Activity activity, int list, String name) {
        for (View row : rows(activity, list)) {
            if (((TextView) row.findViewById(R.id.productname)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(activity, list));
    }

    /** Opens the toolbar's search box and types into it. */
    public static void search(Activity activity, String query) {
        ((android.support.v7.app.AppCompatActivity) activity).<android.support.v7.widget.Toolbar>findViewById(R.id.toolbar)
                .getMenu().performIdentifierAction(R.id.action_search, 0);
        ((TextView) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0)).setText(query);
        idle(100);
    }

    /** Sets a product's quantity in its dialog (+ or - from what it shows) and confirms. */
    public static void quantity(Activity activity, int list, String name, int change) {
        click(row(activity, list, name).findViewById(R.id.itemcard));
        Dialog dialog = latestDialog();
        for (int i = 0; i < Math.abs(change); i++) {
            click(dialog.findViewById(change > 0 ? R.id.plus : R.id.minus));
        }
        click(dialog.findViewById(R.id.dialok));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        idle(100);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
