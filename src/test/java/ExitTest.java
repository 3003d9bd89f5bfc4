/*
 * Walks from the main menu to Exit and checks the box it shows. It then chooses EXIT and expects
 * App's running flag to end false.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 13: the exit dialog's EXIT ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitShowsTheCashGamesBoxAndEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.open("MainMenu");
        // From the first item, UP wraps to the last item, Exit.
        Phone.action(Canvas.UP); // Exit
        Phone.fire();
        MessageBox exit = (MessageBox) App.getCurrentScene();
        assertEquals("Cash Games", exit.caption);
        assertTrue(String.valueOf(Phone.get(exit, "lines")).contains("Play for real money"));
        Phone.action(Canvas.RIGHT);
        Phone.fire(); // EXIT
        assertFalse((Boolean) Phone.get(App.class, "running"));
    }
}
