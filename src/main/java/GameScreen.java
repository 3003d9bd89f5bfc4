/*
 * Runs a five-by-five card placement game: cells holds placed cards, heldCard is the next card to
 * place and cursor marks the target cell. Keys and taps lead to placeCard, which fills an empty
 * cell, takes the next card from the deck, flashes any line whose combination beats that line's
 * previous score, then has recalcScores rescore all ten lines. When the deck cursor reaches 25 the
 * game ends, the score is saved and the soft menu follows. startGame must run before placing or
 * painting, because it creates the deck and the score arrays; Resources.gameOver is the shared end
 * flag.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Scene {
    /**
     * Indexed [column][row]: the first index sets the horizontal position on screen and the second
     * the vertical, as paint places them.
     */
    private Card[][] cells = new Card[5][5];
    private Cursor cursor = new Cursor(5, 5);
    private Deck deck = null;
    private Card heldCard = null;
    /**
     * columnScores[r] scores the horizontal line of cells whose second index is r and is drawn to
     * its right; rowScores[c] scores the vertical line whose first index is c and is drawn on the
     * score line at that column's x.
     */
    private int[] columnScores = null;
    private int[] rowScores = null;
    private int totalScore = 0;
    private CombinationFinder evaluator = new CombinationFinder();
    private boolean usaScoring = false;
    public boolean cardPlaced = false;
    /**
     * Used as a set, with each card as both key and value, so drawCard can test membership while
     * flashing.
     */
    private Hashtable highlighted = new Hashtable();
    private boolean flashing = false;
    private int lastScore = -1;
    private String scoreText;

    public final void startGame() {
        this.cardPlaced = false;
        Resources.gameOver = false;

        int column;
        for(column = 0; column < 5; ++column) {
            for(int row = 0; row < 5; ++row) {
                this.cells[column][row] = null;
            }
        }

        this.deck = new Deck();
        // The first card in hand comes from undraw, the same call placeCard uses for each
        // following card.
        this.heldCard = this.deck.undraw();
        this.columnScores = new int[5];
        this.rowScores = new int[5];
        this.totalScore = 0;
        this.cursor.column = 0;
        this.cursor.row = 0;
        // A stored setting of 0 means enabled, for both vibration and sound.
        App.setVibraEnabled(App.getIntSetting("vibra") == 0);
        App.setSoundEnabled(App.getIntSetting("sound") == 0);
        App.playSound("/launchSound.mid");
    }

    public final void onEnter() {
        // The scoring mode is re-read every time the screen is entered.
        this.usaScoring = App.getIntSetting("usaScoring") == 1;
        App.setCurrentScene(this);
    }

    public final void moveLeft() {
        this.cursor.moveLeft();
    }

    public final void moveRight() {
        this.cursor.moveRight();
    }

    public final void prevOption() {
        this.moveLeft();
    }

    public final void nextOption() {
        this.moveRight();
    }

    // FIRE places the card, the left soft key undoes, the right soft key opens the menu.
    public final void confirm() {
        this.placeCard();
    }

    public final void selectOk() {
        this.undo();
    }

    public final void selectNo() {
        this.openMenu();
    }

    public final void moveUp() {
        this.cursor.moveUp();
    }

    public final void moveDown() {
        this.cursor.moveDown();
    }

    // Takes the last placed card back from the table into the hand.
    public final void reclaimCard() {
        // Only one step of undo: cardPlaced is set by placeCard and cleared here, so a second undo
        // does nothing until another card is placed, and a finished game cannot be undone.
        if (this.cardPlaced && !Resources.gameOver) {
            this.cardPlaced = false;
            // The deck's draw supplies the card to take back, and any cell holding that same
            // object, compared by reference, is emptied before all scores are rebuilt.
            this.heldCard = this.deck.draw();

            for(int column = 0; column < 5; ++column) {
                for(int row = 0; row < 5; ++row) {
                    if (this.cells[column][row] == this.heldCard) {
                        this.cells[column][row] = null;
                    }
                }
            }

            this.recalcScores();
        }
    }

    public final void undo() {
        this.reclaimCard();
    }

    public final void openMenu() {
        App.changeStateLater(500L, "STATE_SOFT_MENU");
    }

    private void highlightGroup(CardHand hand) {
        Card[] cards = hand.getCards();

        for(int index = 0; index < cards.length; ++index) {
            this.highlighted.put(cards[index], cards[index]);
        }
    }

    /**
     * Scans the horizontal line cells[0..4][row], feeding each cell, null included, to every
     * combination from the evaluator after restarting it. The result is the last combination in
     * list order whose addCard reported completion, so the order of getCombinations decides the
     * winner when several match. The result is null when none matches.
     */
    private CardHand findColumnGroup(int row) {
        CardHand result = null;
        Vector hands = this.evaluator.getCombinations(this.usaScoring);

        for(int index = 0; index < hands.size(); ++index) {
            CardHand hand = (CardHand)hands.elementAt(index);
            hand.restart();

            for(int column = 0; column < 5; ++column) {
                if (hand.addCard(this.cells[column][row])) {
                    result = hand;
                }
            }
        }

        return result;
    }

    /**
     * Same search as findColumnGroup, but along the vertical line cells[column][0..4].
     */
    private CardHand findRowGroup(int column) {
        CardHand result = null;
        Vector hands = this.evaluator.getCombinations(this.usaScoring);

        for(int index = 0; index < hands.size(); ++index) {
            CardHand hand = (CardHand)hands.elementAt(index);
            hand.restart();

            for(int row = 0; row < 5; ++row) {
                if (hand.addCard(this.cells[column][row])) {
                    result = hand;
                }
            }
        }

        return result;
    }

    public final void placeCard() {
        boolean improved = false;
        int row = this.cursor.row;
        int column = this.cursor.column;
        // An occupied cell ignores the placement and leaves the held card and the scores
        // unchanged.
        if (this.cells[column][row] == null) {
            App.playSound("/deal1Sound.mid");
            this.cells[column][row] = this.heldCard;
            this.heldCard = this.deck.undraw();
            this.cardPlaced = true;
            this.highlighted.clear();
            // Each new line combination is compared with that line's score from before this card,
            // because recalcScores runs only afterwards, and only a strictly higher score
            // highlights; a row already worth 5 that still yields a 5-point hand does not flash.
            CardHand rowHand = this.findRowGroup(column);
            if (rowHand != null && rowHand.score > this.rowScores[column]) {
                improved = true;
                this.highlightGroup(rowHand);
            }

            CardHand columnHand = this.findColumnGroup(row);
            if (columnHand != null && columnHand.score > this.columnScores[row]) {
                improved = true;
                this.highlightGroup(columnHand);
            }

            if (improved) {
                this.startFlash();
            }

            this.recalcScores();
            // A deck cursor of 25 ends the game: the score is saved under the key for the current
            // scoring mode, flashing stops at once and the soft menu opens 1.5 s later.
            if (this.deck.cursor == 25) {
                Resources.gameOver = true;
                App.saveScore(this.usaScoring ? "usaScoring" : "euroScoring", this.totalScore);
                App.playSound("/winSound.mid");
                this.flashing = false;
                App.changeStateLater(1500L, "STATE_SOFT_MENU");
            }

        }
    }

    // Toggles the highlight of the new combination a few times, vibrating while lit.
    private void startFlash() {
        // Starts lit, then ticks every 200 ms. Ticks with flashes 0 to 4 toggle and the sixth
        // forces it off: off, lit, off, lit, off, off over about 1.2 s, vibrating on ticks 1, 3
        // and 5. Once the game is over, the next tick forces it off.
        this.flashing = true;
        scheduleFlash(new Runnable() {
            private int flashes = 0;

            public final void run() {
                if (flashing && App.isVibraEnabled()) {
                    App.vibrate(200);
                }

                if (this.flashes++ < 5 && !Resources.gameOver) {
                    flashing = !flashing;
                    scheduleFlash(this);
                } else {
                    flashing = false;
                }

            }
        });
    }

    /**
     * Rebuilds every line score from scratch, so it also serves reclaimCard after a card is
     * removed. A line with no completed combination stays 0. The total is the sum of all ten
     * lines: a row worth 10 and a column worth 5, with the rest at 0, give 15.
     */
    private void recalcScores() {
        this.clearScores();

        int index;
        CardHand hand;
        for(index = 0; index < 5; ++index) {
            hand = this.findColumnGroup(index);
            if (hand != null) {
                this.columnScores[index] = hand.score;
            }

            hand = this.findRowGroup(index);
            if (hand != null) {
                this.rowScores[index] = hand.score;
            }
        }

        this.totalScore = 0;

        for(index = 0; index < 5; ++index) {
            this.totalScore += this.columnScores[index] + this.rowScores[index];
        }

    }

    private void clearScores() {
        int index;
        for(index = 0; index < 5; ++index) {
            this.columnScores[index] = 0;
        }

        for(index = 0; index < 5; ++index) {
            this.rowScores[index] = 0;
        }

        this.totalScore = 0;
    }

    private void drawCursor(Graphics graphics) {
        // The border image is drawn 2 pixels up and left of the cell origin, using the same cell
        // pitch as paint.
        graphics.drawImage(Resources.getBorderImage(), this.cursor.column * (Resources.cardWidth + Resources.placeHolderStepX) + Resources.tableX - 2, this.cursor.row * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY - 2, 0);
    }

    private void drawCard(Graphics graphics, Card card, int x, int y) {
        Image image = Resources.getCardImage();
        // Highlighted cards get a yellow face only while flashing is true, so each timer toggle
        // alternates the colour.
        if (this.flashing && this.highlighted.containsKey(card)) {
            graphics.setColor(255, 255, 0);
        } else {
            graphics.setColor(255, 255, 255);
        }

        // The face is filled 1 pixel inside the card image's edges before the image is drawn over
        // it.
        graphics.fillRect(x + 1, y + 1, image.getWidth() - 2, image.getHeight() - 2);
        graphics.drawImage(image, x, y, 0);
        int suit = card.suit;
        // The rank tile is picked by card.rank together with 0 for suits 0 and 1, or 1 for any
        // other suit.
        App.drawImageTile(graphics, Resources.getKindsImage(), x + 2, y + 2, card.rank, suit < 2 ? 0 : 1, Resources.kindWidth, Resources.kindHeight);
        int screenWidth = App.getScreenWidth();
        int suitY = y + Resources.kindHeight + 3;

        int suitX;
        // Small screens place the suit to the right of the rank.
        if (screenWidth < 130) {
            suitX = x + image.getWidth() - Resources.suiteWidth - 2;
            suitY = y + Resources.kindHeight + 1;
        } else {
            suitX = x + 2;
        }

        App.drawImageTile(graphics, Resources.getSuitesImage(), suitX, suitY, suit, 0, Resources.suiteWidth, Resources.suiteHeight);
    }

    public final void paint(Graphics graphics) {
        App.fillScreen(graphics, 0, 0, 0);
        graphics.drawImage(Resources.getTableImage(), 0, 0, 0);
        graphics.drawImage(Resources.getPackImage(), Resources.packX, Resources.packY, 0);

        int i;
        int j;
        int k;
        for(i = 0; i < 5; ++i) {
            for(j = 0; j < 5; ++j) {
                Card card;
                if ((card = this.cells[i][j]) != null) {
                    // The cell pitch is the card size plus the placeholder step; with cardWidth
                    // 20, placeHolderStepX 2 and tableX 4, column 3 starts at x 70.
                    k = i * (Resources.cardWidth + Resources.placeHolderStepX) + Resources.tableX;
                    int top = j * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY;
                    this.drawCard(graphics, card, k, top);
                }
            }
        }

        i = Resources.scoreColumnX;
        // A scoreColumnX of 0 falls back to six cell pitches minus 5, so cardWidth 20 and step 2
        // give 6*22-5 = 127.
        if (i == 0) {
            i = 6 * (Resources.cardWidth + Resources.placeHolderStepX) - 5;
        }

        for(j = 0; j < 5; ++j) {
            Resources.getYellowFont().drawString(graphics, Integer.toString(this.columnScores[j]), i, j * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY + 1, 0);
        }

        j = Resources.scoreLineX;
        // Likewise, a scoreLineX of 0 falls back to 2 pixels right of the table's left edge.
        if (j == 0) {
            j = Resources.tableX + 2;
        }

        for(k = 0; k < 5; ++k) {
            Resources.getYellowFont().drawString(graphics, Integer.toString(this.rowScores[k]), j + k * (Resources.cardWidth + Resources.placeHolderStepX), Resources.scoreLineY, 0);
        }

        if (this.lastScore != this.totalScore) {
            this.scoreText = App.formatNumber(this.totalScore, 3);
        }

        // Centred horizontally on totalScoreX, with its baseline at totalScoreY.
        Resources.getGreenDigitalFont().drawString(graphics, this.scoreText, Resources.totalScoreX, Resources.totalScoreY, Graphics.HCENTER | Graphics.BASELINE);
        this.drawCursor(graphics);
        // After game over the held card is hidden; during a drag it follows the pointer, shifted
        // by the offset tapPack recorded, so the card keeps the point where it was grabbed.
        if (!Resources.gameOver) {
            if (App.isDragging()) {
                this.drawCard(graphics, this.heldCard, App.getPointerX() + App.getDragOffsetX(), App.getPointerY() + App.getDragOffsetY());
            } else {
                this.drawCard(graphics, this.heldCard, Resources.nextCardX, Resources.nextCardY);
            }
        }

    }

    /**
     * Acts only while dragging: the cursor moves to the cell under the pointer and is left
     * unchanged when the pointer is over no cell.
     */
    public final void setCursorAt(int x, int y) {
        if (App.isDragging()) {
            for(int column = 0; column < 5; ++column) {
                for(int row = 0; row < 5; ++row) {
                    if (App.hitTest(column * (Resources.cardWidth + Resources.placeHolderStepX) + Resources.tableX, row * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY, Resources.getCardImage().getWidth(), Resources.getCardImage().getHeight(), x, y)) {
                        this.cursor.column = column;
                        this.cursor.row = row;
                        break;
                    }
                }
            }

        }
    }

    public final void onPointerReleased(int x, int y) {
        this.placeCardAt(x, y);
    }

    /**
     * Places the held card in the cell under the point, if any; a point outside every cell does
     * nothing.
     */
    private void placeCardAt(int x, int y) {
        for(int column = 0; column < 5; ++column) {
            for(int row = 0; row < 5; ++row) {
                if (App.hitTest(column * (Resources.cardWidth + Resources.placeHolderStepX) + Resources.tableX, row * (Resources.cardHeight + Resources.placeHolderStepY) + Resources.tableY, Resources.getCardImage().getWidth(), Resources.getCardImage().getHeight(), x, y)) {
                    this.cursor.column = column;
                    this.cursor.row = row;
                    this.placeCard();
                    break;
                }
            }
        }

    }

    public final boolean tapPack(int x, int y) {
        boolean hit;
        // A hit on the held card records the offset from the pointer to the card's corner: a card
        // at x 100 tapped at x 110 gives -10, so dragging to 150 draws it at 140.
        if (hit = App.hitTest(Resources.nextCardX, Resources.nextCardY, Resources.getCardImage().getWidth(), Resources.getCardImage().getHeight(), x, y)) {
            App.setDragOffset(Resources.nextCardX - x, Resources.nextCardY - y);
        }

        return hit;
    }

    // The bottom 20 pixels hold the soft keys: left half undoes, right half opens the menu.
    private void handleTap(int x, int y) {
        int halfWidth = App.getScreenWidth() / 2;
        // The right half is tested first, and any tap above the 20-pixel strip is treated as a
        // placement tap.
        if (App.hitTest(halfWidth, App.getScreenHeight() - 20, halfWidth, 20, x, y)) {
            this.openMenu();
        } else if (App.hitTest(0, App.getScreenHeight() - 20, halfWidth, 20, x, y)) {
            this.undo();
        } else {
            this.placeCardAt(x, y);
        }

    }

    public final void onPointerPressed(int x, int y) {
        this.handleTap(x, y);
    }

    private static void scheduleFlash(Runnable task) {
        // Each flash tick runs 200 ms after it is scheduled on the App timer.
        App.getTimer().schedule(200L, task);
    }
}
