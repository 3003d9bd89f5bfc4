/*
 * A labeled item that paints its value in square brackets and, when entered, shows the Displayable
 * it was built with.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class ValueItem extends LabeledItem {

    private Displayable screen;
    public String value;

//---------------------------------------------------------------------------
    public ValueItem( String name, String tag, String value, Displayable assignedScr ) {
        super( name, tag, value );
        screen = assignedScr;
    }

//---------------------------------------------------------------------------
    public final void paint( Graphics g ) {
        super.paint( g );
        // A null value prints as "[null]" through string concatenation.
        String paintedValue = "[" + value + "]";
        paintValue( g, paintedValue );
    }

//---------------------------------------------------------------------------
    public final void onEnter() {
        App.showDisplayable( screen );
    }
}
