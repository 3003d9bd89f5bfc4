/*
 * Builds a deck of packCount times 52 cards at construction by drawing each card at random out of
 * an ordered pool. draw steps cursor down and returns the card there, while undraw steps it up,
 * capped at the last card. toString lists the cards in array order, separated by commas.
 */
import java.util.Random;
import java.util.Vector;

public final class Deck {
  /**
   * One generator, seeded from the clock, is shared by every deck.
   */
  private static Random random =
      new Random( System.currentTimeMillis() );
  private Card[] cards;
  public int cursor = -1;
  private int cardCount;
  private int packCount = 1;

//-----------------------------------------------------------------------------
  public Deck() {
    this( 1 );
  }

//-----------------------------------------------------------------------------
  private Deck( int numPacks ) {
    packCount = numPacks;
    if( packCount < 1 ) {
      throw new IllegalArgumentException( "packNumber must be more than 0." );
    }

    int n = 52;
    cardCount = packCount * n;
    cards = new Card[ cardCount ];

    // Create pool of cards, to select random picks from
    Vector pool = new Vector( cardCount );
    for( int p = 0; p < packCount; p ++ ) {
        for( int i = 0; i < n; i ++ ) {
            // The pool holds Card.fromIndex(0..51) once for each pack, in order.
            pool.addElement( Card.fromIndex( i ) );
        }
    }

    for( int i = 0; i < cardCount; i ++ ) {
      // take a random card out of the pool
      int z = Math.abs( random.nextInt() % pool.size() );

      // Java's % keeps the sign of nextInt, so the abs keeps z in 0..size-1. For example, -105 %
      // 52 is -1, which gives index 1.
      Card chosenCard = (Card) (pool.elementAt( z ));
      pool.removeElementAt( z );
      cards[ i ] = chosenCard;
    }
  }

//-----------------------------------------------------------------------------
  public final Card draw() {

    // draw returns null while cursor is 0 or less, and the cursor starts at -1.
    if( cursor > 0 ) {
      return cards[ -- cursor ];
    }

    return null;
  }

//-----------------------------------------------------------------------------
  public final Card undraw() {
    cursor ++;
    // Clamping keeps the cursor at the last card, so an undraw at the end returns that card again.
    if( cursor == cardCount ) {
      cursor = cardCount - 1;
    }

    return cards[ cursor ];
  }

//-----------------------------------------------------------------------------
  public final String toString() {
    StringBuffer result = new StringBuffer();
    for( int i = 0; i < cardCount - 1; i ++ ) {
      result.append( cards[ i ].toString() );
      result.append( "," );
    }
    result.append( cards[ cardCount - 1 ].toString() );
    return result.toString();
  }
}
