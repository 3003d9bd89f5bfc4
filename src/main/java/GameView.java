/*
 * A full-screen MIDP GameCanvas that passes key and pointer events on to App. Presses and drags go
 * to the App instance it was given, and releases go to static App methods. vibrate goes through
 * the Display of that App, and only when App reports vibration is on. Full-screen mode is turned
 * on during the first paint rather than at construction.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas {

    private App game;
    private boolean fullScreenSet = false;

//---------------------------------------------------------------------------
    public GameView( App app ) {
        // False means key events are not suppressed, so keyPressed and keyReleased are called.
        super( false );
        game = app;
    }

//---------------------------------------------------------------------------
    public final Graphics getGraphics() {
        return super.getGraphics();
    }

//---------------------------------------------------------------------------
    public final void keyPressed( int k ) {
        game.handleKeyPressed( k );
    }
//---------------------------------------------------------------------------
    public final void keyReleased( int k ) {
        App.handleKeyReleased( k );
    }

//---------------------------------------------------------------------------
    public final void vibrate( int durMsec ) {

        if( !App.isVibraEnabled() ) {
            return;
        }

        // Display.getDisplay needs the MIDlet, so the App passed to the constructor is used here.
        Display d = Display.getDisplay( game );
        d.vibrate( durMsec );
    }

//---------------------------------------------------------------------------
    public final void pointerPressed( int x, int y ) {
        game.handlePointerPressed( x, y );
    }

//---------------------------------------------------------------------------
    public final void pointerReleased( int x, int y ) {
        App.handlePointerReleased( x, y );
    }

//---------------------------------------------------------------------------
    public final void pointerDragged( int x, int y ) {
        game.handlePointerDragged( x, y );
    }

//---------------------------------------------------------------------------
    public final void repaintView() {
        repaint();
    }

//---------------------------------------------------------------------------

    public final void paint( Graphics g ) {
        // The flag makes setFullScreenMode run only once, on the first paint.
        if( !fullScreenSet ) {
            setFullScreenMode( true );
            fullScreenSet = true;
        }
        super.paint( g );
    }
}
