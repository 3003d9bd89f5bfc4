/**
 * Tracks a cell on a grid and moves it one step at a time; past an edge it wraps to the opposite
 * edge when wrap is true, otherwise it stays on that edge. column and row are public and can be
 * set directly, with no bounds check.
 */
public final class Cursor {
    public int column;
    public int row;
    private int maxColumn;
    private int maxRow;
    private boolean wrap = true;

    public Cursor(int columns, int rows) {
        this(columns, rows, true);
    }

    public Cursor(int columns, int rows, boolean wrap) {
        // Stores the last valid index, so 5 columns allow column values 0 to 4.
        this.maxColumn = columns - 1;
        this.maxRow = rows - 1;
        this.wrap = wrap;
    }

    public final void moveLeft() {
        --this.column;
        if (this.column < 0) {
            this.column = this.wrap? this.maxColumn: 0;
        }

    }

    public final void moveRight() {
        ++this.column;
        if (this.column > this.maxColumn) {
            this.column = this.wrap? 0: this.maxColumn;
        }

    }

    public final void moveUp() {
        --this.row;
        if (this.row < 0) {
            this.row = this.wrap? this.maxRow: 0;
        }

    }

    public final void moveDown() {
        ++this.row;
        if (this.row > this.maxRow) {
            this.row = this.wrap? 0: this.maxRow;
        }

    }
}
