/**
 * A Runnable that sends one navigation command to the current scene when it runs, chosen by its
 * action code. matchesArg compares a caller's value with the stored argument. Only the
 * three-argument constructor is public, and its third argument is not stored.
 */
public final class ScreenAction implements Runnable {

    private int argument;
    private int action;
    public int delay = 250;

    private ScreenAction( int what ) {
        action = what;
    }

    private ScreenAction( int what, int arg ) {
        this( what );
        argument = arg;
    }

    public ScreenAction( int what, int arg, int ignored ) {
        this( what, arg );
    }

//---------------------------------------------------------------------------
    public final void run() {
        // Codes 0 to 6 map to prevOption, nextOption, moveUp, moveDown, selectOk, selectNo and
        // confirm; any other code does nothing.
        switch( action ) {
            case 0: App.getCurrentScene().prevOption(); break;
            case 1: App.getCurrentScene().nextOption(); break;
            case 2: App.getCurrentScene().moveUp(); break;
            case 3: App.getCurrentScene().moveDown(); break;
            case 4: App.getCurrentScene().selectOk(); break;
            case 5: App.getCurrentScene().selectNo(); break;
            case 6: App.getCurrentScene().confirm(); break;
        }
    }

//---------------------------------------------------------------------------
    public final boolean matchesArg( int arg ) {
        if( argument == arg ) {
            return true;
        }
        return false;
    }
}
