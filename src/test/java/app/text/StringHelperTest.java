/*
 * Checks StringHelper's joining helpers, including that a null part prints as "null" and that the
 * builder-based helpers append to the builder they are given.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    @Test
    public void helpersJoinTheirPartsAndKeepEarlierBuilderContents() throws Exception {
        assertEquals("ab", StringHelper.concat("a", "b"));
        assertEquals("abc", StringHelper.concat3("a", "b", "c"));
        assertEquals("n=-3", StringHelper.concatWithInt("n=", -3));
        assertEquals("[null]", StringHelper.concatWithFragment("[", null, "]"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        StringBuilder builder = StringHelper.newBuilder("at ");
        String described = StringHelper.appendPositionDescription(parser, builder, ": bad");
        // The expected text starts with "at ", so the helper appended to the builder from
        // newBuilder rather than starting a new one.
        assertEquals("at " + parser.getPositionDescription() + ": bad", described);

        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        // The same builder is passed again and the result begins with the earlier description, so
        // its contents were kept.
        assertEquals(described + recycler.exceptionLabel(), StringHelper.appendExceptionLabel(recycler, builder));
    }
}
