/*
 * Static string-building helpers built on Java concatenation and StringBuilder appends.
 */
package app.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatWithInt(String s, int value) {
        return s + value;
    }

    /**
     * The fragment is inserted through its toString, and a null fragment becomes "null".
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * Appends the parser's position description and then the text. The passed builder is changed
     * in place, and its full contents are returned, not just the new part.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    /**
     * Like appendPositionDescription, it mutates the caller's builder and returns all of its text.
     */
    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder builder) {
        builder.append(recycler.exceptionLabel());
        return builder.toString();
    }

    /**
     * Returns the builder itself, so callers can keep appending after the initial text.
     */
    public static StringBuilder newBuilder(String initial) {
        StringBuilder builder = new StringBuilder();
        builder.append(initial);
        return builder;
    }
}
