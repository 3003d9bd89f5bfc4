/*
 * Draws text in one colour with a single small bold proportional face. drawString works out the
 * top-left point itself from the anchor, using the string width and the face height, then always
 * draws with TOP | LEFT.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A text font of one colour. drawString takes the anchors of Graphics, VCENTER too, which lcdui
 * refuses for text; an anchor of 0 is TOP | LEFT.
 */
public final class Font {

    public int height;
    private int color;
    /**
     * Every Font uses this same face; instances differ only in colour.
     */
    private javax.microedition.lcdui.Font face = javax.microedition.lcdui.Font.getFont(
            javax.microedition.lcdui.Font.FACE_PROPORTIONAL, javax.microedition.lcdui.Font.STYLE_BOLD,
            javax.microedition.lcdui.Font.SIZE_SMALL );

//---------------------------------------------------------------------------
    public Font( int color ) {
        this.color = color;
        height = face.getHeight();
    }

//---------------------------------------------------------------------------
    public final int stringWidth( String s ) {
        return face.stringWidth( s );
    }

//---------------------------------------------------------------------------
    public final void drawString( Graphics g, String s, int x, int y, int anchor ) {
        if( ( anchor & Graphics.HCENTER ) != 0 ) {
            // With a width of 40 and x 100, the text starts at 80.
            x -= stringWidth( s ) / 2;
        } else if( ( anchor & Graphics.RIGHT ) != 0 ) {
            x -= stringWidth( s );
        }
        if( ( anchor & Graphics.VCENTER ) != 0 ) {
            // VCENTER moves up half the face height; BOTTOM a full height; BASELINE the face's
            // baseline position.
            y -= height / 2;
        } else if( ( anchor & Graphics.BOTTOM ) != 0 ) {
            y -= height;
        } else if( ( anchor & Graphics.BASELINE ) != 0 ) {
            y -= face.getBaselinePosition();
        }
        g.setFont( face );
        g.setColor( color );
        // The offsets are already applied, so lcdui always gets TOP | LEFT.
        g.drawString( s, x, y, Graphics.TOP | Graphics.LEFT );
    }
}
