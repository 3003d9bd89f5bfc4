/*
 * These tests cover the registration menu, the nick and password text boxes, the best-scores
 * screen and publishing a score over HTTP to a ScoresServer running on this machine. One MIDlet is
 * started once for the class, with the server's URL given as an application property, and all
 * three tests then drive it through Phone. Settings and saved scores live in that one running
 * MIDlet, so values one test leaves, such as the user name, are still there for the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 7, 9 and 10: best scores, nick and password, and publishing to the scores server stand-in. */
public class PublishTest {

    private static ScoresServer server;
    private static PokerSolitaire app;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port; port() reads back the bound one so the
        // property points at it.
        server = new ScoresServer(0);
        Phone.start("Cecure-ScoresServer: http://127.0.0.1:" + server.port() + "/scores");
        // The running MIDlet is cast to PokerSolitaire to reach its text boxes and its
        // commandAction, the way the phone's soft keys reach it.
        app = (PokerSolitaire) App.getTimer();
        Phone.open("MainMenu");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Opens the registration menu and taps two pixels below the top of the chosen item's row so
     * the tap lands inside it. It then waits for that TextBox to be shown, fills it and sends a
     * command of the given type, as a soft key would. Finally it waits for GameView to come back
     * and checks that the flow returned to the registration menu.
     */
    private static void type(int item, TextBox box, String text, int commandType) throws Exception {
        Phone.open("STATE_REGISTRATION");
        Phone.tap(10, ((Menu) App.getCurrentScene()).list.itemAt(item).y + 2);
        Phone.await(() -> Display.getDisplay(app).getCurrent() == box);
        box.setString(text);
        app.commandAction(new Command("", commandType, 0), box);
        Phone.await(() -> Display.getDisplay(app).getCurrent() == Phone.view);
        assertEquals("STATE_REGISTRATION", Phone.flow());
    }

    /**
     * The current scene's private lines field, read as text, is what the protocol messages below
     * are matched against.
     */
    private static String shown() throws Exception {
        return String.valueOf(Phone.get(App.getCurrentScene(), "lines"));
    }

    @Test
    public void nickAndPasswordAreStoredOnOkAndKeptOnCancel() throws Exception {
        type(0, app.nickBox, "longnickname", Command.OK);
        type(1, app.passwordBox, "secret1", Command.OK);
        assertEquals("longnickname", App.getStringSetting("userName"));
        assertEquals("secret1", App.getStringSetting("userPassword"));
        ValueItem nick = (ValueItem) Phone.get(app, "nickItem");
        // The twelve-letter nick is shown as its first five letters plus "...", and the password
        // item shows "***" for a seven-character password.
        assertEquals("longn...", nick.value);
        assertEquals("***", ((ValueItem) Phone.get(app, "passwordItem")).value);

        // Cancel leaves the stored name alone and puts the stored name back into the box in place
        // of the typed text.
        type(0, app.nickBox, "other", Command.CANCEL);
        assertEquals("longnickname", App.getStringSetting("userName"));
        assertEquals("longnickname", app.nickBox.getString());
    }

    @Test
    public void bestScoresOfferPublishOnlyForAScoreAndFromTheSoftMenuOnlyWhenLoggedIn() throws Exception {
        // A usaScoring value of 1 selects American scoring, hence the AMERICAN title and the
        // usaScoring scores below.
        App.setIntSetting("usaScoring", 1);
        Phone.open("STATE_REGISTRATION");
        assertEquals("Nick Name,Password,Best Scores,Back,", Phone.labels());
        Phone.open("STATE_HIGH_SCORES");
        ScoresScreen scores = (ScoresScreen) App.getCurrentScene();
        assertEquals("AMERICAN", scores.title);
        // With choiceMode 0 there is no Publish choice, so FIRE simply goes back to the
        // registration menu.
        assertEquals("no PUBLISH without a best score", 0, scores.choiceMode);
        Phone.fire();
        assertEquals("STATE_REGISTRATION", Phone.flow());

        App.saveScore("usaScoring", 30);
        App.saveScore("usaScoring", 70);
        Phone.open("STATE_REGISTRATION");
        assertEquals("Nick Name,Password,Publish,Best Scores,Back,", Phone.labels());
        Phone.open("STATE_HIGH_SCORES");
        // Both saved scores are listed best first and padded with zeros to five rows.
        assertEquals("[70, 30, 0, 0, 0]", String.valueOf(Phone.get(scores, "scoreRows")));
        assertEquals(1, scores.choiceMode);

        // The nick "ab" counts as not logged in, and opening the scores from the in-game soft menu
        // makes FIRE return to the game.
        App.setStringSetting("userName", "ab");
        Phone.open("StartGame");
        Phone.open("STATE_SOFT_MENU");
        Phone.open("STATE_HIGH_SCORES");
        assertEquals("not logged in", 0, scores.choiceMode);
        Phone.fire();
        assertEquals("ReturnGame", Phone.flow());
        // This puts European scoring back for the tests that follow.
        App.setIntSetting("usaScoring", 0);
    }

    @Test
    public void publishSendsTheBestScoreOnceAndOnlyWithValidCredentials() throws Exception {
        App.setStringSetting("userName", "ab");
        App.setStringSetting("userPassword", "secret1");
        App.saveScore("euroScoring", 40);
        Phone.open("RegistrationProtocol");
        // "ab" is too short for a nick and "short" too short for a password, so neither attempt
        // posts anything.
        assertTrue(shown().contains("Bad nick"));
        App.setStringSetting("userName", "player");
        App.setStringSetting("userPassword", "short");
        Phone.open("RegistrationProtocol");
        assertTrue(shown().contains("Bad password"));
        assertTrue("nothing sent", server.tables.isEmpty());

        App.setStringSetting("userPassword", "secret1");
        // Opening the registration menu first makes it the screen FIRE returns to after the
        // publish message.
        Phone.open("STATE_REGISTRATION");
        Phone.open("RegistrationProtocol");
        // The post completes in the background, so the test waits for the server's reply text. The
        // server files the European score under table "pse", and the app also keeps it as maxEuro.
        Phone.await(() -> shown().contains("ranks 1 of 1"));
        assertEquals(Integer.valueOf(40), server.tables.get("pse").get("player"));
        assertEquals(40, App.getIntSetting("maxEuro"));
        Phone.fire();
        assertEquals("STATE_REGISTRATION", Phone.flow());

        Phone.open("StartGame");
        Phone.open("STATE_SOFT_MENU");
        Phone.open("RegistrationProtocol"); // MAIN MENU
        // A score of 40 was already published, so nothing is sent again and no American table
        // "psa" is ever created.
        assertTrue(shown().contains("No new best score"));
        Phone.fire();
        assertEquals("MainMenu", Phone.flow());
        assertNull(server.tables.get("psa"));
    }
}
