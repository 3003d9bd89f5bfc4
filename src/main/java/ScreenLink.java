// activating the item goes to the named screen
public abstract class ScreenLink extends ScreenItem {

    private String screenName;

//---------------------------------------------------------------------------
    public ScreenLink( String name, String tag, int x, int y, int width, int height ) {
        super( tag, x, y, width, height );
        // The name argument is the screen to open, and the tag is passed to ScreenItem as the
        // label.
        screenName = name;
    }

//---------------------------------------------------------------------------
    public void onEnter() {
        // Entering the item goes straight to that screen.
        App.gotoScreen( screenName );
    }
}
