/**
 * A hand that tallies how many cards of each rank and suit it holds as cards arrive. When the
 * fifth card arrives, it finishes only if those five form a straight flush. With
 * royal_straight_flush_only set, a run also needs ranks 8 and 12, and the ace-low case with rank
 * 12 is not allowed. addCard reports the finished flag; reset zeroes the tallies and is reached
 * through CardHand.restart.
 */
public final class PokerHand extends CardHand {

    private int[] ranks = new int[13];
    private int[] suits = new int[4];
    private int count = 0;
    private boolean royal_straight_flush_only = false;

//---------------------------------------------------------------------------
    public PokerHand( int score, boolean royal_Straight_Flush_Only ) {
        super( score );
        royal_straight_flush_only = royal_Straight_Flush_Only;
    }
//---------------------------------------------------------------------------
    public final boolean addCard( Card card ) {
        if( card != null ) {
            storeCard( card );
            ranks[ card.rank ] ++;
            suits[ card.suit ] ++;
            count ++;
            if( count == 5 ) {
                // The check runs only when count reaches exactly 5.
                if( isStraightFlush() ) {
                    // the only valid hand
                    finish();
                }
            }
        }
        return finished;
    }
//---------------------------------------------------------------------------
    private boolean isStraightFlush() {
        // all 5 cards of the same suit
        for( int si = 0; si < 4; si ++ ) {
            // Every suit count must be 0 or 5, so all five cards share one suit.
            if( suits[ si ] != 0 && suits[ si ] != 5 ) {
                return false;
            }
        }

        // Check for straight: 5 consecutive ranks
        int cons = 0;
        int cons_start = -1;
        for( int i = 0; i < 13; i ++ ) {
            // first missing rank
            if( ranks[ i ] == 0 && cons_start == -1 ) {
                cons_start = i;
            }

            // A gap after a run ends the search. The ace-low case passes only when ranks 0 to 3
            // are present, rank 4 is the first gap, and rank 12 is held: ranks 0, 1, 2, 3 and 12
            // give true at i = 4.
            if( ranks[ i ] == 0 && cons != 0 ) {
                // try ace-low straight
                if( !royal_straight_flush_only ) {    // regular rules
                    if( i == 4 && cons_start == 4 && ranks[ 12 ] == 1) {
                        return true;
                    }
                }
                return false;
            }

            // maybe extend straight
            if( ranks[ i ] == 1 ) {
                cons ++;
                if( cons == 5 ) {

                    // In royal mode, a five-card run counts only when it includes ranks 8 and 12,
                    // which means the run 8 to 12.
                    if( royal_straight_flush_only && !( ranks[ 8 ] == 1 && ranks[ 12 ] == 1 ) ) {
                        return false;
                    }

                    // 5 cards are in a straight
                    return true;
                }
            }
        }

        // all tests failed
        return false;
    }

//---------------------------------------------------------------------------
    public final void reset() {
        // Fresh arrays zero every tally; the stored cards and the finished flag are cleared by
        // restart.
        ranks = new int[13];
        suits = new int[4];
        count = 0;
    }
}
