import javax.microedition.lcdui.Graphics;

/**
 * A menu row: its label at the left, a value at the right, a bar behind it while focused. Its
 * text is the description that the menu shows for it.
 */
public class LabeledItem extends ScreenLink {

    public String text;

//---------------------------------------------------------------------------
    public LabeledItem( String name, String tag, String text ) {
        super( name, tag, 0, 0, 0, 0 );
        this.text = text;
    }

//---------------------------------------------------------------------------
    public void paint( Graphics g ) {
        if( focused ) {
            g.setColor( 0x006600 );
            g.fillRect( x, y, width, height );
        }
        Menu.menuFont.drawString( g, label, x + 4, y + height / 2, Graphics.LEFT | Graphics.VCENTER );
    }

//---------------------------------------------------------------------------
    public final void paintValue( Graphics g, String value ) {
        Menu.menuFont.drawString( g, value, x + width - 4, y + height / 2, Graphics.RIGHT | Graphics.VCENTER );
    }
}
