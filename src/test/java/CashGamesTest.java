/*
 * Opens the cash games menu under each wap mode and follows its items, the in-game soft menu and
 * the exit dialog, each ending at either a requested link or a can't-download dialog. The class
 * setup checks that App.wapMode was read from the properties, and each test then sets it directly.
 * Phone.urls collects the links asked for and is cleared before every test.
 */
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 11 and 12: the cash games menu and the WAP link in each wap mode. */
public class CashGamesTest {

    private static final String WAP = "http://wap.jackpothall.example/";

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("Cecure-WapMode: ONLYWAP");
        assertEquals("read from the application properties", "ONLYWAP", App.wapMode);
        Phone.open("MainMenu");
    }

    @Before
    public void clear() {
        Phone.urls.clear();
    }

    /** Opens the cash games menu as it is built in the given wap mode. */
    private static SelectableList cashGames(String wapMode) throws Exception {
        App.wapMode = wapMode;
        ((Hashtable) Phone.get(App.class, "screens")).remove("GetRealGame");
        Phone.open("GetRealGame");
        return ((Menu) App.getCurrentScene()).list;
    }

    private static void choose(int item) {
        // Taps just inside the item's top-left corner.
        ScreenItem chosen = ((Menu) App.getCurrentScene()).list.itemAt(item);
        Phone.tap(chosen.x + 2, chosen.y + 2);
    }

    @Test
    public void cashGamesOpenTheLinkOfTheWapMode() throws Exception {
        SelectableList items = cashGames("ONLYWAP");
        assertEquals(5, items.size());
        assertEquals("BlackJack", items.itemAt(1).label);
        choose(1);
        // The link may be requested after the tap returns, so the test polls.
        Phone.await(() -> Phone.urls.contains(WAP));
        assertEquals("the phone did not ask to exit", "GetRealGame", Phone.flow());

        cashGames("DEFAULT");
        choose(1);
        Phone.await(() -> Phone.urls.contains(WAP + "blackjack"));

        cashGames("ONLYDIALOG");
        choose(2);
        assertEquals("CantDownloadPoker", Phone.flow());
        Phone.fire();
        assertEquals("GetRealGame", Phone.flow());
        choose(3);
        assertEquals("MoreInfo", Phone.flow());
    }

    @Test
    public void aMalformedEntryEndsTheList() throws Exception {
        PropertyFile links = (PropertyFile) Phone.get(App.getTimer(), "linksFile");
        Object content = Phone.get(links, "content");
        try {
            // Entry 1 is first a field short and then empty; either way the list ends there, which
            // leaves A, More Info and Back, without C.
            for (String gap : new String[] { "B|b", "" }) {
                Phone.set(links, "content", "Cecure-DynamicMenu0=A|a|x\nCecure-DynamicMenu1=" + gap + "\nCecure-DynamicMenu2=C|c|z\n");
                SelectableList items = cashGames("DEFAULT");
                assertEquals("A, More Info, Back", 3, items.size());
                Phone.key(-7);
                assertEquals("MainMenu", Phone.flow());
            }
        } finally {
            // Restores the shared links content so later tests see the original entries.
            Phone.set(links, "content", content);
        }
    }

    @Test
    public void goWapOpensTheLinkOrTellsWhereToDownload() throws Exception {
        App.wapMode = "DEFAULT";
        Phone.open("StartGame");
        Phone.open("STATE_SOFT_MENU");
        choose(3); // CASH GAMES
        Phone.await(() -> Phone.urls.contains(WAP));
        assertEquals("STATE_SOFT_MENU", Phone.flow());

        App.wapMode = "ONLYDIALOG";
        choose(4); // {10 FREE
        assertEquals("CANT_GO_WAP", Phone.flow());
        Phone.fire();
        assertEquals("back to the game", "ReturnGame", Phone.flow());

        Phone.open("ON_EXIT_DIALOG");
        Phone.fire(); // DOWNLOAD
        assertEquals("CANT_GO_WAP", Phone.flow());
        Phone.fire();
        assertEquals("ON_EXIT_DIALOG", Phone.flow());
        // Only the DEFAULT link was requested; the dialog paths in ONLYDIALOG mode add none.
        assertEquals(1, Phone.urls.size());
    }
}
