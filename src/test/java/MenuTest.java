/*
 * Drives the scoring, main and settings menus, the log screen and a text box by keys, taps and
 * drags. It checks that settings are stored only when a menu is left and read again on entry. The
 * class setup starts the phone with the debug property, which the log test expects to show See
 * Log. It opens MainMenu once so that items have screen positions before any tap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2, 3, 8, 14 and 15: the scoring choice, the main menu, settings, text boxes and the log. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Cecure-Debug: true");
        Phone.open("MainMenu"); // lays out the menus
    }

    private static Menu menu() {
        return (Menu) App.getCurrentScene();
    }

    private static String focused() {
        return menu().list.current().label;
    }

    @Test
    public void scoringChoiceIsStoredWhenLeft() throws Exception {
        Phone.open("ScoringMenu");
        Phone.action(Canvas.DOWN);
        assertEquals("not stored before leaving", 0, App.getIntSetting("usaScoring"));
        Phone.fire();
        assertEquals(1, App.getIntSetting("usaScoring"));
        assertEquals("MainMenu", Phone.flow());

        Phone.open("ScoringMenu");
        Phone.tap(88, Resources.scoreBoardY + 5); // a tap on the EURO row picks and leaves
        assertEquals(0, App.getIntSetting("usaScoring"));
        assertEquals("MainMenu", Phone.flow());
    }

    @Test
    public void mainMenuMovesOverSevenItemsAndOpensThem() throws Exception {
        Phone.open("MainMenu");
        // Index 0 fixes the start whatever earlier tests left. From Exit, index 6, four DOWNs wrap
        // to index 3, Settings.
        menu().list.select(0);
        assertEquals("Start Game", focused());
        Phone.action(Canvas.UP);
        assertEquals("wraps to the last item", "Exit", focused());
        assertEquals("Exit the game", ((LabeledItem) menu().list.current()).text);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        assertEquals("Settings", focused());
        Phone.fire();
        assertEquals("STATE_SETTINGS_MENU", Phone.flow());

        Phone.open("MainMenu");
        // Row 5 of the menu is About.
        Phone.tap(50, Resources.menuTop + 5 * Resources.menuShiftY + 2);
        assertEquals("About", Phone.flow());
    }

    @Test
    public void aHeldKeyRepeatsUntilReleased() throws Exception {
        Phone.open("MainMenu");
        SelectableList items = menu().list;
        int start = items.selectedIndex;
        int down = Phone.view.getKeyCode(Canvas.DOWN);
        // Held for 600 ms, the key steps once on press and repeats at least once. The check wraps
        // over seven items: start 6 and moved 1 give 2. After release, 400 ms more bring no step.
        Phone.view.keyPressed(down);
        Thread.sleep(600);
        Phone.view.keyReleased(down);
        int moved = items.selectedIndex;
        assertTrue("moved once and repeated", (moved - start + 7) % 7 >= 2);
        Thread.sleep(400);
        assertEquals(moved, items.selectedIndex);
    }

    @Test
    public void settingsLoadOnEntryAndAreStoredOnLeaving() throws Exception {
        Phone.open("STATE_SETTINGS_MENU");
        Menu settings = menu();
        // DOWN from index 0 reaches Vibration, and RIGHT cycles its value from 0 to 1.
        assertEquals("Sound, Vibration, Scoring, Back, See Log", 5, settings.list.size());
        CycleItem vibration = (CycleItem) settings.list.itemAt(1);
        CycleItem scoring = (CycleItem) settings.list.itemAt(2);
        int before = VibratingDevice.vibrations;
        settings.list.select(0);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, vibration.value);
        assertTrue("the vibration item vibrates", VibratingDevice.vibrations > before);
        assertEquals("stored only on leaving", 0, App.getIntSetting("vibra"));
        // A tap on the scoring item cycles its value from 0 to 1.
        Phone.tap(50, scoring.y + 2);
        assertEquals(1, scoring.value);

        Phone.key(-7); // back
        assertEquals("MainMenu", Phone.flow());
        assertEquals(1, App.getIntSetting("vibra"));
        assertEquals(1, App.getIntSetting("usaScoring"));
        // Changing usaScoring behind the menu shows that reopening reloads the values instead of
        // keeping the old ones.
        App.setIntSetting("usaScoring", 0);
        Phone.open("STATE_SETTINGS_MENU");
        assertEquals("loaded again on entry", 1, vibration.value);
        assertEquals(0, scoring.value);

        Phone.open("StartGame");
        assertFalse("the game vibrates only as set", App.isVibraEnabled());
        // Sets vibration off again for later tests.
        App.setIntSetting("vibra", 0);
    }

    @Test
    public void seeLogShowsInDebugModeAndReturnsToMainMenu() throws Exception {
        Phone.open("STATE_SETTINGS_MENU");
        LogItem log = (LogItem) menu().list.itemAt(4);
        assertTrue(log.visible && log.enabled);
        // Two lines in one call; both must show as separate lines.
        LogScreen.log("first line\nsecond line");
        Phone.tap(50, log.y + 2);
        assertEquals("Error", Phone.flow());
        Vector lines = (Vector) Phone.get(App.getCurrentScene(), "lines");
        assertTrue(lines.contains("first line") && lines.contains("second line"));
        Phone.fire();
        assertEquals("MainMenu", Phone.flow());
    }

    @Test
    public void textBoxScrollsByKeysAndDragsAndOkGoesBack() throws Exception {
        Phone.open("GameRules");
        MessageBox rules = (MessageBox) App.getCurrentScene();
        Cursor scroll = (Cursor) Phone.get(rules, "selection");
        Vector lines = (Vector) Phone.get(rules, "lines");
        assertTrue(lines.contains("One pair 2 / 1"));
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        assertEquals(2, scroll.row);
        // The 40-pixel drag takes the scroll from row 2 back to row 1.
        Phone.view.pointerPressed(88, 100);
        Phone.view.pointerDragged(88, 60); // the text follows the pointer up
        Phone.view.pointerReleased(88, 60);
        assertEquals(1, scroll.row);
        Phone.fire();
        assertEquals("MainMenu", Phone.flow());
    }
}
