public final class StraightHand extends CardHand {
    private int[] cardsInHand = new int[13];
    private int cardCount = 0;

    public StraightHand(int score) {
        super(score);
    }

    public final boolean addCard(Card card) {
        if(card != null) {
            super.storeCard(card);
            ++this.cardsInHand[card.rank];
            ++this.cardCount;
            // A straight is checked only at exactly the fifth card.
            if(this.cardCount == 5 && this.isStraight()) {
                super.finish();
            }
        }

        return super.finished;
    }

    /**
     * Counts single ranks from the first held rank up to the next gap; five in a row is a
     * straight. For example, ranks 0 to 3 plus 12 reach the ace-low case at rank 4.
     */
    private boolean isStraight() {
        int consecutive = 0;
        int firstMissing = -1;
        for(int rank = 0; rank < 13; ++rank) {
            if(this.cardsInHand[rank] == 0 && firstMissing == -1) {
                firstMissing = rank;
            }

            if(this.cardsInHand[rank] == 0 && consecutive != 0) {
                // Low straight: the four lowest ranks plus the ace
                if(rank == 4 && firstMissing == 4 && this.cardsInHand[12] == 1) {
                    return true;
                }
                return false;
            }

            if(this.cardsInHand[rank] == 1) {
                ++consecutive;
            }

            if(consecutive == 5) {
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
