/*
 * A MessageBox that shows best scores. On entry it loads a background and wraps scoreData into
 * rows centred about a layout point. It then reads five scores for scoreCode into column strings,
 * and offers PUBLISH only for a positive first score, and, when opened from the soft menu, only
 * for a logged-in user. onSelect sends OK either through MessageBox navigation or, from the soft
 * menu, to nextScreenName, and sends PUBLISH to "RegistrationProtocol". setScoreFont has to be
 * called before onEnter, because onEnter measures and wraps with scoreFont.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScoresScreen extends MessageBox {

    private Vector scoreRows = new Vector();
    private int centerOffset = 0;

    private String[] rows;
    public String title;
    public static boolean fromSoftMenu = false;

    private Font scoreFont;
    private Font titleFont;
    private Font rowFont;

    public String scoreData;
    public String scoreCode;

    private String nextScreenName;
    /**
     * The number of score slots read and drawn; paint draws one separator fewer than this.
     */
    private int columns = 5;

//---------------------------------------------------------------------------
    public ScoresScreen( String name, String nextName, int width, int height ) {
        super( name, "Best Scores", width, height );
        okLabel = "OK";
        noLabel = "PUBLISH";
        titleFont = App.getFont( "menuFont" );
        rowFont = App.getFont( "yellowFont" );
        nextScreenName = nextName;
    }

//---------------------------------------------------------------------------
    public final void setScoreFont( String name ) {
        scoreFont = App.getFont( name );
    }

//---------------------------------------------------------------------------
    public final void onEnter() {
        App.loadBackground( "/menuBG.png" );

        Vector lines = new Vector();
        App.wrapText( scoreFont, scoreData, App.getScreenWidth() - 16, lines );

        rows = new String[ lines.size() ];
        for( int i = 0; i < lines.size(); i ++ ) {
            rows[ i ] = ( String ) lines.elementAt( i );
        }
        // Shifts the rows up so their centre lands on descriptionY. With a 10-pixel font, 3 rows
        // give 10 and 4 rows give 20-5 = 15.
        centerOffset = ( rows.length / 2 ) * scoreFont.height;
        if( rows.length % 2 == 0 ) {
            centerOffset = centerOffset - scoreFont.height / 2;
        }

        scoreRows.removeAllElements();
        // Slot 0 decides whether publishing is offered.
        int currentScore = App.getScore( scoreCode, 0 );

        for( int i = 0; i < columns; i ++ ) {
            int score = App.getScore( scoreCode, i );
            scoreRows.addElement( Integer.toString( score ) );
        }

        // logged in?
        int userCode = Account.checkCredentials( App.getStringSetting( "userName" ), App.getStringSetting( "userPassword" ) );
        // Only a credentials check result of 0 counts as logged in.
        boolean loggedIn = userCode == 0;

        // publishing is offered only for a positive score
        if( currentScore <= 0 || ( fromSoftMenu && !loggedIn ) ) {
            // Publishing is also hidden when the screen was opened from the soft menu without a
            // login.
            choiceMode = 0;
        } else {
            choiceMode = 1;
            noLabel = "PUBLISH";
        }

        // Runs after choiceMode is set, so the selection cursor gets the right number of buttons.
        super.onEnter();
    }

//---------------------------------------------------------------------------
    public final void onSelect() {

        String dest = null;

        if( selected == 0 ) {
            if( !fromSoftMenu ) {
                // Outside the soft menu, OK uses the MessageBox targets.
                super.onSelect();
                return;
            } else {
                App.setCurrentScene( null );
                dest = nextScreenName;
            }
        } else {
            App.setCurrentScene( null );
            dest = "RegistrationProtocol";
        }
        App.gotoScreen( dest );
    }

//---------------------------------------------------------------------------
    public final void paint( Graphics g ) {
        App.fillScreen( g, 0x000000, 0, 0 );
        g.drawImage( App.getBackground(), 0, 0, 0 );
        super.fillBackground( g );
        g.setColor( 12, 100, 16 );

        // With width 210, each column is 40 pixels, and separators are drawn at boxX+46 plus 0,
        // 40, 80 and 120.
        int columnWidth = ( width - 10 ) / columns;
        int offset = boxX + columnWidth + 6;
        for( int i = 0; i < columns - 1; i ++ ) {
            g.drawLine( offset + i * columnWidth, boxY, offset + i * columnWidth, boxY + height );
        }
        super.paintDialog( g, false );
        int x = App.getScreenWidth() / 2;
        int y = App.getScreenHeight() / 2;

        for( int i = 0; i < rows.length; i ++ ) {
            // Row i sits at descriptionY - centerOffset + i*fontHeight.
            int row_y = ( App.getLayoutValue( "descriptionY" ) - centerOffset ) + i * scoreFont.height;
            scoreFont.drawString( g, rows[ i ], x, row_y, Graphics.HCENTER | Graphics.VCENTER );
        }
        // header
        int titleY = App.getLayoutValue( "menuTitleY" );
        titleFont.drawString( g, title, x, titleY, Graphics.HCENTER | Graphics.VCENTER );

        // ranking columns
        x = offset - columnWidth / 2;
        for( int i = 0; i < scoreRows.size(); i ++ ) {
            String row = ( String ) scoreRows.elementAt( i );
            rowFont.drawString( g, row, x + i * columnWidth, y + 1, Graphics.HCENTER | Graphics.VCENTER );
        }
    }
}
