import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A splash page: its image shows for a given time from start, then it is finished and the App
 * shows the next page or the start screen.
 */
public class Page extends Scene {

    public boolean finished = false;
    private Image image;
    private int duration;
    private long startTime;
    private boolean active = false;

//---------------------------------------------------------------------------
    public Page( String image, int ms ) {
        this.image = App.loadImage( image );
        duration = ms;
    }

//---------------------------------------------------------------------------
    public void onEnter() {
        start();
    }

//---------------------------------------------------------------------------
    public void start() {
        startTime = System.currentTimeMillis();
        active = true;
    }

//---------------------------------------------------------------------------
    public final void deactivate() {
        active = false;
    }

//---------------------------------------------------------------------------
    // An inactive page starts on its next update.
    public void update() {
        if( !active ) {
            start();
        } else if( System.currentTimeMillis() - startTime >= duration ) {
            finished = true;
        }
    }

//---------------------------------------------------------------------------
    public void paint( Graphics g ) {
        App.fillScreen( g, 0, 0, 0 );
        g.drawImage( image, App.getScreenWidth() / 2, App.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER );
    }
}
