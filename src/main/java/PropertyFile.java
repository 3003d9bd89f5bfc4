/*
 * Reads a whole resource into one string and answers lookups by searching that text for "key=" and
 * taking the rest of that line. getString returns the first match, findAllValues keeps searching
 * from each match's end to collect every value for a key, and getLines splits the text into lines.
 * Until load succeeds, the content is empty and every lookup returns null.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class PropertyFile {
    private String content = "";

    /**
     * Returns false and logs when the resource cannot be opened or read.
     */
    public final boolean load(String s) {
        return load(s, App.openResource(s));
    }

    private boolean load(String s, InputStream stream) {
        boolean success = false;
        StringBuffer buf = new StringBuffer();
        try {
            if(stream != null) {
                int c;
                while((c = stream.read()) != -1) {
                    // Each byte becomes one char, with no charset decoding.
                    buf.append((char)c);
                }

                // The content is replaced only after a complete read; on an IOException the
                // previous content is kept.
                this.content = buf.toString();
                success = true;
            }
        } catch (IOException exc) {
            LogScreen.logException("PropertyBase.load", exc);
            success = false;
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException closeExc) {
                    LogScreen.logException("PropertyBase.load", closeExc);
                }
            }

        }

        if(!success) {
            LogScreen.log(" Cannot read " + s);
        }

        return success;
    }

    /**
     * A missing key gives 0; a value that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public final int getInt(String s) {
        String value = this.getString(s);
        int intValue = 0;
        if(value != null) {
            intValue = Integer.parseInt(value);
        }

        return intValue;
    }

    public final String getString(String s) {
        String value = null;
        Vector multipleValues = new Vector();
        this.findValue(s, multipleValues, 0);
        if(multipleValues.size() != 0) {
            value = (String)multipleValues.elementAt(0);
        }

        return value;
    }

    // Adds the value that follows "key=" up to the end of the line;
    // returns the index of its last character (of the "=" when it is empty), or -1 when the key
    // is not found.
    private int findValue(String key, Vector values, int from) {
        String formatted = key + "=";
        int index = this.content.indexOf(formatted, from);
        if(index == -1) {
            return -1;
        }
        index += key.length() + 1;
        int end = index - 1;
        do {
            ++end;
        } while(end < this.content.length() && isTextChar(this.content.charAt(end)));

        values.addElement(this.content.substring(index, end));
        // The next search resumes at the value's last character; for an empty value it resumes at
        // the "=", which is past the key, so the same entry is never matched twice.
        return end - 1;
    }

    public final void findAllValues(String name, Vector result) {
        int from = 0;

        do {
            // The loop ends when findValue returns -1, after every value for the key has been
            // added to result.
            from = this.findValue(name, result, from);
        } while(from != -1);
    }

    public final String[] getLines() {
        Vector lines = new Vector();
        StringBuffer buf = new StringBuffer();
        int charCount = this.content.length();
        for(int i = 0; i < charCount; ++i) {
            char c = this.content.charAt(i);
            if(isTextChar(c)) {
                buf.append(c);
            } else if(isNewline(c)) {
                lines.addElement(buf.toString());
                buf.setLength(0);
            }
        }

        // Text after the last newline is kept as a line; a trailing newline adds no empty line.
        if(buf.length() > 0) {
            lines.addElement(buf.toString());
        }

        int size = lines.size();
        String[] result = new String[size];

        for(int i = 0; i < size; ++i) {
            result[i] = (String)lines.elementAt(i);
        }

        return result;
    }

    private static boolean isNewline(char c) {
        return c == '\n';
    }

    private static boolean isTextChar(char c) {
        return c != '\n' && c != '\r';
    }
}
