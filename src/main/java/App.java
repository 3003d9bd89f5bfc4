/*
 * Runs the MIDlet: one thread ticks and paints about every 40 ms while holding a shared lock, and
 * GameView's input handlers and the text-box commands take the same lock. Each tick runs due timer
 * entries, repeats a held move key and advances the splash queue, then paints the splash page or
 * else the current scene. Screens are cached per flow name in a table, so each flow's Scene is
 * built once and reused on every later visit. Settings and scores are strings in a table that is
 * written whole to record 1 of the "settings" store on every change.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * MIDlet base. It shows the GameView canvas and runs a loop that runs due timer entries, the
 * splash pages and held keys, then paints the current screen into the canvas. Screens are opened
 * by flow name: resolveCommand picks the flow, createScreen builds its screen once, prepareScreen
 * and onScreenEnter fill it, onScreenLeave stores what the screen left behind. Settings and
 * scores live in a record store, layout values in /layout.txt.
 */
public abstract class App extends MIDlet implements Runnable, CommandListener {

    /**
     * How cash game links open (ONLYDIALOG, ONLYWAP or any other), from the application
     * properties.
     */
    public static String wapMode;

    /**
     * Set in the constructor; the static helpers reach the MIDlet, the display and the overridable
     * hooks through it.
     */
    private static App instance;
    private static GameView view;
    /**
     * The loop's tick and paint, commandAction, key and pointer handlers all synchronize on this,
     * so screen changes and painting never interleave.
     */
    private static final Object lock = new Object();
    /**
     * Checked once per loop pass; clearing it lets the current pass finish and then ends the
     * thread.
     */
    private static boolean running = false;

    /**
     * Painted when no splash shows; gotoScreen does not assign it, only setCurrentScene does.
     */
    private static Scene currentScene;
    private static String currentFlow;
    private static String startScreen;
    /**
     * Flow name to Scene; filled lazily by gotoScreen from createScreen.
     */
    private static Hashtable screens = new Hashtable();
    private static ObjectQueue splashes = new ObjectQueue();
    /**
     * The page being shown now; painted instead of currentScene until it reports finished.
     */
    private static Page splash;
    /**
     * Due entries of the timer: each value is a Runnable to run or a flow name to open.
     */
    private static Vector timers = new Vector();
    /**
     * Time of the next repeat plus the ScreenAction to repeat; null when no key repeats.
     */
    private static TimedValue heldKey;

    private static Hashtable settings = new Hashtable();
    private static PropertyFile layout = new PropertyFile();
    private static boolean soundEnabled = false;
    private static boolean vibraEnabled = false;
    private static Player player;

    /**
     * True from a press that tapPack accepts until the release, and it routes drags to setCursorAt
     * instead of dragScroll.
     */
    private static boolean dragging = false;
    private static int pointerX;
    private static int pointerY;
    private static int dragOffsetX;
    private static int dragOffsetY;

    private static Image background;
    private static Image dialogImage;

//---------------------------------------------------------------------------
    public App() {
        // Assigned before anything else so static helpers work from here on.
        instance = this;
        layout.load( "/layout.txt" );
        loadSettings();
    }

//---------------------------------------------------------------------------
    // hooks of the application
    public abstract void initialize();

    /**
     * Returns a LogScreen for "Error" and null for every other name.
     */
    public Scene createScreen( String flowName ) {
        if( flowName.equals( "Error" ) ) {
            return new LogScreen();
        }
        return null;
    }

    /**
     * By default the command is the flow name itself.
     */
    public String resolveCommand( String activeFlow, String command ) {
        return command;
    }

    public void prepareScreen( String flowName ) {
    }

    public void onScreenEnter( String flowName ) {
    }

    public void onScreenLeave( String flowName ) {
    }

    public void saveUserCredentials() {
    }

    public final void addSoundSplash( String image, String music, int ms ) {
        addSplash( new SoundPrompt( image, music, getLayoutValue( "msgBoxWidth" ), getLayoutValue( "msgBoxHeight" ), ms ) );
    }

//---------------------------------------------------------------------------
    // MIDlet life cycle and the loop
    protected void startApp() {
        // A second call, as after a pause, returns here, so the view and the loop thread are
        // created once.
        if( view != null ) {
            return;
        }
        wapMode = getProperty( "Cecure-WapMode" );
        view = new GameView( this );
        // Full screen before the first paint: MicroEmulator keeps the offset of a canvas that
        // turns full screen while it paints.
        view.setFullScreenMode( true );
        // Runs before the view is shown and before the loop starts, so screens and splashes are
        // queued before the first tick.
        initialize();
        showDisplayable( view );
        running = true;
        new Thread( this ).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp( boolean unconditional ) {
        // Only clears the flag; the loop stops after its current pass.
        running = false;
    }

    public final void run() {
        while( running ) {
            synchronized( lock ) {
                tick( System.currentTimeMillis() );
                // A showing splash page is painted in place of the current scene.
                Scene scene = splash != null ? splash : currentScene;
                if( scene != null ) {
                    scene.paint( view.getGraphics() );
                }
            }
            // Repainting happens outside the lock, so input handlers can run while the view
            // repaints.
            view.repaintView();
            try {
                // The pause between passes; each tick and paint adds its own time on top.
                Thread.sleep( 40 );
            } catch( InterruptedException exc ) {
                return;
            }
        }
    }

    private static void tick( long now ) {
        // Walks by index and steps i back after each removal so the entry that slides into that
        // index is not skipped. size() is read each pass, so an entry scheduled with 0 ms while
        // another runs is still checked in this pass.
        for( int i = 0; i < timers.size(); i++ ) {
            TimedValue entry = ( TimedValue ) timers.elementAt( i );
            if( entry.time <= now ) {
                timers.removeElementAt( i-- );
                if( entry.value instanceof Runnable ) {
                    ( ( Runnable ) entry.value ).run();
                } else {
                    // Values that are not Runnable are flow names from changeStateLater.
                    gotoScreen( ( String ) entry.value );
                }
            }
        }
        if( heldKey != null && heldKey.time <= now ) {
            ScreenAction action = ( ScreenAction ) heldKey.value;
            // The next repeat is due action.delay ms from now. For example, a delay of 150 repeats
            // about every 150 ms, rounded up to the loop's 40 ms steps.
            heldKey.time = now + action.delay;
            action.run();
        }
        // Splash pages show one after another; the start screen follows the last one.
        if( splash == null && !splashes.isEmpty() ) {
            // Only one splash is active; the next is taken and entered only after the previous one
            // finished.
            splash = ( Page ) splashes.dequeue();
            splash.onEnter();
        }
        if( splash != null ) {
            splash.update();
            if( splash.finished ) {
                splash = null;
                if( splashes.isEmpty() ) {
                    // startScreen must have been set by the time the last splash finishes.
                    gotoScreen( startScreen );
                }
            }
        }
    }

    /**
     * Returns the MIDlet, whose schedule method is the timer used by other classes.
     */
    public static App getTimer() {
        return instance;
    }

    /**
     * ms counts from now; 0 makes the task due on the next tick.
     */
    public final void schedule( long ms, Runnable task ) {
        timers.addElement( entry( ms, task ) );
    }

    public static void changeStateLater( long ms, String flowName ) {
        timers.addElement( entry( ms, flowName ) );
    }

    /**
     * Turns the relative delay into an absolute time in ms for tick to compare with now.
     */
    private static TimedValue entry( long ms, Object value ) {
        TimedValue entry = new TimedValue();
        entry.set( System.currentTimeMillis() + ms, value );
        return entry;
    }

//---------------------------------------------------------------------------
    // flows
    public static void setStartScreen( String flowName ) {
        startScreen = flowName;
    }

    public static void addSplash( Page page ) {
        splashes.enqueue( page );
    }

    public static String getDialogStyle() {
        return "SPLASH";
    }

    /**
     * Opens the flow that resolveCommand picks for the command; APP_EXIT ends the MIDlet. The
     * sound prompt's box leads to getDialogStyle, which starts the splash page on show.
     */
    public static void gotoScreen( String command ) {
        // While a splash shows, this command starts it instead of opening a flow.
        if( splash != null && command.equals( getDialogStyle() ) ) {
            splash.start();
            return;
        }
        // resolveCommand sees the flow being left together with the command.
        String flowName = instance.resolveCommand( currentFlow, command );
        if( flowName.equals( "APP_EXIT" ) ) {
            // destroyApp stops the loop, then notifyDestroyed ends the MIDlet.
            instance.destroyApp( true );
            instance.notifyDestroyed();
            return;
        }
        if( currentFlow != null ) {
            // The leave hook runs before the new screen is looked up, so it can store what the old
            // screen holds.
            instance.onScreenLeave( currentFlow );
        }
        Scene scene = ( Scene ) screens.get( flowName );
        if( scene == null ) {
            scene = instance.createScreen( flowName );
            screens.put( flowName, scene );
        }
        // Set before the hooks run, so they and the next resolveCommand see the new flow.
        currentFlow = flowName;
        instance.prepareScreen( flowName );
        instance.onScreenEnter( flowName );
        // The scene is entered last, after prepareScreen and onScreenEnter have filled it.
        scene.onEnter();
    }

    public static Scene getCurrentScene() {
        return currentScene;
    }

    public static void setCurrentScene( Scene scene ) {
        currentScene = scene;
    }

    public static void showDisplayable( Displayable displayable ) {
        // Every displayable except the game view gets this MIDlet as its command listener.
        if( displayable != view ) {
            displayable.setCommandListener( instance );
        }
        Display.getDisplay( instance ).setCurrent( displayable );
    }

    /**
     * The commands of the text boxes: Ok stores what was typed, both go back to the screen that
     * opened the box, which shows the stored values again.
     */
    public final void commandAction( Command command, Displayable displayable ) {
        synchronized( lock ) {
            if( command.getCommandType() == Command.OK ) {
                saveUserCredentials();
            }
            showDisplayable( view );
            // currentFlow is passed as the command, so resolveCommand gets it as both arguments.
            gotoScreen( currentFlow );
        }
    }

//---------------------------------------------------------------------------
    // input from GameView
    public final void handleKeyPressed( int key ) {
        // Key codes -6 and -7 give actions 4 and 5; other keys go through the canvas game action:
        // 0 left, 1 right, 2 up, 3 down, 6 fire. Keys without a mapping stay -1.
        int action = -1;
        if( key == -6 ) {
            action = 4;
        } else if( key == -7 ) {
            action = 5;
        } else {
            switch( view.getGameAction( key ) ) {
                case Canvas.LEFT: action = 0; break;
                case Canvas.RIGHT: action = 1; break;
                case Canvas.UP: action = 2; break;
                case Canvas.DOWN: action = 3; break;
                case Canvas.FIRE: action = 6; break;
            }
        }
        synchronized( lock ) {
            // Unmapped keys do nothing, and so does any key before a current scene is set.
            if( action < 0 || currentScene == null ) {
                return;
            }
            ScreenAction screenAction = new ScreenAction( action, key, 0 );
            screenAction.run();
            // Only the moves repeat while the key is held.
            heldKey = action < 4 ? entry( screenAction.delay, screenAction ) : null;
        }
    }

    public static void handleKeyReleased( int key ) {
        synchronized( lock ) {
            // Only releasing the key that started the repeat stops it.
            if( heldKey != null && ( ( ScreenAction ) heldKey.value ).matchesArg( key ) ) {
                heldKey = null;
            }
        }
    }

    /**
     * A press that the screen takes as the start of a drag (tapPack) is not a tap.
     */
    public final void handlePointerPressed( int x, int y ) {
        synchronized( lock ) {
            if( currentScene == null ) {
                return;
            }
            // The position is stored for tap and drag alike, so getPointerX and getPointerY always
            // give the last press or drag point.
            pointerX = x;
            pointerY = y;
            dragging = currentScene.tapPack( x, y );
            if( !dragging ) {
                currentScene.onPointerPressed( x, y );
            }
        }
    }

    public final void handlePointerDragged( int x, int y ) {
        synchronized( lock ) {
            if( currentScene == null ) {
                return;
            }
            pointerX = x;
            pointerY = y;
            if( dragging ) {
                currentScene.setCursorAt( x, y );
            } else {
                currentScene.dragScroll( x, y );
            }
        }
    }

    public static void handlePointerReleased( int x, int y ) {
        synchronized( lock ) {
            // Only a drag is reported on release; a plain tap ends with onPointerPressed.
            if( dragging ) {
                dragging = false;
                currentScene.onPointerReleased( x, y );
            }
        }
    }

    public static boolean isDragging() {
        return dragging;
    }

    public static int getPointerX() {
        return pointerX;
    }

    public static int getPointerY() {
        return pointerY;
    }

    public static int getDragOffsetX() {
        return dragOffsetX;
    }

    public static int getDragOffsetY() {
        return dragOffsetY;
    }

    public static void setDragOffset( int x, int y ) {
        dragOffsetX = x;
        dragOffsetY = y;
    }

    public static boolean hitTest( int x, int y, int w, int h, int px, int py ) {
        // The rectangle is half-open: with x 10 and w 20, px from 10 to 29 hits and 30 misses.
        return px >= x && px < x + w && py >= y && py < y + h;
    }

//---------------------------------------------------------------------------
    // settings and scores, kept as name and value strings in one record
    private static void loadSettings() {
        try {
            // The true flag creates the store on first use.
            RecordStore store = RecordStore.openRecordStore( "settings", true );
            if( store.getNumRecords() > 0 ) {
                // Record 1 holds an int count followed by that many name and value UTF pairs.
                DataInputStream in = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
                for( int count = in.readInt(); count > 0; count-- ) {
                    settings.put( in.readUTF(), in.readUTF() );
                }
            }
            store.closeRecordStore();
        } catch( Exception exc ) {
            // A failure part way leaves the pairs read before it in settings.
            LogScreen.logException( "App.loadSettings", exc );
        }
    }

    private static void saveSettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream( bytes );
            // Written in the same layout that loadSettings reads: the count first, then each pair.
            out.writeInt( settings.size() );
            for( Enumeration names = settings.keys(); names.hasMoreElements(); ) {
                String name = ( String ) names.nextElement();
                out.writeUTF( name );
                out.writeUTF( ( String ) settings.get( name ) );
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore( "settings", true );
            // The first save adds the store's first record; later saves overwrite record 1.
            if( store.getNumRecords() == 0 ) {
                store.addRecord( data, 0, data.length );
            } else {
                store.setRecord( 1, data, 0, data.length );
            }
            store.closeRecordStore();
        } catch( Exception exc ) {
            LogScreen.logException( "App.saveSettings", exc );
        }
    }

    public static boolean hasSetting( String name ) {
        return settings.containsKey( name );
    }

    public static String getStringSetting( String name ) {
        String value = ( String ) settings.get( name );
        // A missing setting reads as "", never null.
        return value == null ? "" : value;
    }

    public static void setStringSetting( String name, String value ) {
        settings.put( name, value );
        // Every change rewrites the whole table into the store.
        saveSettings();
    }

    public static int getIntSetting( String name ) {
        String value = getStringSetting( name );
        // Missing or empty gives 0; any other text must parse as an int.
        return value.length() == 0 ? 0 : Integer.parseInt( value );
    }

    public static void setIntSetting( String name, int value ) {
        setStringSetting( name, Integer.toString( value ) );
    }

    /**
     * Slot 0 holds the best of the five scores kept for the code.
     */
    public static int getScore( String code, int slot ) {
        // The key is the code followed by the slot, for example code "T" and slot 0 give "T0".
        return getIntSetting( code + slot );
    }

    public static void saveScore( String code, int score ) {
        // The new score takes the first slot it beats, and each beaten score moves one slot down.
        for( int slot = 0; slot < 5; slot++ ) {
            int old = getScore( code, slot );
            if( score > old ) {
                setIntSetting( code + slot, score );
                score = old;
            }
        }
    }

//---------------------------------------------------------------------------
    // the phone
    public static String getProperty( String name ) {
        // Reads a JAD or manifest attribute; null when it is absent.
        return instance.getAppProperty( name );
    }

    public static boolean isDebug() {
        // Only the exact text "true" turns debug on.
        return "true".equals( getProperty( "Cecure-Debug" ) );
    }

    public static int getScreenWidth() {
        return view.getWidth();
    }

    public static int getScreenHeight() {
        return view.getHeight();
    }

    public static boolean hasSound() {
        try {
            // Sound counts as available when the MMAPI Manager class can be loaded.
            Class.forName( "javax.microedition.media.Manager" );
            return true;
        } catch( ClassNotFoundException exc ) {
            return false;
        }
    }

    public static boolean hasVibration() {
        // A vibration of 0 ms stops the vibrator and tells whether there is one.
        return Display.getDisplay( instance ).vibrate( 0 );
    }

    public static boolean isVibraEnabled() {
        return vibraEnabled;
    }

    public static void setVibraEnabled( boolean enabled ) {
        vibraEnabled = enabled;
    }

    public static void setSoundEnabled( boolean enabled ) {
        soundEnabled = enabled;
    }

    public static void vibrate( int ms ) {
        view.vibrate( ms );
    }

    public static void playSound( String name ) {
        // Does nothing at all while sound is off.
        if( !soundEnabled ) {
            return;
        }
        try {
            if( player != null ) {
                // The previous player is closed first, so at most one sound plays at a time.
                player.close();
            }
            // Every sound resource is played as MIDI.
            player = Manager.createPlayer( openResource( name ), "audio/midi" );
            player.start();
        } catch( Exception exc ) {
            LogScreen.logException( "App.playSound " + name, exc );
        }
    }

    /**
     * Returns true when the phone must close the MIDlet to open the link.
     */
    public static boolean openUrl( String url ) {
        try {
            return instance.platformRequest( url );
        } catch( ConnectionNotFoundException exc ) {
            LogScreen.logException( "App.openUrl " + url, exc );
            return false;
        }
    }

//---------------------------------------------------------------------------
    // resources
    public static int getLayoutValue( String name ) {
        return layout.getInt( name );
    }

    public static InputStream openResource( String name ) {
        return App.class.getResourceAsStream( name );
    }

    /**
     * A name without a leading '/' is a PNG at the top of the resources.
     */
    public static Image loadImage( String name ) {
        try {
            // "dialog" loads "/dialog.png", while "/x.png" is used as it is. A failed load is
            // logged and gives null.
            return Image.createImage( name.startsWith( "/" ) ? name : "/" + name + ".png" );
        } catch( IOException exc ) {
            LogScreen.logException( "App.loadImage " + name, exc );
            return null;
        }
    }

    public static void loadBackground( String name ) {
        background = loadImage( name );
    }

    public static Image getBackground() {
        return background;
    }

    public static Image getDialogImage() {
        // Loaded on the first call and reused afterwards.
        if( dialogImage == null ) {
            dialogImage = loadImage( "dialog" );
        }
        return dialogImage;
    }

    /**
     * The layout value of the font's name is its colour.
     */
    public static Font getFont( String name ) {
        return new Font( getLayoutValue( name ) );
    }

    public static Font getDefaultFont() {
        return getFont( "whiteFont" );
    }

//---------------------------------------------------------------------------
    // drawing and text
    public static void fillScreen( Graphics g, int r, int gr, int b ) {
        g.setColor( r, gr, b );
        // Fills the whole view with the given RGB colour.
        g.fillRect( 0, 0, getScreenWidth(), getScreenHeight() );
    }

    /**
     * Draws frame (column, row) of an image cut into frames of w by h.
     */
    public static void drawImageTile( Graphics g, Image image, int x, int y, int column, int row, int w, int h ) {
        // Column 2 and row 1 of 16 by 16 frames copy the region starting at (32, 16).
        g.drawRegion( image, column * w, row * h, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT );
    }

    /**
     * Adds the text's lines to lines, broken at newlines and between words to fit the width.
     */
    public static void wrapText( Font font, String text, int width, Vector lines ) {
        String[] paragraphs = split( text, '\n' );
        for( int i = 0; i < paragraphs.length; i++ ) {
            String[] words = split( paragraphs[ i ], ' ' );
            // A paragraph's first word always starts a line, even when it alone is wider than
            // width. An empty paragraph adds an empty line.
            String line = words[ 0 ];
            for( int j = 1; j < words.length; j++ ) {
                String longer = line + " " + words[ j ];
                // A word moves to a new line only when adding it with its space would pass width;
                // the finished line is added first.
                if( font.stringWidth( longer ) > width ) {
                    lines.addElement( line );
                    line = words[ j ];
                } else {
                    line = longer;
                }
            }
            lines.addElement( line );
        }
    }

    /**
     * The height of the image that a "###name" line embeds.
     */
    public static int getEmbeddedHeight( String line ) {
        // Drops the three '#' and loads the rest of the line as an image name.
        return loadImage( line.substring( 3 ) ).getHeight();
    }

    public static String formatNumber( int number, int digits ) {
        StringBuffer result = new StringBuffer( Integer.toString( number ) );
        // Pads with leading zeros up to digits: 7 with 3 gives "007", and 1234 with 3 stays
        // "1234".
        while( result.length() < digits ) {
            result.insert( 0, '0' );
        }
        return result.toString();
    }

    public static String[] split( String text, char separator ) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Empty parts are kept: "a,,b" gives "a", "", "b"; a trailing separator adds a final "";
        // and "" gives one empty part.
        while( ( end = text.indexOf( separator, start ) ) != -1 ) {
            parts.addElement( text.substring( start, end ) );
            start = end + 1;
        }
        parts.addElement( text.substring( start ) );
        String[] result = new String[ parts.size() ];
        parts.copyInto( result );
        return result;
    }
}
