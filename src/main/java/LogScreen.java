/*
 * Collects log text in a static buffer that any code can add to through log or logException, one
 * newline-ended entry per call. Entering the scene wraps the whole buffer to screen width and
 * works out how many 15-pixel rows fit. paint then draws that many lines, starting at the scroll
 * cursor's row, below a title. Up and down move the cursor, and confirm or any tap returns to
 * MainMenu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LogScreen extends Scene {

    private static StringBuffer logBuffer = new StringBuffer();

    private Vector lines = new Vector();
    private Cursor scroll = new Cursor( 1, 1 );
    private int visibleCount = 0;
    /**
     * Counts only the exceptions passed to logException; plain log calls leave it unchanged.
     */
    private static int errorCount = 0;

//---------------------------------------------------------------------------
    public final void onEnter() {
        super.onEnter();
        App.setCurrentScene( this );
        // The lines are rebuilt on each entry, so text logged since the last visit shows up.
        lines.removeAllElements();

        Font font = App.getDefaultFont();
        App.wrapText( font, logBuffer.toString(), App.getScreenWidth(), lines );
        // 15 pixels per row matches the spacing in paint. A 320-pixel screen gives 21 rows, and if
        // there are only 5 lines, visibleCount drops to 5.
        visibleCount = App.getScreenHeight() / 15;
        if( visibleCount > lines.size() ) {
            visibleCount = lines.size();
        }
        // The second argument is the number of possible first lines. For example, 30 lines with 21
        // visible gives 10.
        scroll = new Cursor( 1, lines.size() - visibleCount + 1, false );
    }

//---------------------------------------------------------------------------
    public static int getErrorCount() {
        return errorCount;
    }

//---------------------------------------------------------------------------
    public static void log( String message ) {
        logBuffer.append( message );
        logBuffer.append( "\n" );
    }

//---------------------------------------------------------------------------
	public static void logException( String context, Throwable tw ) {
    	// The stack trace goes to standard error, and only the context, class and message go into
    	// the buffer.
    	tw.printStackTrace();
    	errorCount ++;
    	log( " Context: " + context );
    	log( " Exception: " + tw.getClass() );
    	log( " Message: " + tw.getMessage() );
	}

//---------------------------------------------------------------------------
    public final void paint( Graphics g ) {
        App.fillScreen( g, 0, 0, 0 );
        App.getDefaultFont().drawString( g, "Log screen", 0, 40, 0 );
        for( int i = 0; i < visibleCount; i ++ ) {
            String line = ( String ) lines.elementAt( scroll.row + i );
            // The title sits at y 40, and text line i goes at 40 + 15*(i+1), so the first line is
            // at 55.
            App.getDefaultFont().drawString( g, line, 0, 40 + 15 * ( i + 1 ), 0 );
        }
    }

//---------------------------------------------------------------------------
    public final void prevOption() {
    }

//---------------------------------------------------------------------------
    public final void nextOption() {
    }

//---------------------------------------------------------------------------
    public final void moveUp() {
        scroll.moveUp();
    }

//---------------------------------------------------------------------------
    public final void moveDown() {
        scroll.moveDown();
    }

//---------------------------------------------------------------------------
    public final void confirm() {
        App.gotoScreen( "MainMenu" );
    }

//---------------------------------------------------------------------------
    public final void selectOk() {
    }

//---------------------------------------------------------------------------
    public final void selectNo() {
    }

//---------------------------------------------------------------------------
    public final void onPointerPressed( int x, int y ) {
        confirm();
    }

//---------------------------------------------------------------------------
    public final void dragScroll( int x, int y ) {
    }
}
