/*
 * Recognises two pairs as a CardHand: addCard counts cards per rank, remembers the first rank to
 * reach two, and when a different rank reaches two it stores every card seen of both ranks and
 * finishes. Null cards are ignored, and reset clears the counts, the remembered rank and the
 * per-rank lists.
 */
import java.util.Vector;

public final class PairGroup extends CardHand {
    private int[] rankCounts;
    private int pairRank;
    private Vector[] cardsByRank;

    public PairGroup(int score) {
        super(score);
        this.rankCounts = new int[13];
        this.pairRank = -1;
        this.cardsByRank = new Vector[13];

        for(int rank = 0; rank < 13; ++rank) {
            this.cardsByRank[rank] = new Vector();
        }

    }

    private void addEach(Vector cards) {
        for(int index = 0; index < cards.size(); ++index) {
            this.storeCard((Card)cards.elementAt(index));
        }

    }

    // Completes once a second rank reaches two cards.
    public final boolean addCard(Card card) {
        if (card != null) {
            this.cardsByRank[card.rank].addElement(card);
            // The count must equal exactly 2, so a third card of a rank never starts a pair; ranks
            // 5, 5, 9, 5, 9 store two nines and three fives.
            if (++this.rankCounts[card.rank] == 2) {
                if (this.pairRank != -1) {
                    this.addEach(this.cardsByRank[card.rank]);
                    this.addEach(this.cardsByRank[this.pairRank]);
                    this.finish();
                } else {
                    this.pairRank = card.rank;
                }
            }
        }

        return this.finished;
    }

    public final void reset() {
        this.rankCounts = new int[13];
        this.pairRank = -1;

        for(int rank = 0; rank < 13; ++rank) {
            this.cardsByRank[rank].removeAllElements();
        }

    }
}
