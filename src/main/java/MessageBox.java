/*
 * A dialog built from a 3x3 tile sheet and centred on screen. It shows wrapped text that scrolls
 * vertically, a caption, and either one OK label (choiceMode 0) or an OK/NO pair (choiceMode 1).
 * setLines wraps the text to the inner width, and layout recomputes position, tile rows and
 * visible line count after every change. One Cursor holds both the chosen button (column) and the
 * first visible line (row). onEnter rebuilds it, and confirm copies the column into selected
 * before onSelect picks okTarget, noTarget or the default targetScreen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageBox extends Widget {

    public int boxX = 0;
    public int boxY = 0;

    private int tileWidth;
    private int tileHeight;
    private Image tileImage;

    private Vector lines = new Vector( 0 );
    private Font font;
    private int lineHeight = 0;
    private int textX = 0;

    private int visibleLines = 0;
    private Cursor selection = new Cursor( 1, 1 );

    /**
     * 0 shows only the OK label, and 1 shows two labels, which the constructor renames to YES and
     * NO.
     */
    public int choiceMode = 0;
    /**
     * 0 means the first label and 1 the second; onSelect reads it to choose a destination.
     */
    public int selected = 0;

    private int middleRows;
    public String okLabel = "OK";
    public String noLabel = "NO";
    public String okTarget = null;
    public String noTarget = null;

    private boolean autoSize = false;

    private boolean drawBackground = true;

    public int alphaMin = 200;
    /**
     * alpha starts at alphaMin and moves by alphaStep on each paint, bouncing between alphaMin and
     * 255.
     */
    public int alpha = alphaMin;
    public int alphaStep = 15;
//---------------------------------------------------------------------------
    public MessageBox( String name, String tag, int width, int height ) {
        this( name, tag, width, height, 0 );
    }
//---------------------------------------------------------------------------
    public MessageBox( String name, String tag, int width, int height, String text, boolean newlines ) {
        this( name, tag, width, height, text, newlines, 0 );
    }

    public MessageBox( String name, String tag, int width, int height, String text, boolean newlines, int choice ) {
        this( name, tag, width, height, choice );

        // With newlines set, the text is loaded into a PropertyFile and its lines are used;
        // otherwise the whole text is one entry, wrapped as needed.
        if( newlines ) {
            PropertyFile props = new PropertyFile();
            props.load( text );
            setLines( props.getLines() );
        } else {
            setLines( new String[] { text } );
        }
    }
//---------------------------------------------------------------------------
    public MessageBox( String name, String tag, int width, int height, int choice ) {
        super( name, tag, width, height );

        choiceMode = choice;
        if( choiceMode == 1 ) {
            okLabel = "YES";
            noLabel = "NO";
        }

        tileImage = App.getDialogImage();
        // The sheet is 3x3 tiles, so each tile is a third of the image in each direction.
        tileWidth = tileImage.getWidth() / 3;
        tileHeight = tileImage.getHeight() / 3;
        int rest = ( this.height - tileHeight * 2 ) % tileHeight;
        int rows = ( this.height - tileHeight * 2 ) / tileHeight;
        // A body that is not a whole number of tiles and shorter than one tile is grown to three
        // tiles in all. With tileHeight 10, a height of 25 or 15 becomes 30, while 20 stays 20.
        if( rows == 0 && rest != 0 ) {
            this.height = tileHeight * 3;
        }

        font = App.getFont( "menuFont" );
        lineHeight = font.height;

        // No lines exist yet at this point, so visibleLines comes out 0 until setLines runs.
        layout();
    } // constructor

//---------------------------------------------------------------------------
    public final void setAutoSize( boolean yes ) {
        autoSize = yes;
        layout();
    }

//---------------------------------------------------------------------------
    private void layout() {
        if( autoSize ) {
            // fit the box to the text, at most the screen height
            int boxHeight = lines.size() * lineHeight + 2 * tileHeight;
            if( boxHeight > App.getScreenHeight() ) {
                boxHeight = App.getScreenHeight();
            }
            height = boxHeight;
        }
        boxX = ( App.getScreenWidth() / 2 ) - width / 2;
        boxY = ( App.getScreenHeight() / 2 ) - height / 2;
        // middleRows counts the whole tile rows between the frames, and is at least 1 whenever any
        // gap exists. With tile 10, a height of 45 gives 2.
        middleRows = ( height - tileHeight * 2 ) / tileHeight;
        if( middleRows == 0 && height > tileHeight * 2 ) {
            middleRows = 1;
        }
        // The lines that fit inside the frames, capped at the number of lines so short texts never
        // index past the end.
        visibleLines = ( height - tileHeight * 2 ) / lineHeight;
        if( visibleLines > lines.size() ) {
            visibleLines = lines.size();
        }
    }

//---------------------------------------------------------------------------
    public void onEnter() {
        App.setCurrentScene( this );
        // Rebuilt on each entry from the button count (choiceMode + 1) and the number of
        // first-line positions. For example, 12 lines with 5 visible gives 8.
        selection = new Cursor( choiceMode + 1, lines.size() - visibleLines + 1, false );
    }

//---------------------------------------------------------------------------
    public void onSelect() {
        // The current scene is cleared before navigating, so later input no longer reaches this
        // box.
        App.setCurrentScene( null );
        String dest = targetScreen;
        if( selected == 0 && okTarget != null ) {
            dest = okTarget;
        } else if( selected == 1 && noTarget != null ) {
            dest = noTarget;
        }
        App.gotoScreen( dest );
    }

//---------------------------------------------------------------------------
    public final void confirm() {
        // The highlighted column becomes the answer that onSelect acts on.
        selected = selection.column;
        onSelect();
    }

//---------------------------------------------------------------------------
    public final void selectOk() {
        selection.column = 0;
        confirm();
    }

//---------------------------------------------------------------------------
    public final void selectNo() {
        // With a single OK label there is no NO choice, so this does nothing.
        if( choiceMode == 1 ) {
            selection.column = 1;
            confirm();
        }
    }

//---------------------------------------------------------------------------
    public final void setLines( String[] lines_orig ) {
        // The text starts one tile in from the left edge, and the first wrap uses the full inner
        // width, width minus two tiles.
        textX = boxX + tileWidth;
        lines.removeAllElements();

        addLines( lines_orig, boxX + width - tileWidth - textX );
        // addLines has already rerun layout, so visibleLines is current here. If the text
        // overflows, it is rewrapped one tile narrower to leave room for the scroll bar.
        if( visibleLines < lines.size() ) {
            // text needs scrolling: leave room for the scroll bar
            lines.removeAllElements();
            addLines( lines_orig, boxX + width - tileWidth - tileWidth - textX );
        }
    }
//---------------------------------------------------------------------------
    private void addLines( String[] lines_orig, int availableWidth ) {

        if( lines_orig != null ) {

            for( int i = 0; i < lines_orig.length; i++ ) {
                String input_line = lines_orig[i];

                // A "###" line is kept as a marker and followed by blank lines for the item's
                // height. An item height of 30 with lineHeight 12 gives 30/12+1 = 3 blanks.
                if( input_line != null && input_line.startsWith( "###" ) ) {
                    // reserve empty lines for the height of the embedded item
                    int itemHeight = App.getEmbeddedHeight( input_line );
                    int cnt = itemHeight / lineHeight;
                    lines.addElement( input_line );
                    cnt ++;
                    while( cnt > 0 ) {
                        lines.addElement( "" );
                        cnt --;
                    }
                } else {
                    // wrapText appends the wrapped pieces to lines.
                    App.wrapText( font, input_line, availableWidth, lines );
                }
            } // for
        } //if

        layout();
    }

//---------------------------------------------------------------------------
    private void drawTile( Graphics g, int x, int y, int tile ) {
        // Tile index t is at column t%3 and row t/3 of the sheet.
        App.drawImageTile( g, tileImage, x, y, tile % 3, tile / 3, tileWidth, tileHeight );
    }

//---------------------------------------------------------------------------
    private void drawBody( Graphics g, int firstTile, int x ) {
        // Draws the left or right edge column in whole tiles. An extra tile placed flush above the
        // bottom frame covers any remainder: with height 45 and tile 10, tiles go at 10 and 20,
        // then at 25.
        int y = boxY + tileHeight;
        int i = 0;
        while( i < middleRows ) {
            drawTile( g, x, y + i * tileHeight, firstTile );
            i ++;
        }
        if( middleRows > 0 ) {
            drawTile( g, x, boxY + height - tileHeight * 2, firstTile );
        }
    }

//---------------------------------------------------------------------------
    private void drawFrame( Graphics g, int firstTile, int y ) {

        drawTile( g, boxX, y, firstTile );
        int x = boxX + tileWidth;
        int i = 0;
        // The top frame uses tiles 0, 1 and 2, and the bottom uses 6, 7 and 8. The extra middle
        // tile at width minus two tiles fills any gap left by whole-tile steps.
        int maxlen = ( width - tileWidth * 2 ) / tileWidth;
        while( i < maxlen ) {
            drawTile( g, x + i * tileWidth, y, firstTile + 1 );
            i ++;
        }
        drawTile( g, boxX + width - tileWidth - tileWidth, y, firstTile + 1 );
        drawTile( g, boxX + width - tileWidth, y, firstTile + 2 );
    }

//---------------------------------------------------------------------------
    public final void moveUp() {
        selection.moveUp();
    }

//---------------------------------------------------------------------------
    public final void moveDown() {
        selection.moveDown();
    }

//---------------------------------------------------------------------------
    public final void prevOption() {
        selection.moveLeft();
        selected = selection.column;
    }
//---------------------------------------------------------------------------
    public final void nextOption() {
        selection.moveRight();
        selected = selection.column;
    }

//---------------------------------------------------------------------------
    public void paint( Graphics g ) {
        if( drawBackground ) {
            App.fillScreen( g, 0, 0, 0 );
        }

        alpha += alphaStep;
        // With alphaMin 200 and step 15, the values go 245, 260 clamped to 255 with the step
        // reversed, and then down to 185 clamped to 200 with the step reversed again.
        if( alpha > 255 ) {
            alpha = 255;
            alphaStep = -alphaStep;
        } else if( alpha < alphaMin ) {
            alpha = alphaMin;
            alphaStep = -alphaStep;
        }
        paintDialog( g, true );
    }

//---------------------------------------------------------------------------
    public final void fillBackground( Graphics g ) {
        g.setColor( 0 );
        g.fillRect( boxX, boxY, width, height );
    }

//---------------------------------------------------------------------------
    public final void paintDialog( Graphics g, boolean dimMap ) {
        if( dimMap ) {
            fillBackground( g );
        }

        // box frame
        drawFrame( g, 0, boxY );
        drawFrame( g, 6, boxY + height - tileHeight );
        drawBody( g, 3, boxX );
        drawBody( g, 5, boxX + width - tileWidth );

        // message lines
        int y = boxY + tileHeight + lineHeight; // +1 lineHeight: text is ANCHORED BY BOTTOM LEFT, not top-left!
        // A single line ignores scrolling and is centred on the screen, not inside the text area.
        if( lines.size() == 1 ) {
            String center_line = ( String ) lines.elementAt( 0 );
            font.drawString( g, center_line, App.getScreenWidth() / 2, App.getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER );
        } else {
            for( int i = 0; i < lines.size(); i++ ) {
                String msg = ( String ) lines.elementAt( i );
                // Positions are relative to selection.row, so that row is the first line drawn.
                int line_y = y + ( i - selection.row ) * lineHeight;

                // lines starting with ### are not drawn as text
                if( i < selection.row + visibleLines && msg.startsWith( "###" ) ) {
                   continue;
                }

                if( i >= selection.row && i < selection.row + visibleLines ) {
                    font.drawString( g, msg, textX, line_y, Graphics.BOTTOM | Graphics.LEFT );
                }
            }
        } // if

        // The scroll bar appears only when some lines are hidden.
        if( visibleLines < lines.size() ) {
            int scroll_x = boxX + width - tileWidth - 4;
            int scroll_y = boxY + tileHeight - 4;
            int scroll_w = 4;
            int scroll_h = height - 2 * tileHeight + 8;
            int scroll_v_ofs = 2;
            // The thumb offset is in proportion to the first visible line: row 3 of 12 lines with
            // scroll_h 100 gives +25. Its length is visibleLines*scroll_h/lines.size().
            int scroll_y_pos = scroll_y + selection.row * scroll_h / lines.size();
            // On screens 128 pixels wide or less, the outline shrinks to zero width and moves 4
            // pixels right.
            if( App.getScreenWidth() <= 128 ) {
                scroll_x += 4;
                scroll_w = 0;
                scroll_v_ofs = 0;
            }
            g.setColor( 0, 255, 0 );
            g.drawRoundRect( scroll_x, scroll_y, scroll_w, scroll_h, 5, 5 );
            g.setColor( 0xffffff );
            g.drawLine( scroll_x + scroll_v_ofs, scroll_y_pos + 2, scroll_x + scroll_v_ofs, scroll_y_pos + visibleLines * scroll_h / lines.size() - 2 );
        }

        g.setColor( 0xffffff );
        int line_y = boxY + height - 5;

        font.drawString( g, caption, boxX + width / 2, boxY + 4, Graphics.TOP | Graphics.HCENTER );

        if( choiceMode == 0 ) {
            font.drawString( g, okLabel, boxX + tileWidth, boxY + height - 3, Graphics.BOTTOM | Graphics.LEFT );
            g.drawLine( boxX + tileWidth, line_y, boxX + tileWidth + font.stringWidth( okLabel ), line_y );
        } else if( choiceMode == 1 ) {
            font.drawString( g, okLabel, boxX + tileWidth, boxY + height - 3, Graphics.BOTTOM | Graphics.LEFT );
            font.drawString( g, noLabel, boxX + width - tileWidth, boxY + height - 3, Graphics.BOTTOM | Graphics.RIGHT );

            int lx = boxX + tileWidth;
            int lw;
            // Only the selected label is underlined; NO is right-aligned, so its underline starts
            // at width minus a tile minus the label width.
            if( selection.column == 1 ) {
                lw = font.stringWidth( noLabel );
                lx = boxX + width - tileWidth - lw;
            } else {
                lw = font.stringWidth( okLabel );
            }
            g.drawLine( lx, line_y, lx + lw, line_y );
        } // if
        super.paint( g );
    }
//---------------------------------------------------------------------------
    // for drag-n-scroll
    private int dragY = 0;

    public final void dragScroll( int x, int y ) {
        // A pointer moving toward smaller y scrolls up. dragY advances only when a step is taken, so
        // small moves add up until they pass half a line.
        int up = dragY - y > 0 ? 1 : 0;
        int mag = dragY - y;
        if( mag < 0 ) {
            mag = -mag;
        }
        // Moves smaller than half the font height, such as 5 pixels with a 12-pixel font, are
        // ignored and dragY stays put.
        if( mag < font.height / 2 ) { // ignore small movements
            return;
        }

        if( up == 1 ) {
            moveUp();
        } else {
            moveDown();
        }
         dragY = y;
    }
//---------------------------------------------------------------------------
    public final void onPointerPressed( int x, int y ) {

        // The press position is where drag measuring starts.
        dragY = y;
        // The OK hit area starts one tile above the bottom at the label's left edge, and is twice
        // the label width and two tiles tall.
        if( choiceMode == 0 && App.hitTest( boxX + tileWidth, boxY + height - tileHeight, font.stringWidth( okLabel ) * 2, tileHeight * 2, x, y ) ) {
            confirm();
            return;
        }

        if( choiceMode == 1 ) {
            if( App.hitTest( boxX + tileWidth, boxY + height - tileHeight, font.stringWidth( okLabel ) * 2, tileHeight * 2, x, y ) ) {
                selection.column = 0;
                confirm();
                selected = selection.column;
                return;
            }

            int wn = font.stringWidth( noLabel );
            // The NO area starts at the left edge of the right-aligned label.
            if( App.hitTest( boxX + width - tileWidth - wn, boxY + height - tileHeight, wn * 2, tileHeight * 2, x, y ) ) {
                selection.column = 1;
                confirm();
                selected = selection.column;
                return;
            }
        }
    }
}
