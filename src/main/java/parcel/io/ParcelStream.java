/*
 * Abstract contract for a field-tagged stream: a writer opens a field by id and writes one value
 * into it, and a reader seeks a field by id and then reads a value of the same kind.
 */
package parcel.io;

import android.os.Parcelable;

/**
 * 按字段读取和写入对象的流。
 */
public abstract class ParcelStream {
    public abstract boolean seekField(int fieldId);

    public abstract void beginField(int fieldId);

    public abstract void endField();

    /**
     * Gives a stream limited to the current field's contents, so seeks inside it can't pass that
     * field's end.
     */
    public abstract ParcelStream createNested();

    public abstract void writeByteArray(byte[] data);

    public abstract void writeInt(int obj);

    public abstract void writeString(String obj);

    public abstract void writeParcelable(Parcelable obj);

    public abstract int readInt();

    public abstract String readString();

    public abstract byte[] readByteArray();

    public abstract <T extends Parcelable> T readParcelable();
}
