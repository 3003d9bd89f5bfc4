/*
 * Holds game-wide static state: the game-over flag, layout numbers read by key from App, and
 * images and fonts loaded on first use and then cached. The constructor must run before anything
 * reads the layout fields, which stay 0 until then. It writes static fields, so each new instance
 * overwrites them all. Each getter loads through App only while its cached field is null and
 * returns the cached object afterwards.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Resources {

    /**
     * Set by GameScreen when the deck cursor reaches 25 and cleared by startGame; while it is
     * true, undo is refused, flashing stops and the held card is not drawn.
     */
    public static boolean gameOver = false;

    private static Font yellowFont;
    private static Font greenDigitalFont;
    private static Image cardImage;
    private static Image tableImage;
    private static Image borderImage;
    private static Image packImage;
    private static Image scoringBorderImage;
    private static Image kindsImage;
    private static Image suitesImage;
    private static Image coverImage;

    /**
     * Card size in pixels; together with placeHolderStepX and placeHolderStepY it gives the cell
     * pitch GameScreen uses for drawing and hit tests, so width 20 plus step 2 puts columns 22
     * pixels apart.
     */
    public static int cardWidth = 0;
    public static int cardHeight = 0;
    /**
     * Size of one tile in the kinds image; suiteWidth and suiteHeight do the same for the suites
     * image, both passed to App.drawImageTile.
     */
    public static int kindWidth = 0;
    public static int kindHeight = 0;
    public static int suiteWidth = 0;
    public static int suiteHeight = 0;
    public static int placeHolderStepX = 0;
    public static int placeHolderStepY = 0;
    public static int scoreBoardX = 0;
    public static int scoreBoardY = 0;
    public static int scoreBoardD = 0;
    public static int menuTop = 0;
    public static int menuTitleY = 0;
    /**
     * Top-left corner of the held card, which is also the area tapPack hit-tests.
     */
    public static int nextCardX = 0;
    public static int nextCardY = 0;
    public static int packX = 0;
    public static int packY = 0;
    /**
     * Origin of cell [0][0] on the table.
     */
    public static int tableX = 0;
    public static int tableY = 0;
    public static int totalScoreX = 0;
    public static int totalScoreY = 0;
    public static int scoreLineY = 0;
    /**
     * GameScreen treats 0 here and in scoreLineX as unset and computes a fallback position.
     */
    public static int scoreColumnX = 0;
    public static int descriptionY = 0;
    public static int menuShiftY = 0;
    public static int softMenuWidth = 0;
    public static int scoreLineX = 0;

    public Resources(App app) throws IOException {
        cardWidth = App.getLayoutValue("cardWidth");
        cardHeight = App.getLayoutValue("cardHeight");
        kindWidth = App.getLayoutValue("kindWidth");
        kindHeight = App.getLayoutValue("kindHeight");
        suiteWidth = App.getLayoutValue("suiteWidth");
        suiteHeight = App.getLayoutValue("suiteHeight");
        placeHolderStepX = App.getLayoutValue("placeHolderStepX");
        placeHolderStepY = App.getLayoutValue("placeHolderStepY");
        App.getLayoutValue("coverWidth");
        App.getLayoutValue("coverHeight");
        App.getLayoutValue("msgBoxWidth");
        App.getLayoutValue("msgBoxHeight");
        scoreBoardX = App.getLayoutValue("scoreBoardX");
        scoreBoardY = App.getLayoutValue("scoreBoardY");
        scoreBoardD = App.getLayoutValue("scoreBoardD");
        menuTop = App.getLayoutValue("menuTop");
        menuTitleY = App.getLayoutValue("menuTitleY");
        nextCardX = App.getLayoutValue("nextCardX");
        nextCardY = App.getLayoutValue("nextCardY");
        packX = App.getLayoutValue("packX");
        packY = App.getLayoutValue("packY");
        tableX = App.getLayoutValue("tableX");
        tableY = App.getLayoutValue("tableY");
        totalScoreX = App.getLayoutValue("totalScoreX");
        totalScoreY = App.getLayoutValue("totalScoreY");
        scoreLineY = App.getLayoutValue("scoreLineY");
        scoreColumnX = App.getLayoutValue("scoreColumnX");
        descriptionY = App.getLayoutValue("descriptionY");
        menuShiftY = App.getLayoutValue("menuShiftY");
        softMenuWidth = App.getLayoutValue("softMenuWidth");
        scoreLineX = App.getLayoutValue("scoreLineX");
        App.getLayoutValue("scrollMenu");
    }

    public static Font getYellowFont() {
        // A null result is not cached, so a failed load is retried on the next call; the other
        // getters behave the same way.
        if (yellowFont == null)
            yellowFont = App.getFont("yellowFont");

        return yellowFont;
    }

    public static Font getGreenDigitalFont() {
        if (greenDigitalFont == null)
            greenDigitalFont = App.getFont("greenDigitalFont");

        return greenDigitalFont;
    }

    public static Image getCardImage() {
        if (cardImage == null)
            cardImage = App.loadImage("card");

        return cardImage;
    }

    public static Image getTableImage() {
        if (tableImage == null) {
            tableImage = App.loadImage("table");
        }
        return tableImage;
    }

    public static Image getBorderImage() {
        if (borderImage == null)
            borderImage = App.loadImage("border");

        return borderImage;
    }

    public static Image getPackImage() {
        if (packImage == null)
            packImage = App.loadImage("pack");

        return packImage;
    }

    public static Image getScoringBorderImage() {
        if (scoringBorderImage == null)
            scoringBorderImage = App.loadImage("ScoringBorder");

        return scoringBorderImage;
    }

    public static Image getKindsImage() {
        if (kindsImage == null)
            kindsImage = App.loadImage("kinds");

        return kindsImage;
    }

    public static Image getSuitesImage() {
        if (suitesImage == null)
            suitesImage = App.loadImage("suites");

        return suitesImage;
    }

    public static Image getCoverImage() {
        if (coverImage == null)
            coverImage = App.loadImage("coverElements");

        return coverImage;
    }
}
