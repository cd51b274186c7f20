package com.melderio.client.dsxs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The device's part that Robolectric leaves out, and no more: it starts the manifest's launcher (or a
 * named activity), follows startActivity / startActivityForResult / finish with a back stack and
 * results, runs started services, answers bindService with the real service's binder, gives the
 * device a Wi-Fi connection, runs the main looper while background work finishes, and carries out a
 * script of user actions (see {@link #run(Reader)}).
 */
public final class AppHost {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final long SETTLE_MS = 10000;
    private static final long QUIET_MS = 300;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Entry> stack = new ArrayDeque<Entry>();
    private final Map<String, ServiceController<? extends Service>> services =
            new LinkedHashMap<String, ServiceController<? extends Service>>();
    private final PrintStream out;
    /** The toasts shown before the last print (a print shows the latest toast since). */
    private int toastsPrinted;

    /** The options menu that the menu key opened, until an item is tapped or the top changes. */
    private Menu shownMenu;
    private Activity menuOwner;
    /** The action intents that bindService answers, and how many binds were seen. */
    private final List<Intent> bindIntents = new ArrayList<Intent>();
    private int boundSeen;
    /** The intents started for activities outside the app (the installer, a browser ...), in order. */
    public final List<Intent> outsideStarts = new ArrayList<Intent>();

    /** An activity on the back stack, with the request code it was started with (-1: none). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public AppHost(PrintStream out) {
        this.out = out;
        giveWifi();
        giveSdCard();
        giveMedia();
        giveAccelerometer();
        bindManifestServices();
    }

    /** The launcher activity's class name from the manifest, or null when it names none. */
    public static String launcherActivity() {
        for (Element activity : manifestElements("activity")) {
            NodeList actions = activity.getElementsByTagName("action");
            NodeList categories = activity.getElementsByTagName("category");
            boolean main = false;
            boolean launcher = false;
            for (int i = 0; i < actions.getLength(); i++) {
                main |= "android.intent.action.MAIN".equals(((Element) actions.item(i)).getAttributeNS(ANDROID, "name"));
            }
            for (int i = 0; i < categories.getLength(); i++) {
                launcher |= "android.intent.category.LAUNCHER".equals(((Element) categories.item(i)).getAttributeNS(ANDROID, "name"));
            }
            if (main && launcher) {
                return className(activity.getAttributeNS(ANDROID, "name"));
            }
        }
        return null;
    }

    /** Starts the launcher activity and lets it settle. */
    public Activity start() {
        String launcher = launcherActivity();
        if (launcher == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(launcher);
    }

    /** Starts the named activity (like am start -n) and lets it settle. */
    public Activity start(String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(app, className));
        launch(intent, -1);
        settle();
        return top();
    }

    /** The activity on top of the back stack, or null when the stack is empty. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The running instance of a started or bound service, or null. */
    public Service service(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : controller.get();
    }

    // ---------------------------------------------------------------- the device

    private void giveWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
    }

    private android.hardware.Sensor accelerometer;

    private void giveAccelerometer() {
        accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf((android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
    }

    /**
     * The accelerometer reads each {x, y, z} (m/s²) in turn, 100 ms apart on the wall clock (which
     * the app times its readings by); then the app settles.
     */
    public void accelerometer(float[]... readings) throws InterruptedException {
        android.hardware.SensorManager sm = (android.hardware.SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (float[] values : readings) {
            Thread.sleep(100);
            shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).setTimestamp(System.nanoTime()).build());
        }
        settle();
    }

    /** A mounted SD card with 1 GB free, and as much free in the app's own storage. */
    private void giveSdCard() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 18, 1 << 18);
        // the paths the code names for its free-space checks (StorageUtils.getFreeSpace)
        org.robolectric.shadows.ShadowStatFs.registerStats("/sdcard/", 1 << 20, 1 << 18, 1 << 18);
        org.robolectric.shadows.ShadowStatFs.registerStats("/data/data/com.melderio.client.dsxs/", 1 << 20, 1 << 18, 1 << 18);
    }

    /** How long a media file plays that is not a WAV (the preset book's MP3), in ms. */
    public static int mediaMs = 60000;

    /**
     * MediaPlayer is Robolectric's: a media file (opened by path, or by descriptor, which is taken
     * back to its path) plays as long as its WAV header says, other files {@link #mediaMs}.
     */
    private static void giveMedia() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                java.lang.reflect.Field f = java.io.FileDescriptor.class.getDeclaredField("fd");
                f.setAccessible(true);
                return java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/self/fd/" + f.getInt(fd))).toString();
            } catch (Exception e) {
                return fd + ":" + offset;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int ms = mediaMs;
            try {
                java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                byte[] head = new byte[44];
                try (java.io.FileInputStream in = new java.io.FileInputStream((String) f.get(source))) {
                    if (in.read(head) == 44 && new String(head, 8, 4, "ISO-8859-1").equals("WAVE")) {
                        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                        ms = (int) (b.getInt(40) * 1000L / b.getInt(28));
                    }
                }
            } catch (Exception e) {
                // not a file here: the default length
            }
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
    }

    /** Puts a contact with a phone number in the device's contacts provider. */
    public void addContact(String name, String number) {
        if (DeviceContacts.CONTACTS.isEmpty()) {
            Robolectric.setupContentProvider(DeviceContacts.class, android.provider.ContactsContract.AUTHORITY);
        }
        DeviceContacts.CONTACTS.add(new String[] { name, number });
    }

    /** Gives the device its Wi-Fi connection back and tells the apps the network has changed. */
    public void restoreNetwork() {
        giveWifi();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Takes the device off every network, as in flight mode. */
    public void dropNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }

    /** Takes the device off every network with its Wi-Fi switched off. */
    public void wifiOff() {
        dropNetwork();
        ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    /**
     * Puts a hotspot in range of the device's Wi-Fi scans (capabilities as a scan reports them, e.g.
     * "[WPA2-PSK-CCMP]", "" for an open one); saved: the device keeps a network for it. Answers
     * the saved network's id, else -1.
     */
    public int hotspot(String ssid, String capabilities, int level, boolean saved) {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> results = new ArrayList<android.net.wifi.ScanResult>();
        if (wm.getScanResults() != null) {
            results.addAll(wm.getScanResults());
        }
        results.add(org.robolectric.shadows.ShadowScanResult.newInstance(ssid, "00:00:00:00:00:" + (10 + results.size()),
                capabilities, level, 2412));
        shadowOf(wm).setScanResults(results);
        if (!saved) {
            return -1;
        }
        android.net.wifi.WifiConfiguration config = new android.net.wifi.WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(capabilities.contains("PSK") ? android.net.wifi.WifiConfiguration.KeyMgmt.WPA_PSK
                : android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
        return wm.addNetwork(config);
    }

    /**
     * The device's Wi-Fi reports a network state (android.net.wifi.STATE_CHANGE); CONNECTED: to the
     * named hotspot, which becomes the device's network.
     */
    public void wifiState(NetworkInfo.DetailedState state, String ssid) {
        boolean connected = state == NetworkInfo.DetailedState.CONNECTED;
        if (connected) {
            giveWifi();
            shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(
                    new android.net.wifi.WifiInfo.Builder().setSsid(ssid.getBytes()).build());
        }
        Intent intent = new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(intent);
        settle();
    }

    /**
     * A bind reaches the real service: for each service of the manifest, an intent for its class,
     * and one for each action it declares (with and without the package), are answered with the
     * binder of its one instance, created when the host starts.
     */
    private void bindManifestServices() {
        ShadowApplication shadowApp = shadowOf(app);
        for (Element service : manifestElements("service")) {
            String name = className(service.getAttributeNS(ANDROID, "name"));
            ComponentName component = new ComponentName(app.getPackageName(), name);
            IBinder binder = bind(name);
            List<Intent> intents = new ArrayList<Intent>();
            intents.add(new Intent().setComponent(component));
            NodeList actions = service.getElementsByTagName("action");
            for (int i = 0; i < actions.getLength(); i++) {
                String action = ((Element) actions.item(i)).getAttributeNS(ANDROID, "name");
                intents.add(new Intent(action));
                intents.add(new Intent(action).setPackage(app.getPackageName()));
                intents.add(new Intent(action).setComponent(component));
            }
            for (Intent intent : intents) {
                shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            }
            // a bind by class name cannot be told from a start by it: only binds by action are
            bindIntents.addAll(intents.subList(1, intents.size()));
        }
    }

    private boolean isBindIntent(Intent intent) {
        for (Intent bind : bindIntents) {
            if (bind.filterEquals(intent)) {
                return true;
            }
        }
        return false;
    }

    /** Creates the named service once and answers its binder. */
    private IBinder bind(String className) {
        ServiceController<? extends Service> controller = services.get(className);
        if (controller == null) {
            controller = Robolectric.buildService(serviceClass(className),
                    new Intent().setClassName(app, className)).create();
            services.put(className, controller);
        }
        return controller.get().onBind(new Intent().setClassName(app, className));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- activities and services

    private void launch(Intent intent, int requestCode) {
        ComponentName component = resolve(intent);
        if (component == null) {
            out.println("[host] no activity answers " + intent);
            outsideStarts.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Entry e : stack) {
                if (e.controller.get().getClass().getName().equals(component.getClassName())) {
                    while (stack.peek() != e) {
                        stack.pop().controller.pause().stop().destroy();
                    }
                    e.controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        Entry below = stack.peek();
        if (below != null && below.controller.get().getClass().getName().equals(component.getClassName())
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            // a single-top activity on top takes the intent itself
            below.controller.newIntent(intent);
            return;
        }
        if (below != null) {
            below.controller.pause();
        }
        intent.setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(component.getClassName()), intent);
        stack.push(new Entry(controller, intent, requestCode));
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Follows what the app asked of the device since the last call; true when anything happened. */
    private boolean follow() {
        boolean moved = false;
        ShadowApplication shadowApp = shadowOf(app);
        // Robolectric records each bindService as a start too: those records are passed over
        int binds = shadowApp.getBoundServiceConnections().size() - boundSeen;
        boundSeen += binds;
        Intent serviceIntent;
        while ((serviceIntent = shadowApp.getNextStartedService()) != null) {
            if (binds > 0 && isBindIntent(serviceIntent)) {
                binds--;
                continue;
            }
            startService(serviceIntent);
            moved = true;
        }
        Intent stopped;
        while ((stopped = shadowApp.getNextStoppedService()) != null) {
            ComponentName c = stopped.getComponent();
            ServiceController<? extends Service> controller = c == null ? null : services.remove(c.getClassName());
            if (controller != null) {
                controller.destroy();
            }
            moved = true;
        }
        for (String name : new ArrayList<String>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                moved = true;
            }
        }
        // finished activities leave the stack, handing their result to the one below
        while (!stack.isEmpty() && (stack.peek().controller.get().isFinishing()
                || stack.peek().controller.get().isDestroyed())) {
            Entry done = stack.pop();
            Activity activity = done.controller.get();
            ShadowActivity shadow = shadowOf(activity);
            done.controller.pause().stop().destroy();
            // the dialogs it leaves showing go with its window, as on a device
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context c = dialog.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c == activity && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            Entry below = stack.peek();
            if (below != null) {
                if (done.requestCode >= 0) {
                    below.controller.get();
                    shadowOf(below.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                below.controller.restart().resume();
            }
            moved = true;
        }
        // activities started from any context: the instrumentation keeps each start twice, with
        // and without its request code (read through any activity)
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                shadowApp.getNextStartedActivity();
                launch(next.intent, next.requestCode);
                moved = true;
            }
        } else {
            Intent started = shadowApp.getNextStartedActivity();
            if (started != null) {
                launch(started, -1);
                if (top() != null) {
                    shadowOf(top()).getNextStartedActivityForResult();
                }
                moved = true;
            }
        }
        return moved;
    }

    /** The app's task as the activity manager reports it: the activity on top of the back stack. */
    private void showTask() {
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<android.app.ActivityManager.RunningTaskInfo>();
        if (top() != null) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            task.baseActivity = stack.peekLast().controller.get().getComponentName();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private void startService(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                out.println("[host] no service answers " + intent);
                return;
            }
            c = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        ServiceController<? extends Service> controller = services.get(c.getClassName());
        if (controller == null) {
            controller = Robolectric.buildService(serviceClass(c.getClassName()), intent).create();
            services.put(c.getClassName(), controller);
        }
        controller.withIntent(intent).startCommand(0, services.size());
    }

    /**
     * Runs the main looper and follows the app while background work finishes: returns once
     * nothing has moved for a while, or after a bounded wait.
     */
    public void settle() {
        long end = System.currentTimeMillis() + SETTLE_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            showTask();
            if (moved || !shadowOf(Looper.getMainLooper()).isIdle() || appThreadBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static final String[] PLATFORM = { "java.", "javax.", "jdk.", "sun.", "com.sun.", "android.",
        "com.android.", "dalvik.", "libcore.", "org.robolectric.", "org.junit.", "junit.", "org.apache.",
        "com.google.", "org.conscrypt.", "org.xml.", "org.w3c.", "org.xmlpull.", "org.json.",
        "com.melderio.client.dsxs.host." };

    /** True while another thread runs the app's code and is not just waiting for messages. */
    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            if (t == Thread.currentThread() || !t.isAlive() || stack.length == 0) {
                continue;
            }
            String topFrame = stack[0].getClassName() + "." + stack[0].getMethodName();
            if (topFrame.contains("nativePollOnce") || topFrame.contains("MessageQueue")) {
                continue;
            }
            for (StackTraceElement frame : stack) {
                if (isAppFrame(frame.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAppFrame(String className) {
        for (String prefix : PLATFORM) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** Lets the clock run on by the given time, running what falls due, then settles. */
    public void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    // ---------------------------------------------------------------- what the user sees and does

    /**
     * The root of what is on top: a showing popup, else a showing dialog, else a panel the top
     * activity added through its window manager, else the top activity.
     */
    public View screenRoot() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = top();
        if (activity == null) {
            return null;
        }
        List<View> panels = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews();
        for (int i = panels.size() - 1; i >= 0; i--) {
            if (panels.get(i).getContext() == activity && panels.get(i) != activity.getWindow().getDecorView()) {
                return panels.get(i);
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** Finds a shown view by its id name, else by its visible text or hint (whole, then a part of it). */
    public View find(String key) {
        View root = screenRoot();
        if (root == null) {
            return null;
        }
        View v = findById(root, key);
        // by text, the window's content before its title bar (which shows the app's name, 书城)
        View content = root.findViewById(android.R.id.content);
        if (v == null && content != null) {
            v = findByText(content, key, true);
        }
        if (v == null) {
            v = findByText(root, key, true);
        }
        if (v == null) {
            v = findByText(root, key, false);
        }
        return v;
    }

    private View findById(View view, String name) {
        if (!shown(view)) {
            return null;
        }
        if (name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View view, String text, boolean whole) {
        if (!shown(view)) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String t = String.valueOf(tv.getText()).trim();
            // a field also by its hint
            String hint = String.valueOf(tv.getHint()).trim();
            if (whole ? t.equals(text) || hint.equals(text) : t.contains(text) || t.isEmpty() && hint.contains(text)) {
                return view;
            }
        } else if (whole && text.equals(String.valueOf(view.getContentDescription()))) {
            // an image button by what it says (its description)
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Taps (or long-taps) a view named by id or text, or an options-menu item by its title. */
    public void tap(String key, boolean longTap) {
        View view = find(key);
        if (view == null) {
            if (!longTap && tapMenuItem(key)) {
                settle();
                return;
            }
            throw new IllegalStateException("nothing shown is named " + key);
        }
        // a link in a text: its own span
        if (!longTap && view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(key)) {
                    span.onClick(view);
                    settle();
                    return;
                }
            }
        }
        // a view inside a list row taps the row through its list, unless a view of the row takes the tap (a long tap: the view itself)
        View child = view;
        for (ViewParent p = view.getParent(); p instanceof View && !(longTap ? view : child).isClickable(); p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(child);
                if (longTap) {
                    AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                    if (l == null || !l.onItemLongClick(list, child, position, list.getItemIdAtPosition(position))) {
                        // as on a device: the row's context menu, when the screen registered one
                        list.showContextMenuForChild(child);
                    }
                } else {
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                }
                settle();
                return;
            }
            child = (View) p;
        }
        View target = view;
        while (!(longTap ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!(longTap ? target.isLongClickable() : target.isClickable())) {
            if (!longTap) {
                // nothing clickable: the finger lands on the screen there, as on a device
                int[] at = new int[2];
                view.getLocationInWindow(at);
                touch(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f,
                        at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
                return;
            }
            target = view;
        }
        if (longTap) {
            target.performLongClick();
        } else {
            target.performClick();
        }
        settle();
    }

    /** Swipes across the middle of the screen, to the left or to the right. */
    public void swipe(boolean left) {
        View root = screenRoot();
        float w = root.getWidth();
        float y = root.getHeight() / 2f;
        touch(left ? w * 0.8f : w * 0.2f, y, left ? w * 0.2f : w * 0.8f, y);
    }

    /** Pulls down from the upper part of the screen, in small moves, as for pull-to-refresh. */
    public void pullDown() {
        View root = screenRoot();
        float x = root.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, action, x,
                    root.getHeight() * (0.2f + 0.06f * Math.min(i, 9)), 0));
        }
        settle();
    }

    /** A finger goes down at (x0, y0), moves to (x1, y1) and lifts, on the top dialog or activity. */
    private void touch(float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent[] events = {
            android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0),
            android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0),
            android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x1, y1, 0) };
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (android.view.MotionEvent e : events) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchTouchEvent(e);
            } else if (top() != null) {
                top().dispatchTouchEvent(e);
            }
        }
        settle();
    }

    private boolean tapMenuItem(String title) {
        Menu menu = optionsMenu();
        if (menu == null) {
            return false;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                shownMenu = null;
                top().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                return true;
            }
        }
        return false;
    }

    /** The options menu the menu key opened on the top activity, or null. */
    private Menu optionsMenu() {
        return top() != null && top() == menuOwner ? shownMenu : null;
    }

    /** Opens the top activity's options menu as the menu key does when the activity keeps it. */
    private void openOptionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        if (activity.onCreateOptionsMenu(menu) && activity.onPrepareOptionsMenu(menu) && menu.size() > 0) {
            shownMenu = menu;
            menuOwner = activity;
        }
    }

    /** Types text into a field named by id or text. */
    public void type(String key, String text) {
        View view = find(key);
        if (!(view instanceof TextView)) {
            throw new IllegalStateException("no field is named " + key);
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        settle();
    }

    /** Presses a key: to the showing dialog if there is one, else to the top activity. */
    public void press(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        if (dialog != null && dialog.isShowing()) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (top() != null) {
            Activity activity = top();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // the activity's own menu key handling first, else its options menu
                boolean handled = activity.dispatchKeyEvent(down);
                if (!handled) {
                    openOptionsMenu(activity);
                }
                activity.dispatchKeyEvent(up);
            } else {
                activity.dispatchKeyEvent(down);
                activity.dispatchKeyEvent(up);
            }
        }
        settle();
    }

    /** The shown web view of the top activity, or null. */
    public android.webkit.WebView webView() {
        return top() == null ? null : webView(top().getWindow().getDecorView());
    }

    private static android.webkit.WebView webView(View view) {
        if (!shown(view)) {
            return null;
        }
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the page script's part: client.callBack(action, params) on the top activity's web view. */
    public void callPage(String action, String params) {
        Object bridge = shadowOf(webView()).getJavascriptInterface("client");
        try {
            java.lang.reflect.Method callBack = bridge.getClass().getMethod("callBack", String.class, String.class);
            callBack.setAccessible(true);
            callBack.invoke(bridge, action, params);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** Prints what is shown: one line a view with an id name or text, indented by depth. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = top();
        sb.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        View root = screenRoot();
        if (root != null) {
            describe(root, 0, sb);
        }
        Menu menu = optionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            sb.append("[menu] ").append(menu.getItem(i).getTitle()).append('\n');
        }
        return sb.toString();
    }

    private void describe(View view, int depth, StringBuilder sb) {
        if (!shown(view)) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
        if (id != null || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id == null ? "-" : id);
            if (!text.isEmpty()) {
                sb.append(": ").append(text.replace('\n', ' '));
            }
            sb.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth, sb);
            }
        }
    }

    /** Saves what is shown as a PNG (the runner must use GraphicsMode NATIVE). */
    public File screenshot(String path) throws IOException {
        View root = screenRoot();
        if (root == null) {
            throw new IllegalStateException("nothing is shown");
        }
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream os = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
        return file;
    }

    // ---------------------------------------------------------------- the script

    /**
     * Carries out a script, one action a line ('#' starts a comment):
     * start [class] | tap KEY | longtap KEY | type KEY TEXT | swipe left|right|down | back | menu | search | wait MS |
     * page ACTION [PARAMS] | print | shot FILE | quit; the device: wifi off | wifi connected SSID |
     * wifi disconnected | hotspot SSID CAPABILITIES RSSI [saved] | shake X,Y,Z X,Y,Z ... KEY is a
     * view's id name or its visible text.
     */
    public void run(Reader script) throws IOException {
        BufferedReader reader = new BufferedReader(script);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            out.println("> " + line);
            switch (parts[0]) {
                case "start":
                    if (arg.isEmpty()) {
                        start();
                    } else {
                        start(arg);
                    }
                    break;
                case "tap":
                    tap(arg, false);
                    break;
                case "longtap":
                    tap(arg, true);
                    break;
                case "type": {
                    String[] kv = arg.split("\\s+", 2);
                    type(kv[0], kv.length > 1 ? kv[1] : "");
                    break;
                }
                case "swipe":
                    if ("down".equals(arg)) {
                        pullDown();
                        break;
                    }
                    swipe(!"right".equals(arg));
                    break;
                case "tapat": {
                    // a finger at (x, y), given as parts of the screen's width and height
                    String[] xy = arg.split("\\s+");
                    View root = screenRoot();
                    float x = Float.parseFloat(xy[0]) * root.getWidth();
                    float y = Float.parseFloat(xy[1]) * root.getHeight();
                    touch(x, y, x, y);
                    break;
                }
                case "back":
                    press(KeyEvent.KEYCODE_BACK);
                    break;
                case "menu":
                    press(KeyEvent.KEYCODE_MENU);
                    break;
                case "search":
                    press(KeyEvent.KEYCODE_SEARCH);
                    break;
                case "page": {
                    String[] ap = arg.split("\\s+", 2);
                    callPage(ap[0], ap.length > 1 ? ap[1] : "");
                    break;
                }
                case "wait":
                    waitFor(Long.parseLong(arg));
                    break;
                case "wifi": {
                    // wifi off | wifi connected SSID | wifi disconnected
                    String[] w = arg.split("\\s+");
                    if ("off".equals(w[0])) {
                        wifiOff();
                    } else {
                        wifiState("connected".equals(w[0]) ? NetworkInfo.DetailedState.CONNECTED
                                : NetworkInfo.DetailedState.DISCONNECTED, w.length > 1 ? w[1] : null);
                    }
                    break;
                }
                case "hotspot": {
                    // hotspot SSID CAPABILITIES RSSI [saved]
                    String[] h = arg.split("\\s+");
                    hotspot(h[0], h[1], Integer.parseInt(h[2]), h.length > 3 && "saved".equals(h[3]));
                    break;
                }
                case "shake": {
                    // shake X,Y,Z X,Y,Z ...: accelerometer readings 100 ms apart
                    String[] r = arg.split("\\s+");
                    float[][] readings = new float[r.length][3];
                    for (int i = 0; i < r.length; i++) {
                        String[] xyz = r[i].split(",");
                        for (int k = 0; k < 3; k++) {
                            readings[i][k] = Float.parseFloat(xyz[k]);
                        }
                    }
                    try {
                        accelerometer(readings);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    break;
                }
                case "print":
                    out.print(screen());
                    if (ShadowToast.shownToastCount() > toastsPrinted) {
                        toastsPrinted = ShadowToast.shownToastCount();
                        out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                    }
                    break;
                case "shot":
                    out.println("[host] saved " + screenshot(arg).getPath());
                    break;
                case "quit":
                    return;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
        }
    }

    public void run(String script) throws IOException {
        run(new StringReader(script));
    }

    // ---------------------------------------------------------------- the manifest

    private static List<Element> manifestElements(String tag) {
        List<Element> list = new ArrayList<Element>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList nodes = factory.newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml"))
                    .getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the manifest", e);
        }
        return list;
    }

    private static String className(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return name.startsWith(".") ? pkg + name : name;
    }
}
