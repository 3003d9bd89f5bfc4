public final class StraightHand extends CardHand {
    private int[] cardsInHand = new int[13];
    private int randomCount = 0;

    public StraightHand(int handSize) {
        super(handSize);
    }

    public final boolean addCard(Card card) {
        if(card != null) {
            super.storeCard(card);
            ++this.cardsInHand[card.rank];
            ++this.randomCount;
            // A straight is checked only at exactly the fifth card.
            if(this.randomCount == 5 && this.isStraight()) {
                super.finish();
            }
        }

        return super.finished;
    }

    /**
     * Counts single ranks from the first held rank up to the next gap; five in a row is a
     * straight. For example, ranks 0 to 3 plus 12 reach the ace-low case at j == 4.
     */
    private boolean isStraight() {
        int trueCount = 0;
        int i = -1;
        for(int j = 0; j < 13; ++j) {
            if(this.cardsInHand[j] == 0 && i == -1) {
                i = j;
            }

            if(this.cardsInHand[j] == 0 && trueCount != 0) {
                // Low straight: the four lowest ranks plus the ace
                if(j == 4 && i == 4 && this.cardsInHand[12] == 1) {
                    return true;
                }
                return false;
            }

            if(this.cardsInHand[j] == 1) {
                ++trueCount;
            }

            if(trueCount == 5) {
                return true;
            }
        }

        return false;
    }

    public final void reset() {
        this.cardsInHand = new int[13];
        this.randomCount = 0;
    }
}
