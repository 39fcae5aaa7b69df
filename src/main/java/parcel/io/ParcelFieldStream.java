/*
 * Writes and reads tagged fields in a Parcel, where each field starts with an int length and an
 * int id. On the writing side, beginField writes the header with a zero length, and endField later
 * patches in the real length. On the reading side, findField walks the headers from nextFieldPos
 * and jumps by each length. createNested limits a child stream's scan to the end of the field just
 * found.
 */
package parcel.io;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * 通过使用和跳转字段进行读取和写入的对象的流。
 */
public class ParcelFieldStream extends ParcelStream {
    public final Parcel parcel;
    public final int startOffset, endOffset;
    /**
     * Maps each field id to the offset of its header; if an id is written twice, the later
     * position replaces the earlier one.
     */
    public final SparseIntArray fieldPositions = new SparseIntArray();
    /**
     * A currentField of -1 means no field is open; nextFieldPos is where the next header scan
     * starts.
     */
    public int currentField = -1, nextFieldPos = 0;
    public final String prefix;

    public ParcelFieldStream(Parcel data, int offset, int end, String prefix) {
        parcel = data;
        startOffset = offset;
        endOffset = end;
        nextFieldPos = startOffset;
        this.prefix = prefix;
    }

    public ParcelFieldStream(Parcel data) {
        this(data, data.dataPosition(), data.dataSize(), "");
    }

    /**
     * Returns the offset just past the matched header, which is the start of the payload, or -1.
     * nextFieldPos moves past every field scanned, so skipped fields are not searched again.
     * Example: a header at 0 with length 16 and id 3; searching for 3 returns 8 and leaves
     * nextFieldPos at 16.
     */
    public final int findField(int fieldId) {
        while (nextFieldPos < endOffset) {
            parcel.setDataPosition(nextFieldPos);
            int len = parcel.readInt();
            int id = parcel.readInt();
            // A field never ended still holds the zero placeholder, so it runs to the end.
            nextFieldPos = len > 0 ? nextFieldPos + len : endOffset;

            if (id == fieldId)
                return parcel.dataPosition();
        }

        return -1;
    }

    @Override
    public boolean seekField(int fieldId) {
        int pos = findField(fieldId);

        if (pos == -1)
            return false;
        parcel.setDataPosition(pos);
        return true;
    }

    @Override
    public void beginField(int fieldId) {
        // Closes any open field first, so its length is patched before the next header is written.
        endField();

        currentField = fieldId;
        fieldPositions.put(fieldId, parcel.dataPosition());

        // Placeholder length; endField overwrites it.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public void endField() {
        if (currentField < 0)
            return;
        // The length counts the 8-byte header too: a header at 100 with the write position at 124
        // gives 24.
        int startPos = fieldPositions.get(currentField),
                endPos = parcel.dataPosition();
        int len = endPos - startPos;
        parcel.setDataPosition(startPos);
        parcel.writeInt(len);
        // Returns to the end so later writes follow the field and do not overwrite it.
        parcel.setDataPosition(endPos);
    }

    @Override
    public ParcelStream createNested() {
        return new ParcelFieldStream(parcel,
                parcel.dataPosition(),
                nextFieldPos == startOffset ? endOffset : nextFieldPos,
                prefix + "  ");
    }

    @Override
    public void writeByteArray(byte[] data) {
        // A null array is written as length -1, which readByteArray turns back into null.
        if (data != null) {
            parcel.writeInt(data.length);
            parcel.writeByteArray(data);
        }
        else
            parcel.writeInt(-1);
    }

    @Override
    public void writeInt(int obj) {
        parcel.writeInt(obj);
    }

    @Override
    public void writeString(String obj) {
        parcel.writeString(obj);
    }

    @Override
    public void writeParcelable(Parcelable obj) {
        parcel.writeParcelable(obj, 0);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public byte[] readByteArray() {
        int len = parcel.readInt();
        if (len < 0)
            return null;
        byte[] data = new byte[len];
        parcel.readByteArray(data);
        return data;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Parcelables are loaded with this class's class loader.
        return parcel.readParcelable(getClass().getClassLoader());
    }
}
