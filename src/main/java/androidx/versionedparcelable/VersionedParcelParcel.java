/*
 * Stores id-tagged fields in an Android Parcel. Each field starts with a two-int header, its total
 * byte length and its id, followed by its values. On write, setOutputField records where the
 * header starts and writes a placeholder length; the next setOutputField or closeField seeks back
 * and fills in the real length. On read, readField scans headers forward from nextRead, skipping
 * each field by its length until the id matches, and leaves the parcel at that field's values. The
 * value methods pass straight through to the Parcel, so values must be read in the order they were
 * written.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VersionedParcelParcel extends VersionedParcel {
    /**
     * Position of the next header not yet scanned; starts at offset and only grows.
     */
    private int nextRead;
    /**
     * Scanning stops here; the one-argument constructor sets it to the parcel's data size.
     */
    private final int end;
    private final int offset;
    private final String prefix;
    private final Parcel parcel;

    private int currentField;
    /**
     * Maps each written field id to the position of its length slot, which closeField later
     * overwrites.
     */
    private final SparseIntArray positions;

    VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    VersionedParcelParcel(Parcel parcel, int cursor, int limit, String indent) {
        this.positions = new SparseIntArray();
        // -1 means no field is open, so closeField() does nothing until setOutputField has run.
        this.currentField = -1;
        this.parcel = parcel;
        this.offset = cursor;
        this.end = limit;
        this.nextRead = cursor;
        this.prefix = indent;
    }

    @Override
    protected VersionedParcel createSubParcel() {
        // A child starts at the current position and ends at nextRead, the end of the field just
        // found, or at end if no field has been scanned yet.
        return new VersionedParcelParcel(this.parcel, this.parcel.dataPosition(),
                (this.nextRead == this.offset) ? this.end : this.nextRead, this.prefix + "  ");
    }

    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            this.parcel.writeInt(value.length);
            this.parcel.writeByteArray(value);
        } else {
            // -1 marks null; readByteArray() returns null for any negative length.
            this.parcel.writeInt(-1);
        }
    }

    @Override
    public byte[] readByteArray() {
        int length = this.parcel.readInt();
        if (length < 0) {
            return null;
        }
        // A length of 0 gives an empty array, which stays distinct from the null that -1 encodes.
        byte[] result = new byte[length];
        this.parcel.readByteArray(result);
        return result;
    }

    @Override
    public void writeParcelable(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Class lookup uses this class's loader, so the written Parcelable's class must be
        // loadable by it.
        return this.parcel.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public void writeString(String val) {
        this.parcel.writeString(val);
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void writeInt(int val) {
        this.parcel.writeInt(val);
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public boolean readField(int fieldId) {
        int i = readUntilField(fieldId);
        if (i == -1) {
            return false;
        }
        // Moves to the matched field's first value, so the next read calls consume that field.
        this.parcel.setDataPosition(i);
        return true;
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field so its size is patched before a new header is written.
        closeField();
        this.currentField = fieldId;
        // Example: if the parcel is at 100, then 100 is recorded, the placeholder and the id fill
        // 100 to 107, and the values start at 108.
        this.positions.put(fieldId, this.parcel.dataPosition());
        writeInt(0);
        writeInt(fieldId);
    }

    // Goes back to the size slot of the current field and fills in its length.
    @Override
    public void closeField() {
        if (this.currentField >= 0) {
            int i = this.positions.get(this.currentField);
            int j = this.parcel.dataPosition();
            this.parcel.setDataPosition(i);
            // The length includes the 8-byte header. One int written after the example header ends
            // at 112, so 112 - 100 = 12 is stored at 100.
            this.parcel.writeInt(j - i);
            this.parcel.setDataPosition(j);
        }
    }

    // Skips size-prefixed fields until the given id is found; returns its data position or -1.
    private int readUntilField(int readFieldId) {
        int result;
        while (true) {
            // nextRead only moves forward, so a field before the cursor is reported as absent (-1).
            if (this.nextRead >= this.end) {
                return -1;
            }
            // With the example, reading at 100 gives size 12 and the id, nextRead becomes 112 (the
            // next header), and a match returns 108.
            this.parcel.setDataPosition(this.nextRead);
            int size = this.parcel.readInt();
            result = this.parcel.readInt();
            this.nextRead += size;
            if (result == readFieldId) {
                return this.parcel.dataPosition();
            }
        }
    }
}
