import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu: a box of items over the game, at the right above the soft key strip. Back
 * leads to backFlow.
 */
public final class SoftMenu extends Menu {

    private Scene game;

//---------------------------------------------------------------------------
    // The box always fits its items, whatever the height.
    public SoftMenu( String backFlow, int width, int height ) {
        super( backFlow, "", width, height );
    }

//---------------------------------------------------------------------------
    public final void addItem( String flow, String label ) {
        addItem( flow, label, "" );
    }

    /**
     * A disabled item is skipped and cannot be chosen.
     */
    public final void addToggleItem( String flow, String label, boolean enabled ) {
        addItem( flow, label, "" ).enabled = enabled;
    }

//---------------------------------------------------------------------------
    public final void onEnter() {
        if( App.getCurrentScene() != this ) {
            game = App.getCurrentScene();
        }
        int bottom = App.getScreenHeight() - 20;
        for( int i = 0; i < list.size(); i++ ) {
            ScreenItem item = list.itemAt( i );
            item.x = App.getScreenWidth() - width;
            item.y = bottom - ( list.size() - i ) * shiftY;
        }
        super.onEnter();
    }

//---------------------------------------------------------------------------
    public final void paint( Graphics g ) {
        game.paint( g );
        int boxHeight = list.size() * shiftY;
        g.setColor( 0 );
        g.fillRect( App.getScreenWidth() - width, App.getScreenHeight() - 20 - boxHeight, width, boxHeight );
        list.paint( g );
    }
}
