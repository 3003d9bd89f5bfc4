/**
 * The plain menu item: choosing it opens its flow.
 */
public final class LogItem extends LabeledItem {

//---------------------------------------------------------------------------
    public LogItem( String name, String tag, String text ) {
        super( name, tag, text );
    }
}
