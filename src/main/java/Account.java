/*
 * Publishes the player's best score for one table to a scores server and shows the server's answer
 * in this message box. The caller sets tableName, maxKey, maxScore and bestScore before the screen
 * is entered. onEnter checks the stored credentials and whether bestScore beats maxScore, and only
 * then starts a thread that runs run. run calls publish, which POSTs a URL-encoded form and, on
 * HTTP 200, stores the score under maxKey. The answer goes back through App's timer, so the lines
 * are replaced on the loop thread.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The RegistrationProtocol screen: publishes the best score of the chosen table with the stored
 * nick and password to the scores server, and shows what the server answers. The server's
 * address is the application property Cecure-ScoresServer, the game's own server by default.
 */
public final class Account extends MessageBox implements Runnable {

    /**
     * Read by onEnter: when true the box's targetScreen is MainMenu, otherwise STATE_REGISTRATION.
     */
    public static boolean fromSoftMenu = false;
    /**
     * Sent as the table field as it stands, without encode.
     */
    public String tableName;
    /**
     * Name of the int setting that publish writes the score to after a 200 answer.
     */
    public String maxKey;
    /**
     * onEnter publishes only when bestScore is above this; an equal score counts as nothing new.
     */
    public int maxScore;
    public int bestScore;

//---------------------------------------------------------------------------
    public Account() {
        super( "STATE_REGISTRATION", "Publish", App.getScreenWidth(), App.getScreenHeight() * 3 / 4 );
    }

//---------------------------------------------------------------------------
    /**
     * 0 when the nick has 3-12 and the password 6-8 characters; 1 for a bad nick, 2 for a bad
     * password.
     */
    public static int checkCredentials( String nick, String password ) {
        // Bounds are inclusive, so a 3- or 12-character nick passes. The nick is checked first, so
        // a bad nick and a bad password together return 1. An unset setting reads as "" and fails
        // with length 0.
        if( nick.length() < 3 || nick.length() > 12 ) {
            return 1;
        }
        if( password.length() < 6 || password.length() > 8 ) {
            return 2;
        }
        return 0;
    }

//---------------------------------------------------------------------------
    public final void onEnter() {
        targetScreen = fromSoftMenu ? "MainMenu" : "STATE_REGISTRATION";
        int code = checkCredentials( App.getStringSetting( "userName" ), App.getStringSetting( "userPassword" ) );
        if( code == 1 ) {
            setLines( new String[] { "Bad nick name: enter 3-12 symbols." } );
        } else if( code == 2 ) {
            setLines( new String[] { "Bad password: enter 6-8 symbols." } );
        } else if( bestScore <= maxScore ) {
            setLines( new String[] { "No new best score to publish." } );
        } else {
            setLines( new String[] { "Publishing..." } );
            // "Publishing..." stays on screen until run's scheduled task replaces it.
            new Thread( this ).start();
        }
        super.onEnter();
    }

//---------------------------------------------------------------------------
    // Sends the score off the paint thread; the answer is shown by the App loop.
    public final void run() {
        // publish sends and stores this one copied value, even if the field changes during the
        // request.
        final int score = bestScore;
        String answer;
        try {
            answer = publish( score );
        } catch( Exception exc ) {
            LogScreen.logException( "Account.publish", exc );
            answer = "Cannot reach the scores server.";
        }
        final String text = answer;
        // With a delay of 0 the task is due on the next tick, which runs inside the loop's lock,
        // so setLines never overlaps a paint.
        App.getTimer().schedule( 0, new Runnable() {
            public void run() {
                setLines( new String[] { text } );
            }
        } );
    }

    private String publish( int score ) throws Exception {
        // Only nick and password pass through encode. For example nick "Bob", password "abc123",
        // table T and score 40 give "nick=Bob&password=abc123&table=T&score=40".
        String form = "nick=" + encode( App.getStringSetting( "userName" ) ) + "&password="
                + encode( App.getStringSetting( "userPassword" ) ) + "&table=" + tableName + "&score=" + score;
        // Without this application property the connection goes to the built-in default address.
        String url = App.getProperty( "Cecure-ScoresServer" );
        HttpConnection connection = ( HttpConnection ) Connector.open( url != null ? url : "http://www.jackpothall.example/scores" );
        try {
            connection.setRequestMethod( HttpConnection.POST );
            connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
            OutputStream out = connection.openOutputStream();
            out.write( form.getBytes() );
            out.close();
            int status = connection.getResponseCode();
            StringBuffer answer = new StringBuffer();
            InputStream in = connection.openInputStream();
            // Reads byte by byte and appends each byte as one char.
            for( int c; ( c = in.read() ) != -1; ) {
                answer.append( ( char ) c );
            }
            in.close();
            // A non-200 answer still shows the server's body, and maxKey is not updated, so the
            // same score can be published again.
            if( status != HttpConnection.HTTP_OK ) {
                return "Server error " + status + ": " + answer;
            }
            App.setIntSetting( maxKey, score );
            return answer.toString();
        } finally {
            connection.close();
        }
    }

    /**
     * Letters and digits pass through; every other char becomes '%' and two lowercase hex digits
     * of its low 8 bits. A space gives 0x120, then "120", then "%20"; '_' gives "%5f". OR-ing with
     * 0x100 guarantees three hex digits so substring(1) always leaves two.
     */
    private static String encode( String s ) {
        StringBuffer result = new StringBuffer();
        for( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt( i );
            if( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) ) {
                result.append( c );
            } else {
                result.append( '%' ).append( Integer.toHexString( 0x100 | ( c & 0xff ) ).substring( 1 ) );
            }
        }
        return result.toString();
    }
}
