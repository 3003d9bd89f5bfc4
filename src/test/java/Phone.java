import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Test helper: starts PokerSolitaire in MicroEmulator's headless phone (one MIDlet per test JVM;
 * surefire forks a JVM per test class) and drives it through GameView, the way the phone does.
 */
final class Phone {

    static GameView view;
    /** What the phone was asked to open through platformRequest. */
    static final List<String> urls = new Vector<>();

    /** Starts the MIDlet with the application properties given as "Name: value" lines. */
    static void launch(String... properties) throws Exception {
        File jad = File.createTempFile("test", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-Name: PokerSolitaire\nMIDlet-1: PokerSolitaire,,PokerSolitaire\n");
            for (String property : properties) {
                out.write(property + "\n");
            }
        }
        Message.addListener((level, title, text, error) -> {
            if (text.startsWith("MIDlet requests")) {
                urls.add(text.substring(text.indexOf("URL: ") + 5));
            }
        });
        Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory", "--device", "VibratingDevice",
                "--propertiesjad", jad.getPath(), "PokerSolitaire" });
        await(() -> App.getTimer() != null && Display.getDisplay(App.getTimer()).getCurrent() instanceof GameView);
        view = (GameView) Display.getDisplay(App.getTimer()).getCurrent();
    }

    /** Starts the MIDlet, says NO to sound and waits for the start screen. */
    static void start(String... properties) throws Exception {
        launch(properties);
        await(() -> App.getCurrentScene() instanceof MessageBox);
        key(-7);
        await(() -> App.getCurrentScene() instanceof ScoringScreen);
    }

    /** Opens a flow as a menu item would, on the App's lock. */
    static void open(String flow) throws Exception {
        synchronized (get(App.class, "lock")) {
            App.gotoScreen(flow);
        }
    }

    static void key(int code) {
        view.keyPressed(code);
        view.keyReleased(code);
    }

    static void action(int gameAction) {
        key(view.getKeyCode(gameAction));
    }

    static void fire() {
        action(Canvas.FIRE);
    }

    static void tap(int x, int y) {
        view.pointerPressed(x, y);
        view.pointerReleased(x, y);
    }

    /** The labels of the current menu's items, each followed by a comma. */
    static String labels() {
        SelectableList items = ((Menu) App.getCurrentScene()).list;
        String labels = "";
        for (int i = 0; i < items.size(); i++) {
            labels += items.itemAt(i).label + ",";
        }
        return labels;
    }

    static String flow() throws Exception {
        return (String) get(App.class, "currentFlow");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A private field of an object, or a static one of a class. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException exc) {
                type = type.getSuperclass();
            }
        }
    }
}
