/*
 * Lays out and drives a vertical menu whose rows all share static layout values: the top, the row
 * step, the fonts, the title and description positions and the cover image. Each add places the
 * item at top plus its index times shiftY, so those statics must be set before items are added.
 * paint draws the cover, the title, the list and the focused item's wrapped description. The key
 * and tap methods forward to the SelectableList, which changes focus or starts the focused item.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

/**
 * A titled list of items, one under another from the shared top. Up and down move, LEFT and
 * RIGHT change a cycle item, FIRE, the left soft key or a tap open the focused item, and the right
 * soft key goes back to backFlow where the menu has one. The focused item's description shows
 * below the list.
 */
public class Menu extends Scene {

    /**
     * Shared by every Menu: the first row's y and the height of each row.
     */
    static int top = 0;
    static int shiftY = 0;
    static Font menuFont;
    static Font textFont;
    private static int titleY = 0;
    private static int descriptionY = 0;
    private static Image cover;

    /**
     * Holds the items in order; its current item is the focused one and supplies the description.
     */
    SelectableList list = new SelectableList();
    int width;
    private String backFlow;
    private String title;

//---------------------------------------------------------------------------
    public Menu( String backFlow, String title, int w, int h ) {
        this.backFlow = backFlow;
        this.title = title;
        width = w;
    }

//---------------------------------------------------------------------------
    public static void setTop( int y ) {
        top = y;
    }

    public static void setShiftY( int dy ) {
        shiftY = dy;
    }

    public static void setMenuFont( Font font ) {
        menuFont = font;
    }

    public static void setTextFont( Font font ) {
        textFont = font;
    }

    public static void setTitleY( int y ) {
        titleY = y;
    }

    public static void setDescriptionY( int y ) {
        descriptionY = y;
    }

    public static void setCover( Image image ) {
        cover = image;
    }

//---------------------------------------------------------------------------
    private LabeledItem add( LabeledItem item ) {
        item.x = 0;
        // With top 40 and shiftY 20, the third item added (size 2) sits at y 80 with height 20.
        item.y = top + list.size() * shiftY;
        item.width = width;
        item.height = shiftY;
        list.add( item );
        return item;
    }

    public final LogItem addItem( String flow, String title, String description ) {
        return ( LogItem ) add( new LogItem( flow, title, description ) );
    }

    /**
     * The item opens its link; when the phone must close the MIDlet for it, the MIDlet ends,
     * otherwise the menu stays.
     */
    public final void addLinkItem( String flow, String title, final String link, String hint ) {
        add( new LabeledItem( flow, title, hint ) {
            public void onEnter() {
                // openUrl returns true when the phone must close the MIDlet for the link, and then
                // the app exits.
                if( App.openUrl( link ) ) {
                    App.gotoScreen( "APP_EXIT" );
                }
            }
        } );
    }

    public final CycleItem addCycleItem( String flow, String title, String hint, String[] options, boolean vibrate ) {
        return ( CycleItem ) add( new CycleItem( flow, title, hint, options, vibrate ) );
    }

    public final ValueItem addTextItem( String flow, String title, String hint, TextBox box ) {
        return ( ValueItem ) add( new ValueItem( flow, title, hint, box ) );
    }

    public final void clear() {
        list.clear();
    }

//---------------------------------------------------------------------------
    public void paint( Graphics g ) {
        App.fillScreen( g, 0, 0, 0 );
        // An anchor of 0 places the cover's top-left corner at the screen origin.
        g.drawImage( cover, 0, 0, 0 );
        int x = App.getScreenWidth() / 2;
        menuFont.drawString( g, title, x, titleY, Graphics.HCENTER | Graphics.VCENTER );
        list.paint( g );
        Vector lines = new Vector();
        // The description wraps to the menu width less 8, and each line is centred horizontally,
        // one font height below the previous.
        App.wrapText( textFont, ( ( LabeledItem ) list.current() ).text, width - 8, lines );
        for( int i = 0; i < lines.size(); i++ ) {
            textFont.drawString( g, ( String ) lines.elementAt( i ), x, descriptionY + i * textFont.height, Graphics.HCENTER | Graphics.VCENTER );
        }
    }

//---------------------------------------------------------------------------
    public final void moveUp() {
        list.selectPrev();
    }

    public final void moveDown() {
        list.selectNext();
    }

    public final void prevOption() {
        // Cycle changes go to the focused item's own selectPrev and selectNext.
        list.current().selectPrev();
    }

    public final void nextOption() {
        list.current().selectNext();
    }

    public final void confirm() {
        list.startCurrent();
    }

    public final void selectOk() {
        confirm();
    }

    public final void selectNo() {
        // A menu without backFlow ignores this key.
        if( backFlow != null ) {
            App.gotoScreen( backFlow );
        }
    }

    public final void onPointerPressed( int x, int y ) {
        // The list decides which item, if any, lies under the tap.
        list.pressAt( x, y );
    }
}
