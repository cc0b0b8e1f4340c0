/*
 * Plays the game interactively under Robolectric. main runs the nested Session test through
 * JUnitCore, and its one test hands standard input to run. run starts StubServer, sets up App and
 * drives its renderer on a single GL executor, then handles each input line with command, settle,
 * frame, settle and report, in that order. The activities deque is a stack of live activity
 * controllers, top first: open pushes, activitiesChanged pops finished ones and resumes the one
 * below, and topDialog, root and report look only at the top. Calls by Class.method run on the GL
 * thread and block until done; taps, keys, touches and looper work run on the test thread.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydevan.fusion.App;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import stub.StubServer;

/**
 * The README's start: the host's part. Starts the stand-in server, then App under Robolectric,
 * plays the GL thread (surface created and changed, a frame after each line) and reads standard
 * input, a line at a time: `Class.method arg…` (a static method of the project, called on the GL
 * thread as the engine calls it; `Class.field value` sets a public static field), or what the
 * device's user or system does: `tap TEXT`, `type TEXT`, `back`, `touch X Y`, `key CODE`,
 * `start CLASS`, `link URL` (a deep link), `push PAYLOAD` (a push message). After each line the main looper and background work settle,
 * and what now shows is printed; the engine's and the server's calls print as they come.
 */
public class Launcher {

    /**
     * Exits with 0 only if the session test passed; each failure's stack trace goes to standard
     * error.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            new Launcher().run(new BufferedReader(new InputStreamReader(System.in)));
        }
    }

    /**
     * One named thread runs every renderer call and every engine call in submission order, as a
     * real GL thread would.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));
    /**
     * The proxy's handler returns null for every call, so GL calls from the renderer do nothing.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
    /**
     * Used as a stack: push and peek work on the top activity.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Kept apart from the stack, so m_view and newIntent reach App even while other activities are
     * on top.
     */
    private ActivityController<App> app;
    /**
     * The last screen line printed, so that report prints only changes.
     */
    private String shown = "";
    /**
     * The last toast printed; it is compared by reference, not by content.
     */
    private CharSequence toast;

    void run(BufferedReader in) throws Exception {
        StubServer.start();
        // The host's device, as a phone has it: an Android id (which a phone also answers in the
        // System table, where it moved from) and mounted external storage.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3c2a9e81d47b06");
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "5f3c2a9e81d47b06");
        // The shadowed environment reports external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = Robolectric.buildActivity(App.class).setup();
        activities.push(app);
        App game = app.get();
        // With no real layout pass, the view may measure 0, and then 720 by 1280 is used.
        int width = game.m_view.getWidth() > 0 ? game.m_view.getWidth() : 720;
        int height = game.m_view.getHeight() > 0 ? game.m_view.getHeight() : 1280;
        // The surface is created and then changed, both on the GL thread, before the first frame
        // is drawn.
        onGlThread(() -> {
            game.m_view.m_renderer.onSurfaceCreated(gl, null);
            game.m_view.m_renderer.onSurfaceChanged(gl, width, height);
        });
        // One frame, a settle and a report happen before the first input line is read.
        frame();
        settle();
        report();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable t) {
                // Unwrapping to the root cause turns InvocationTargetException from reflection, or
                // ExecutionException from the GL executor, into the project's own exception. A
                // failing line is printed and the session goes on.
                while (t.getCause() != null)
                    t = t.getCause();
                System.out.println("! " + t);
            }
            // Settling before the frame lets posted main-thread work land before rendering;
            // settling after it lets whatever the frame triggered run before the report.
            settle();
            frame();
            settle();
            report();
        }
        glThread.shutdown();
    }

    private void command(String line) throws Exception {
        // split handles quotes for the argument words, while rest keeps the raw text after the
        // verb. rest loses one pair of surrounding quotes, so `tap "Log in"` looks for "Log in".
        List<String> words = split(line);
        String verb = words.get(0);
        String rest = line.substring(verb.length()).trim();
        if (rest.length() > 1 && rest.startsWith("\"") && rest.endsWith("\""))
            rest = rest.substring(1, rest.length() - 1);
        switch (verb) {
            case "tap": {
                // Searches the top dialog if one shows, otherwise the top activity.
                View view = find(root(), rest);
                if (view == null)
                    throw new IllegalArgumentException("nothing shows " + rest);
                // A list's item is clicked through its list.
                for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
                    if (item.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) item.getParent();
                        // performItemClick fires the list's item-click listener, which a plain
                        // performClick on the item view would not reach.
                        int position = list.getPositionForView(item);
                        list.performItemClick(item, position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
                // Reached when no ancestor is an AdapterView.
                view.performClick();
                return;
            }
            case "type": {
                // Only the first EditText in depth-first order receives the text, which replaces
                // what it held. Unlike find, this does not check visibility.
                View view = firstEditText(root());
                if (view == null)
                    throw new IllegalArgumentException("no text field");
                ((EditText) view).setText(rest);
                return;
            }
            case "back": {
                // Back goes to the top dialog if one shows, otherwise to the top activity.
                Dialog dialog = topDialog();
                if (dialog != null)
                    dialog.onBackPressed();
                else
                    activities.peek().get().onBackPressed();
                return;
            }
            case "touch": {
                // X and Y are the second and third words. A missing one throws, and the error is
                // printed with "!".
                float x = Float.parseFloat(words.get(1)), y = Float.parseFloat(words.get(2));
                // Touches always go to App's game surface, even when another activity is on top.
                View surface = app.get().m_view;
                long now = SystemClock.uptimeMillis();
                // A tap: down, then up at the same point with an event time 50 ms later.
                surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
            case "key": {
                int code = Integer.parseInt(words.get(1));
                Activity top = activities.peek().get();
                // Key down then key up, sent to the top activity.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                return;
            }
            case "start":
                // rest must be a full class name; open builds the activity and pushes it.
                open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(rest)));
                return;
            case "link":
                // The deep link reaches the running App through newIntent, not through a new
                // activity.
                app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(rest)));
                return;
            case "push": {
                // The push text travels in the "payload" extra.
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", rest);
                Class<?> service = Class.forName("com.cydevan.fusion.GCMIntentService");
                // Robolectric's buildIntentService is looked up by reflection. create and
                // handleIntent then run the service's onCreate and onHandleIntent with the push
                // intent.
                Object controller = Robolectric.class.getMethod("buildIntentService", Class.class, Intent.class).invoke(null, service, push);
                controller.getClass().getMethod("create").invoke(controller);
                controller.getClass().getMethod("handleIntent").invoke(controller);
                return;
            }
            default:
                // Any other word is taken as Class.method or Class.field.
                call(verb, words.subList(1, words.size()));
        }
    }

    /**
     * Calls a public static method of the project on the GL thread, as the engine does, or sets a
     * public static field.
     */
    private void call(String target, List<String> args) throws Exception {
        // The last dot splits class from member, so a.b.C.m names member m of class a.b.C.
        int dot = target.lastIndexOf('.');
        if (dot < 0)
            throw new IllegalArgumentException("unknown command " + target);
        Class<?> type = projectClass(target.substring(0, dot));
        String name = target.substring(dot + 1);
        // getFields includes inherited public fields. A static field with the name wins, but only
        // when exactly one argument is given.
        for (Field field : type.getFields()) {
            if (field.getName().equals(name) && Modifier.isStatic(field.getModifiers()) && args.size() == 1) {
                field.set(null, convert(args.get(0), field.getType()));
                return;
            }
        }
        // Only methods declared in the class itself are searched, of any visibility. When two
        // overloads have the same parameter count, whichever getDeclaredMethods lists first is
        // used.
        for (Method method : type.getDeclaredMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != args.size())
                continue;
            method.setAccessible(true);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                values[i] = convert(args.get(i), types[i]);
            // A one-element array carries the result out of the lambda.
            Object[] result = new Object[1];
            onGlThread(() -> result[0] = method.invoke(null, values));
            // Non-void results print as "= value", and null prints as "= null".
            if (method.getReturnType() != void.class)
                System.out.println("= " + result[0]);
            return;
        }
        throw new IllegalArgumentException("no static " + name + " with " + args.size() + " arguments in " + type.getName());
    }

    /**
     * Only the five primitive types are parsed; any other parameter type, including boxed types,
     * receives the String itself. Boolean.parseBoolean gives false for anything but "true", in any
     * case. The word null becomes a null reference.
     */
    private static Object convert(String value, Class<?> type) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == double.class) return Double.parseDouble(value);
        return "null".equals(value) ? null : value;
    }

    /** A class of the project by its simple name (or its full name), from the class folders. */
    private Class<?> projectClass(String name) throws Exception {
        // A dotted name is loaded directly.
        if (name.contains("."))
            return Class.forName(name);
        // Only classpath entries that are directories are searched; jars are skipped. The first
        // match in classpath and listing order wins.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File dir = new File(entry);
            if (dir.isDirectory()) {
                String found = search(dir, dir, name + ".class");
                if (found != null)
                    return Class.forName(found);
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static String search(File root, File dir, String file) {
        File[] children = dir.listFiles();
        // listFiles returns null for a directory that cannot be read.
        if (children == null) return null;
        for (File child : children) {
            if (child.isDirectory()) {
                String found = search(root, child, file);
                if (found != null) return found;
            } else if (child.getName().equals(file)) {
                // The path is made relative to the root, the six characters of ".class" are
                // dropped, and separators become dots. For example, root/com/x/Foo.class gives
                // com.x.Foo.
                String path = child.getPath().substring(root.getPath().length() + 1);
                return path.substring(0, path.length() - 6).replace(File.separatorChar, '.');
            }
        }
        return null;
    }

    private void onGlThread(Task task) throws Exception {
        // Blocks until the task ends. A thrown exception comes back wrapped in ExecutionException,
        // and run's handler unwraps it.
        glThread.submit(() -> { task.run(); return null; }).get();
    }

    /**
     * Unlike Runnable, lets the task throw checked exceptions, including those from Method.invoke.
     */
    private interface Task { void run() throws Exception; }

    private void frame() throws Exception {
        App game = app.get();
        // Draws exactly one frame on the GL thread.
        onGlThread(() -> game.m_view.m_renderer.onDrawFrame(gl));
    }

    /**
     * Lets the main looper run, with its clock following real time, until nothing has happened for
     * half a second and nothing is due within six (at most 15 s); starts the activities the code
     * started, and closes those that finished.
     */
    private void settle() throws Exception {
        // quietSince moves forward whenever the looper had pending work or the activity stack
        // changed.
        long start = System.currentTimeMillis(), quietSince = start;
        while (System.currentTimeMillis() - start < 15000) {
            org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
            if (!looper.isIdle())
                quietSince = System.currentTimeMillis();
            // Runs what is due now, sleeps 20 ms of real time, then advances the looper 20 ms, so
            // its clock keeps pace with background threads that post to it.
            looper.idle();
            Thread.sleep(20);
            looper.idleFor(Duration.ofMillis(20));
            if (activitiesChanged())
                quietSince = System.currentTimeMillis();
            // The next task time is 0 when nothing is scheduled. Something counts as due if it
            // falls within 6000 ms of the looper's uptime: a task 3 s away keeps the loop going,
            // while one 10 s away does not.
            long next = looper.getNextScheduledTaskTime().toMillis();
            boolean due = next != 0 && next - SystemClock.uptimeMillis() < 6000;
            // Returns after more than 500 ms of quiet with nothing due; otherwise the 15 s cap
            // ends the loop.
            if (!due && System.currentTimeMillis() - quietSince > 500)
                return;
        }
    }

    private boolean activitiesChanged() {
        boolean changed = false;
        Intent started;
        // Drains every recorded start. Intents without a component, such as implicit views, are
        // only printed.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            changed = true;
            if (started.getComponent() != null)
                open(started);
            else
                System.out.println("[intent] " + started.getAction() + " " + started.getData());
        }
        // Pops each finishing top in turn and restarts and resumes the one below. If that one is
        // finishing too, the loop pops it as well.
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            changed = true;
            ActivityController<? extends Activity> top = activities.pop();
            System.out.println("[finished] " + top.get().getClass().getName());
            top.pause().stop().destroy();
            if (!activities.isEmpty())
                activities.peek().restart().resume();
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The previous top is paused and stopped before the new one is set up, as when an
            // activity goes to the background.
            if (!activities.isEmpty())
                activities.peek().pause().stop();
            activities.push(Robolectric.buildActivity(type, intent).setup());
            System.out.println("[started] " + type.getName());
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded is printed instead of started.
            System.out.println("[intent] no activity " + intent.getComponent());
        }
    }

    /** The latest dialog still showing over the top activity. */
    private Dialog topDialog() {
        // Newest first, it counts only dialogs that are showing and whose context unwraps to the
        // top activity, so a dialog left by a covered activity is ignored.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && activityOf(dialogs.get(i).getContext()) == activities.peek().get())
                return dialogs.get(i);
        return null;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; for a context that has none,
        // the result is null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private View root() {
        Dialog dialog = topDialog();
        // A dialog showing over the top activity takes precedence over the activity's own window.
        if (dialog != null)
            return dialog.getWindow().getDecorView();
        return activities.peek().get().getWindow().getDecorView();
    }

    /** The view that shows the text, or whose id is named so. */
    private static View find(View view, String text) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // contentEquals needs the full text to match exactly, case included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        // A view also matches by its resource entry name, so "protocol_ok_btn" finds that button.
        // getResourceEntryName throws for ids that are not resources, and such views are then
        // skipped.
        if (view.getId() > 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(text))
                    return view;
            } catch (Exception ignored) { }
        }
        // Depth-first in child order, so the first match in layout order is returned.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static View firstEditText(View view) {
        if (view instanceof EditText)
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Collects the non-empty text of every visible TextView depth-first, including buttons and
     * edit fields, since they are TextViews.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Prints what the screen shows now, when it changed: the top window's texts and the latest toast. */
    private void report() {
        if (activities.isEmpty()) return; // the last activity has finished
        List<String> out = new ArrayList<>();
        texts(root(), out);
        Dialog dialog = topDialog();
        // For example, "App: Play | Settings", or "dialog: …" when a dialog is on top.
        String now = (dialog != null ? "dialog" : activities.peek().get().getClass().getSimpleName()) + ": " + String.join(" | ", out);
        if (!now.equals(shown))
            System.out.println("[screen] " + now);
        shown = now;
        CharSequence latest = ShadowToast.getTextOfLatestToast();
        // The latest toast is printed only when it is a different object from the one printed
        // before.
        if (latest != null && latest != toast)
            System.out.println("[toast] " + latest);
        toast = latest;
    }

    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        // Each word is either a quoted run without its quotes or a run of non-space characters.
        // For example, `tap "Log in" x` gives tap, Log in and x.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find())
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        return words;
    }
}
