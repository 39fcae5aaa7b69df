/*
 * Robolectric tests for ParcelFieldStream that write fields into one Parcel, rewind it and read
 * them back through fresh streams. They cover seeking fields out of order, a stream built over an
 * explicit byte range, a nested stream bounded by its enclosing field, and a search that meets a
 * field never ended. JUnit makes a new test instance per method, so each test gets its own Parcel.
 */
package parcel.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Parcel;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelFieldStreamTest {
    private final Parcel parcel = Parcel.obtain();

    @Test
    public void fieldsOfEachKindAreReadBackById() {
        ParcelFieldStream out = new ParcelFieldStream(parcel);
        out.beginField(1);
        out.writeInt(42);
        out.beginField(2);
        out.writeString("省电");
        out.beginField(3);
        out.writeByteArray(new byte[] {1, 2, 3});
        out.beginField(4);
        out.writeParcelable(new Rect(1, 2, 3, 4));
        // Fields 1 to 3 get no endField call of their own; only the last field is ended before
        // reading.
        out.endField();

        // Writing leaves the position at the end of the data, so the reader must start again from
        // 0.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelFieldStream(parcel);
        assertTrue(in.seekField(1));
        assertEquals(42, in.readInt());
        // Seeking 3 right after 1 skips field 2 unread.
        assertTrue(in.seekField(3));
        assertArrayEquals(new byte[] {1, 2, 3}, in.readByteArray());
        assertTrue(in.seekField(4));
        assertEquals(new Rect(1, 2, 3, 4), in.readParcelable());

        in = new ParcelFieldStream(parcel, 0, parcel.dataSize(), "");
        // This stream covers the data from 0, so field 2, which the first reader passed over, is
        // still found.
        assertTrue(in.seekField(2));
        assertEquals("省电", in.readString());
        // Field 5 was never written, so the search runs to the end and reports false.
        assertFalse(in.seekField(5));
    }

    @Test
    public void aNestedStreamStaysInsideItsField() {
        ParcelFieldStream out = new ParcelFieldStream(parcel);
        out.beginField(1);
        // A second stream on the same parcel writes field 7 while field 1 is still open, so field
        // 7 lies inside field 1.
        ParcelFieldStream inner = new ParcelFieldStream(parcel);
        inner.beginField(7);
        // A null array is written here and must read back as null.
        inner.writeByteArray(null);
        inner.endField();
        // This field 7 follows field 1 at the outer level and shares its id with the inner one.
        out.beginField(7);
        out.writeInt(9);
        out.endField();

        parcel.setDataPosition(0);
        ParcelStream in = new ParcelFieldStream(parcel);
        assertTrue(in.seekField(1));
        ParcelStream nested = in.createNested();
        assertTrue(nested.seekField(7));
        assertNull(nested.readByteArray());
        // The nested stream ends where field 1 ends, so it never reaches the outer field 7.
        assertFalse(nested.seekField(7));
        // The outer reader finds its own field 7, holding 9, not the one inside field 1.
        assertTrue(in.seekField(7));
        assertEquals(9, in.readInt());
    }

    @Test
    public void aFieldLeftOpenEndsTheSearch() throws Exception {
        ParcelFieldStream out = new ParcelFieldStream(parcel);
        out.beginField(1);
        out.writeInt(42);

        parcel.setDataPosition(0);
        // The search runs on a daemon thread and the result is awaited for at most 10 seconds, so
        // a seek that never returns fails the test by timeout and can't keep the JVM alive.
        FutureTask<Boolean> search = new FutureTask<>(() -> new ParcelFieldStream(parcel).seekField(2));
        Thread thread = new Thread(search);
        thread.setDaemon(true);
        thread.start();
        assertFalse(search.get(10, TimeUnit.SECONDS));
        // Even though field 1 was never ended, a stream over the full range still finds and reads
        // it.
        ParcelStream in = new ParcelFieldStream(parcel, 0, parcel.dataSize(), "");
        assertTrue(in.seekField(1));
        assertEquals(42, in.readInt());
    }
}
