import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. The App loop paints the current scene, and ScreenAction and the pointer
 * handlers pass the input to it; each input does nothing unless the screen overrides it.
 */
public abstract class Scene {

//---------------------------------------------------------------------------
    public void onEnter() {
        App.setCurrentScene( this );
    }

//---------------------------------------------------------------------------
    public abstract void paint( Graphics g );

//---------------------------------------------------------------------------
    // keys: LEFT, RIGHT, UP, DOWN, left soft key, right soft key, FIRE
    public void prevOption() {
    }

    public void nextOption() {
    }

    public void moveUp() {
    }

    public void moveDown() {
    }

    public void selectOk() {
    }

    public void selectNo() {
    }

    public void confirm() {
    }

//---------------------------------------------------------------------------
    // pointer: a press that tapPack takes starts a drag, which moves the cursor and ends on
    // release; any other press is a tap, and its drag scrolls
    public void onPointerPressed( int x, int y ) {
    }

    public void dragScroll( int x, int y ) {
    }

    public boolean tapPack( int x, int y ) {
        return false;
    }

    public void setCursorAt( int x, int y ) {
    }

    public void onPointerReleased( int x, int y ) {
    }
}
