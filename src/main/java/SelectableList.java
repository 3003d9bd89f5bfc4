/*
 * Keeps an ordered list of ScreenItems with one selected index and keeps each item's focused flag
 * in step with that index. Navigation wraps around the ends and skips disabled items. A pointer
 * press selects and enters the item under the point. start, stop and reset forward onEnter,
 * onLeave and onHide to the selected item and do nothing when the list is empty.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SelectableList {
    public int selectedIndex = 0;
    private Vector items = new Vector();

    public SelectableList() {
    }

    public final void clear() {
        this.items.removeAllElements();
        this.selectedIndex = 0;
    }

    public final void add(ScreenItem item) {
        this.items.addElement(item);
        // Only the first item added gets focus, matching selectedIndex 0.
        if (this.items.size() == 1) {
            item.focused = true;
        }

    }

    public final int size() {
        return this.items.size();
    }

    public final ScreenItem itemAt(int index) {
        return (ScreenItem)this.items.elementAt(index);
    }

    public final ScreenItem current() {
        return this.items.size() == 0 ? null : (ScreenItem)this.items.elementAt(this.selectedIndex);
    }

    private int nextIndex(int index) {
        // Wraps at the ends: with three items, the next of 2 is 0 and the previous of 0 is 2.
        return index < this.items.size() - 1 ? index + 1 : 0;
    }

    private int prevIndex(int index) {
        return index > 0 ? index - 1 : this.items.size() - 1;
    }

    // Moves to the next enabled item, wrapping around; stops after a full cycle.
    public final void selectNext() {
        if (this.items.size() != 0) {
            int next;
            // Stops at the first enabled item or back at the start: with item 0 selected, item 1
            // disabled and item 2 enabled, item 2 is selected; if every other item is disabled,
            // the selection stays put.
            for(int index = this.selectedIndex; (next = this.nextIndex(index)) != this.selectedIndex && !this.itemAt(next).enabled; index = next) {
            }

            this.select(next);
        }
    }

    // Moves to the previous enabled item, wrapping around; stops after a full cycle.
    public final void selectPrev() {
        if (this.items.size() != 0) {
            int prev;
            for(int index = this.selectedIndex; (prev = this.prevIndex(index)) != this.selectedIndex && !this.itemAt(prev).enabled; index = prev) {
            }

            this.select(prev);
        }
    }

    public final void startCurrent() {
        if (this.items.size() != 0) {
            ((ScreenItem)this.items.elementAt(this.selectedIndex)).onEnter();
        }
    }

    public final void stopCurrent() {
        if (this.items.size() != 0) {
            ((ScreenItem)this.items.elementAt(this.selectedIndex)).onLeave();
        }
    }

    public final void resetCurrent() {
        if (this.items.size() != 0) {
            ((ScreenItem)this.items.elementAt(this.selectedIndex)).onHide();
        }
    }

    public final void paint(Graphics graphics) {
        for(int index = 0; index < this.items.size(); ++index) {
            ScreenItem item = (ScreenItem)this.items.elementAt(index);
            item.render(graphics);
        }

    }

    public final void select(int index) {
        // Out-of-range indexes wrap: -1 becomes the last item, and any index at or past the end
        // becomes 0. The list must not be empty, since elementAt then throws
        // ArrayIndexOutOfBoundsException.
        if (index < 0) {
            index = this.items.size() - 1;
        } else if (index >= this.items.size()) {
            index = 0;
        }

        ((ScreenItem)this.items.elementAt(this.selectedIndex)).focused = false;
        this.selectedIndex = index;
        ((ScreenItem)this.items.elementAt(this.selectedIndex)).focused = true;
    }

    public final void pressAt(int x, int y) {
        for(int index = 0; index < this.items.size(); ++index) {
            ScreenItem item = (ScreenItem)this.items.elementAt(index);
            // The first item containing the point wins, and it is selected before its onEnter
            // runs.
            if (item.contains(x, y)) {
                this.select(index);
                item.onEnter();
                break;
            }
        }

    }
}
