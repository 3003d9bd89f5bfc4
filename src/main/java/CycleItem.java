/*
 * A labeled item that shows one string from a fixed option list and steps through the list,
 * wrapping at both ends. The item may also vibrate on each step.
 */
import javax.microedition.lcdui.Graphics;

public final class CycleItem extends LabeledItem {

    public int value = 0;
    private String[] options;
    private boolean vibrateOnMove = false;

//---------------------------------------------------------------------------
    public CycleItem( String name, String tag, String initial, String[] newOptions, boolean vibrate ) {
        super( name, tag, initial );
        options = newOptions;
        vibrateOnMove = vibrate;
    }

//---------------------------------------------------------------------------
    public CycleItem() {
        super( "", "", "" );
    }

//---------------------------------------------------------------------------
    private void moveIndex( int direction ) {
        // Wraps at both ends: with 3 options, value 2 plus 1 becomes 3 and resets to 0, and value
        // 0 minus 1 becomes -1 and jumps to 2.
        value += direction;
        
        if( value >= options.length ) {
            value = 0;
        } else if( value < 0 ) {
            value = options.length - 1;
        }

        if( vibrateOnMove ) {
            // Calls App.vibrate for 250 ms only when the item was built with vibrate set to true.
            App.vibrate( 250 );
        }
    }

//---------------------------------------------------------------------------
    public final void paint( Graphics g ) {
        super.paint( g );
        String currentOption = options[ value ];
        paintValue( g, currentOption );
    }

//---------------------------------------------------------------------------
    public final void onEnter() {
        // Entering the item moves forward one option, the same as selectNext.
        moveIndex( 1 );
    }
    
    public final void selectNext() {
        moveIndex( 1 );
    }

//---------------------------------------------------------------------------
    public final void selectPrev() {
        moveIndex( -1 );
    }
}
