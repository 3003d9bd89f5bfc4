/*
 * Checks the points that GameScreen's private findRowGroup gives one line under both tables. It
 * fills column 0 of a fresh GameScreen and invokes the method by reflection. Cards are made as
 * suit × 13 + rank, and a null hand counts as 0 points.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The hand rules that jobs 4 and 5 rest on: a line's points as GameScreen finds them. */
public class HandRulesTest {

    /**
     * The top ranks 8 to 12, so rank 0 is the lowest card.
     */
    private static final int A = 12, K = 11, Q = 10, J = 9, T = 8;

    private static int card(int rank, int suit) {
        return suit * 13 + rank;
    }

    /** The points of one line of five cells (-1 is an empty cell) by the game's own search. */
    private static int points(boolean usa, int... cells) throws Exception {
        // A new screen for each call, so one check's flag and grid never reach the next.
        GameScreen game = new GameScreen();
        Phone.set(game, "usaScoring", usa);
        Card[][] grid = (Card[][]) Phone.get(game, "cells");
        for (int row = 0; row < 5; row++) {
            // Fills column 0, the line that findRowGroup is asked for with 0.
            grid[0][row] = cells[row] < 0 ? null : Card.fromIndex(cells[row]);
        }
        Method find = GameScreen.class.getDeclaredMethod("findRowGroup", int.class);
        find.setAccessible(true);
        CardHand hand = (CardHand) find.invoke(game, 0);
        return hand == null ? 0 : hand.score;
    }

    private static void assertPoints(int usa, int euro, int... cells) throws Exception {
        assertEquals("USA", usa, points(true, cells));
        assertEquals("EURO", euro, points(false, cells));
    }

    @Test
    public void eachTableScoresTheBestHandOfALine() throws Exception {
        // From royal flush down to nothing; the EURO table puts a straight (12) above a full house
        // (10) and a flush (5).
        assertPoints(100, 30, card(T, 2), card(J, 2), card(Q, 2), card(K, 2), card(A, 2));
        assertPoints(75, 30, card(7, 1), card(T, 1), card(J, 1), card(Q, 1), card(K, 1));
        assertPoints(50, 16, card(4, 0), card(4, 1), card(4, 2), card(4, 3), card(9, 0));
        assertPoints(25, 10, card(4, 0), card(4, 1), card(4, 2), card(9, 3), card(9, 0));
        assertPoints(20, 5, card(0, 3), card(4, 3), card(6, 3), card(9, 3), card(K, 3));
        assertPoints(15, 12, card(3, 0), card(4, 1), card(5, 2), card(6, 3), card(7, 0));
        assertPoints(10, 6, card(4, 0), card(4, 1), card(4, 2), card(9, 3), card(2, 0));
        assertPoints(5, 3, card(4, 0), card(4, 1), card(9, 2), card(9, 3), card(2, 0));
        assertPoints(2, 1, card(4, 0), card(4, 1), card(8, 2), card(9, 3), card(2, 0));
        assertPoints(0, 0, card(4, 0), card(6, 1), card(8, 2), card(9, 3), card(2, 0));
    }

    @Test
    public void theAceCountsLowAndHighInStraightsButDoesNotWrap() throws Exception {
        // The ace starts the low straight with ranks 0 to 3 and ends the high one after K. Q, K,
        // A, 0, 1 is no straight, but in one suit it is still a flush.
        assertPoints(15, 12, card(A, 0), card(0, 1), card(1, 2), card(2, 3), card(3, 0));
        assertPoints(75, 30, card(A, 1), card(0, 1), card(1, 1), card(2, 1), card(3, 1));
        assertPoints(15, 12, card(T, 0), card(J, 1), card(Q, 2), card(K, 3), card(A, 0));
        assertPoints(0, 0, card(Q, 0), card(K, 1), card(A, 2), card(0, 3), card(1, 0));
        assertPoints(20, 5, card(Q, 0), card(K, 0), card(A, 0), card(0, 0), card(1, 0));
    }

    @Test
    public void fourOfAKindIsNoTwoPair() throws Exception {
        CardHand twoPair = new PairGroup(5);
        for (int suit = 0; suit < 4; suit++) {
            twoPair.addCard(Card.fromIndex(card(6, suit)));
        }
        // Four sixes must not count as two pairs, so the fifth card still leaves the group
        // unfinished.
        assertEquals(false, twoPair.addCard(Card.fromIndex(card(9, 0))));
    }

    @Test
    public void linesWithEmptyCellsScoreOnlyWhatTheirCardsMake() throws Exception {
        // Empty cells are skipped: a pair or three still scores, but four cards make no straight
        // or flush.
        assertPoints(2, 1, card(4, 0), -1, card(4, 1), -1, -1);
        assertPoints(10, 6, -1, card(4, 0), card(4, 1), card(4, 2), -1);
        assertPoints(0, 0, card(3, 0), card(4, 1), card(5, 2), card(6, 3), -1);
        assertPoints(0, 0, card(0, 3), card(4, 3), -1, card(9, 3), card(K, 3));
        assertPoints(0, 0, -1, -1, -1, -1, -1);
    }
}
