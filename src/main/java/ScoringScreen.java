/*
 * Lets the player choose between two scoring options by moving a border image between two rows on
 * a background. The choice is a Cursor row loaded from, and saved to, the "usaScoring" int
 * setting. confirm saves it, drops the background and returns to MainMenu. A tap inside either
 * row's vertical span selects that row, and every tap confirms.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoringScreen extends Scene {

    private Cursor choice = new Cursor( 1, 2 );
    private Image background;

    public final void onEnter() {
        background = App.loadImage( "Scoring" );
        choice.row = App.getIntSetting( "usaScoring" );
        App.setCurrentScene( this );
    }

    public final void saveAndRelease() {
        background = null; // help gc
        System.gc();

        // The setting is written only here, so leaving by any other path keeps the old value.
        App.setIntSetting( "usaScoring", choice.row );
    }

    public final void confirm() {
        saveAndRelease();
        App.gotoScreen( "MainMenu" );
    }

    public final void moveUp() {
        choice.moveUp();
    }

    public final void moveDown() {
        choice.moveDown();
    }

    public final void selectOk() {
    }

    public final void selectNo() {
    }

    public final void paint( Graphics g ) {
        // draw background
        if( background == null ) {
            // Nothing is drawn before onEnter loads the background or after saveAndRelease drops
            // it.
            return;
        }
        // The border goes on top of the background at y = scoreBoardY + row*scoreBoardD.
        App.fillScreen( g, 0, 0, 0 );
        g.drawImage( background, 0, 0, 0 );

        // draw border
        g.drawImage( Resources.getScoringBorderImage(), Resources.scoreBoardX,
                choice.row * Resources.scoreBoardD + Resources.scoreBoardY, 0 );
    }

//---------------------------------------------------------------------------
    public final void onPointerPressed( int x, int y ) {
        // The first row spans scoreBoardY to the border height below it, with both ends excluded;
        // the second row is the same span moved down by scoreBoardD.
        int scoreBoardBase = Resources.scoreBoardY + Resources.getScoringBorderImage().getHeight();

        if( Resources.scoreBoardY < y && y < scoreBoardBase ) {
            if( choice.row != 0 ) {
                choice.row = 0;
            }
        }

        if( Resources.scoreBoardY + Resources.scoreBoardD < y
                && y < Resources.scoreBoardY + Resources.scoreBoardD + Resources.getScoringBorderImage().getHeight() ) {
            if( choice.row != 1 ) {
                choice.row = 1;
            }
        }

        // A tap outside both rows still confirms the current choice.
        confirm();
    }
}
