/**
 * A playing card: rank 0-12 from two up to the ace (12), suit 0-3.
 */
public final class Card {
    public int rank;
    public int suit;

    /**
     * Index 0-51: thirteen ranks of each suit in turn.
     */
    public static Card fromIndex(int index) {
        Card card = new Card();
        card.rank = index % 13;
        card.suit = index / 13;
        return card;
    }

    // For example "Ah" for the ace of hearts.
    public final String toString() {
        return new StringBuffer().append("23456789TJQKA".charAt(this.rank)).append("cdhs".charAt(this.suit)).toString();
    }
}
