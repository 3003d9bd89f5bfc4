import javax.microedition.lcdui.Graphics;

/**
 * Base for positioned screen items with a label, a size, and focused, visible and enabled flags.
 * render paints only visible items, and contains hit-tests only items that are visible and
 * enabled. The enter, leave, hide and select hooks do nothing unless a subclass overrides them.
 */
public abstract class ScreenItem {

    public int width;
    public int height;
    public String label;

    public int x;
    public int y;

    public boolean focused = false;
    public boolean visible = true;
    public boolean enabled = true;


//---------------------------------------------------------------------------
    public ScreenItem( String tag, int itemX, int itemY, int wth, int h ) {

        label = tag;
        x = itemX;
        y = itemY;

        width  = wth;
        height = h;
    }

//---------------------------------------------------------------------------
    public final void render( Graphics g ) {

        if( visible ) {
            paint( g );
        }
    }

//---------------------------------------------------------------------------
    public abstract void paint( Graphics g );
    public void onEnter() {
    }

//---------------------------------------------------------------------------
    public void onLeave() {
    }

//---------------------------------------------------------------------------
    public void onHide() {
    }

//---------------------------------------------------------------------------
    public void selectPrev() {
    }

//---------------------------------------------------------------------------
    public void selectNext() {
    }

//---------------------------------------------------------------------------
    public final boolean contains( int x1, int y1 ) {
        if( visible && enabled ) {
            // Tests the point against the item's own rectangle through App.hitTest.
            if( App.hitTest( x, y, width, height, x1, y1 ) ) {
                return true;
            }
        }

        return false;
    }
}
