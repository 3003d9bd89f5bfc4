/*
 * Plays hands through the phone's keys and pointer. It checks the grid, the held card, undo, the
 * flash and the soft menu against GameScreen's private fields, read through Phone.get. The tests
 * share one running app, so each opens a fresh game through newHand, which sets the scoring table
 * before StartGame opens. points recounts a line's hand on its own, so the whole-hand check does
 * not rest on the game's search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4, 5 and 6: a hand played through the game's input, undo and the soft menu. */
public class GameTest {

    /**
     * Screen of the latest newHand; the helpers below read it, so a test calls newHand first.
     */
    private static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        Phone.open("MainMenu");
    }

    private static void newHand(int usaScoring) throws Exception {
        App.setIntSetting("usaScoring", usaScoring);
        Phone.open("StartGame");
        game = (GameScreen) App.getCurrentScene();
    }

    private static Card[][] cells() throws Exception {
        return (Card[][]) Phone.get(game, "cells");
    }

    private static Card held() throws Exception {
        return (Card) Phone.get(game, "heldCard");
    }

    private static boolean flashing() throws Exception {
        return (Boolean) Phone.get(game, "flashing");
    }

    /**
     * A point three pixels into a cell; each column adds one card width plus the gap. For example,
     * column 2 starts at tableX + 2 × (cardWidth + placeHolderStepX).
     */
    private static int cellX(int column) {
        return column * (Resources.cardWidth + Resources.placeHolderStepX) + Resources.tableX + 3;
    }

    private static int cellY(int row) {
        return row * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY + 3;
    }

    /** An independent count of a line's poker hand by the table of shared/JOBS.md. */
    private static int points(Card[] line, boolean usa) {
        // Rank 12 is the ace, as the wheel test below shows, and rank 0 the lowest; suits run 0 to
        // 3.
        int[] ranks = new int[13];
        int[] suits = new int[4];
        int cards = 0, pairs = 0, threes = 0, fours = 0, low = 13, high = -1;
        for (Card card : line) {
            if (card != null) {
                ranks[card.rank]++;
                suits[card.suit]++;
                cards++;
            }
        }
        for (int rank = 0; rank < 13; rank++) {
            pairs += ranks[rank] == 2 ? 1 : 0;
            threes += ranks[rank] == 3 ? 1 : 0;
            fours += ranks[rank] == 4 ? 1 : 0;
            if (ranks[rank] > 0) {
                low = Math.min(low, rank);
                high = rank;
            }
        }
        boolean flush = suits[0] == 5 || suits[1] == 5 || suits[2] == 5 || suits[3] == 5;
        boolean distinct = cards == 5 && pairs + threes + fours == 0;
        // Five distinct ranks are a straight when they span exactly four, like 3 to 7, or when
        // they are the ace with ranks 0 to 3. The ace does not wrap, so Q, K, A, 0, 1 is no
        // straight.
        boolean straight = distinct && (high - low == 4 || ranks[12] + ranks[0] + ranks[1] + ranks[2] + ranks[3] == 5);
        // Hand indexes the tables. 9 is a straight flush from rank 8, 8 any other straight flush,
        // 7 four of a kind, 6 a full house, 5 a flush, 4 a straight and 3 three of a kind, while
        // 2, 1 or 0 is the pair count. For example, 4, 4, 9, 9, 2 is hand 2, which scores 5 (USA)
        // or 3 (EURO).
        int hand = straight && flush ? (low == 8 ? 9 : 8) : fours > 0 ? 7 : threes > 0 && pairs > 0 ? 6 : flush ? 5
                : straight ? 4 : threes > 0 ? 3 : pairs;
        return (usa ? new int[] { 0, 2, 5, 10, 15, 20, 25, 50, 75, 100 } : new int[] { 0, 1, 3, 6, 12, 5, 10, 16, 30, 30 })[hand];
    }

    private static void playWholeHandAndCheckTheSavedScore(boolean usa) throws Exception {
        newHand(usa ? 1 : 0);
        // FIRE places the held card and RIGHT moves on, five times a row, then DOWN; the 25
        // placements fill the grid and end the game.
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 5; column++) {
                Phone.fire();
                Phone.action(Canvas.RIGHT);
            }
            Phone.action(Canvas.DOWN);
        }
        assertTrue(Resources.gameOver);
        Card[][] cells = cells();
        int expected = 0;
        // cells is indexed [column][row]: cells[i] is column i, and row gathers row i across the
        // columns, so each of the ten lines counts once.
        for (int i = 0; i < 5; i++) {
            Card[] row = new Card[5];
            for (int column = 0; column < 5; column++) {
                row[column] = cells[column][i];
            }
            expected += points(cells[i], usa) + points(row, usa);
        }
        assertEquals(expected, Phone.get(game, "totalScore"));
        assertEquals("saved as the best of a new table", expected, App.getScore(usa ? "usaScoring" : "euroScoring", 0));

        // -6 is the left soft key, the undo key while playing; after game over it must leave the
        // last card in place, and the soft menu follows.
        Phone.key(-6);
        assertNotNull("no undo after game over", cells[4][4]);
        Phone.await(() -> "STATE_SOFT_MENU".equals(Phone.flow()));
        assertEquals("NEW HAND", ((Menu) App.getCurrentScene()).list.itemAt(0).label);
    }

    @Test
    public void aWholeHandScoresEveryLineByTheChosenTable() throws Exception {
        playWholeHandAndCheckTheSavedScore(true);
        playWholeHandAndCheckTheSavedScore(false);
        Phone.fire(); // NEW HAND
        assertEquals("StartGame", Phone.flow());
        assertFalse(Resources.gameOver);
        assertNull(cells()[0][0]);

        Card[][] full = cells();
        for (int cell = 0; cell < 25; cell++) {
            // Cell 0 gets a card of the held card's rank, and the others get indexes 14 to 37.
            // With [1][0] emptied and the deck cursor at 24, placing the held card there is the
            // last move and pairs it with cell 0 in row 0.
            full[cell % 5][cell / 5] = Card.fromIndex(cell == 0 ? held().rank : 13 + cell);
        }
        full[1][0] = null;
        ((Deck) Phone.get(game, "deck")).cursor = 24;
        Phone.action(Canvas.RIGHT);
        Phone.fire(); // the last card makes a pair, then the game is over
        // The flash assertion runs on every poll, so it must hold from game over until the soft
        // menu opens.
        Phone.await(() -> {
            assertFalse("the flash stops at game over", flashing());
            return "STATE_SOFT_MENU".equals(Phone.flow());
        });
    }

    @Test
    public void tapsAndADragFromThePackPlaceCards() throws Exception {
        newHand(0);
        Card first = held();
        Phone.tap(cellX(3), cellY(1));
        assertSame(first, cells()[3][1]);

        Card second = held();
        // A press on the pack starts a drag: the cursor follows the pointer, and the card is
        // placed only on release.
        Phone.view.pointerPressed(Resources.nextCardX + 5, Resources.nextCardY + 5);
        Phone.view.pointerDragged(cellX(2), cellY(4));
        assertEquals("the cursor follows the card", 2, ((Cursor) Phone.get(game, "cursor")).column);
        assertNull(cells()[2][4]);
        Phone.view.pointerReleased(cellX(2), cellY(4));
        assertSame(second, cells()[2][4]);
    }

    @Test
    public void aLineImprovedByACardFlashesAndVibrates() throws Exception {
        newHand(0);
        newHand(0);
        Card pair = held();
        Card[][] cells = cells();
        // A card of the held card's rank in the next suit, so placing the held card at [1][0]
        // pairs row 0.
        cells[0][0] = Card.fromIndex((pair.suit + 1) % 4 * 13 + pair.rank);
        int vibrations = VibratingDevice.vibrations;
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        assertTrue(flashing());
        Phone.await(() -> VibratingDevice.vibrations > vibrations);
        Phone.await(() -> !flashing());
    }

    @Test
    public void undoTakesBackOnlyTheLastCard() throws Exception {
        newHand(0);
        Phone.fire();
        Card last = held();
        Phone.action(Canvas.RIGHT);
        Phone.fire();
        Phone.key(-6); // left soft key
        assertNull(cells()[1][0]);
        assertSame(last, held());
        // A second undo does nothing.
        Phone.tap(10, App.getScreenHeight() - 5); // left half of the bottom strip
        assertNotNull("only one step", cells()[0][0]);
    }

    @Test
    public void softMenuOffersUndoOnlyAfterAPlacement() throws Exception {
        newHand(0);
        Phone.key(-7); // right soft key
        Phone.await(() -> "STATE_SOFT_MENU".equals(Phone.flow()));
        SelectableList items = ((Menu) App.getCurrentScene()).list;
        assertEquals("STAY,UNDO,B.SCORES,CASH GAMES,{10 FREE,MAIN MENU,", Phone.labels());
        assertFalse(items.itemAt(1).enabled);
        Phone.key(-7); // back
        assertEquals("ReturnGame", Phone.flow());

        Phone.fire();
        // The right half of the strip opens the soft menu as -7 does.
        Phone.tap(App.getScreenWidth() - 10, App.getScreenHeight() - 5); // right half of the strip
        Phone.await(() -> "STATE_SOFT_MENU".equals(Phone.flow()));
        assertTrue(items.itemAt(1).enabled);
        Phone.action(Canvas.DOWN);
        Phone.fire(); // UNDO
        assertEquals("ReturnGame", Phone.flow());
        assertNull(cells()[0][0]);

        Phone.open("STATE_SOFT_MENU");
        Phone.action(Canvas.DOWN); // the disabled UNDO is skipped
        Phone.fire();
        assertEquals("STATE_HIGH_SCORES", Phone.flow());
        Phone.fire(); // OK
        assertEquals("ReturnGame", Phone.flow());
    }
}
