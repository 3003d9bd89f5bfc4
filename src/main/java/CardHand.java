/*
 * Base for a hand that subclasses fill through addCard, which keeps each card with storeCard and
 * calls finish once the hand is complete. restart clears the finished flag and the stored cards,
 * then calls the subclass's reset so its own counters start over too. getCards copies the stored
 * cards, in insertion order, into a new array.
 */
import java.util.Vector;

public abstract class CardHand {

    public boolean finished = false;
    public int score = 0;
    private Vector cards = new Vector();

//---------------------------------------------------------------------------
    public CardHand( int line_score ) {
        // The score is set only here; restart and reset leave it as it is.
        score = line_score;
    }

//---------------------------------------------------------------------------
    public abstract boolean addCard( Card card );
    public abstract void reset();

//---------------------------------------------------------------------------
    public final void restart() {
        finished = false;
        cards.removeAllElements();
        // The subclass reset runs last, after the shared state is cleared.
        reset();
    }

//---------------------------------------------------------------------------
    public final void finish() {
        finished = true;
    }

//---------------------------------------------------------------------------
    public final void storeCard( Card card ) {
        cards.addElement( card );
    }

//---------------------------------------------------------------------------
    public final Card[] getCards() {
        Card[] result = new Card[ cards.size() ];
        for( int i = 0; i < result.length; i ++ ) {
            result[ i ] = ( Card ) cards.elementAt( i );
        }
        return result;
    }
}
