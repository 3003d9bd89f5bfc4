/**
 * Tallies how many cards of each of 13 ranks have been added and calls finish once exactly five
 * cards hold one rank twice and another three times. addCard returns the inherited finished flag,
 * and reset clears the tallies and the count so a new hand can be checked. Ranks must be 0 to 12.
 */
public final class FullHouseHand extends CardHand {
    private int[] cardsInHand = new int[13];
    private int cardCount = 0;

    public FullHouseHand(int score) {
        super(score);
    }

    public final boolean addCard(Card card) {
        if(card != null) {
            super.storeCard(card);
            ++this.cardsInHand[card.rank];
            ++this.cardCount;
            if(this.cardCount == 5 && this.hasCount(2) && this.hasCount(3)) {
                super.finish();
            }
        }

        return super.finished;
    }

    private boolean hasCount(int count) {
        for(int i = 0; i < 13; ++i) {
            if(this.cardsInHand[i] == count) {
                return true;
            }
        }

        return false;
    }

    public final void reset() {
        this.cardsInHand = new int[13];
        this.cardCount = 0;
    }
}
