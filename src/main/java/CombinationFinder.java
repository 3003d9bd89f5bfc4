import java.util.Vector;

/**
 * The poker hands a line can score, each with its points as score, lowest first in the
 * table's order: GameScreen keeps the last hand that completes.
 */
public final class CombinationFinder {
    private Vector usaHands = hands(new CardHand[] { new SameKindHand(2, 2, false), new PairGroup(5), new SameKindHand(10, 3, false),
            new StraightHand(15), new SameKindHand(20, 5, true), new FullHouseHand(25), new SameKindHand(50, 4, false),
            new PokerHand(75, false), new PokerHand(100, true) });
    private Vector euroHands = hands(new CardHand[] { new SameKindHand(1, 2, false), new PairGroup(3), new SameKindHand(5, 5, true),
            new SameKindHand(6, 3, false), new FullHouseHand(10), new StraightHand(12), new SameKindHand(16, 4, false),
            new PokerHand(30, false), new PokerHand(30, true) });

    private static Vector hands(CardHand[] hands) {
        Vector result = new Vector();
        for(int index = 0; index < hands.length; ++index) {
            result.addElement(hands[index]);
        }

        return result;
    }

    public final Vector getCombinations(boolean usaScoring) {
        return usaScoring ? this.usaHands : this.euroHands;
    }
}
