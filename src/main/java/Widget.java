import javax.microedition.lcdui.Graphics;

/**
 * A screen of a given size with a caption; choosing it leads to targetScreen.
 */
public abstract class Widget extends Scene {

    public int width;
    public int height;
    public String targetScreen;
    public String caption;

//---------------------------------------------------------------------------
    public Widget( String name, String tag, int width, int height ) {
        targetScreen = name;
        caption = tag;
        this.width = width;
        this.height = height;
    }

//---------------------------------------------------------------------------
    public void paint( Graphics g ) {
    }

//---------------------------------------------------------------------------
    /**
     * Makes the widget the current scene, which takes the input; once open, it stays as it is.
     */
    public final void open() {
        if( App.getCurrentScene() != this ) {
            onEnter();
        }
    }
}
