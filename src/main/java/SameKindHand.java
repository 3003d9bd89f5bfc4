/**
 * Finishes once a given number of its cards share a rank (one pair, three or four of a kind) or,
 * when bySuit is set, a suit (five for a flush).
 */
public final class SameKindHand extends CardHand {
    private int[] cardsInHand = new int[13];
    private int count;
    private boolean bySuit;

    public SameKindHand(int score, int count, boolean bySuit) {
        super(score);
        this.count = count;
        this.bySuit = bySuit;
    }

    public final boolean addCard(Card card) {
        if(card != null) {
            super.storeCard(card);
            if(++this.cardsInHand[this.bySuit ? card.suit : card.rank] == this.count) {
                super.finish();
            }
        }

        return super.finished;
    }

    public final void reset() {
        this.cardsInHand = new int[13];
    }
}
