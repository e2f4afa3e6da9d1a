package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VersionedParcelParcel extends VersionedParcel {
    private int g;
    private final int d;
    private final int c;
    private final String e;
    private final Parcel b;

    private int f;
    private final SparseIntArray a;

    VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    VersionedParcelParcel(Parcel parcel, int cursor, int limit, String indent) {
        a = new SparseIntArray();
        // -1 means no field is open, so a() does nothing until b(int) has run.
        this.f = -1;
        this.g = 0;
        this.b = parcel;
        this.c = cursor;
        this.d = limit;
        this.g = cursor;
        this.e = indent;
    }

    @Override
    protected VersionedParcel b() {
        // A child starts at the current position and ends at g, the end of the field just found,
        // or at d if no field has been scanned yet.
        return new VersionedParcelParcel(this.b, this.b.dataPosition(), (this.g == this.c) ? this.d : this.g,
                this.e + "  ");
    }

    @Override
    public void a(byte[] value) {
        if (value != null) {
            this.b.writeInt(value.length);
            this.b.writeByteArray(value);
        } else {
            // -1 marks null; d() returns null for any negative length.
            this.b.writeInt(-1);
        }
    }

    @Override
    public byte[] d() {
        int length = this.b.readInt();
        if (length < 0) {
            return null;
        }
        byte[] result = new byte[length];
        this.b.readByteArray(result);
        return result;
    }

    @Override
    public void a(Parcelable p) {
        this.b.writeParcelable(p, 0);
    }

    @Override
    public <T extends Parcelable> T f() {
        return this.b.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public void a(String val) {
        this.b.writeString(val);
    }

    @Override
    public String g() {
        return this.b.readString();
    }

    @Override
    public void c(int val) {
        this.b.writeInt(val);
    }

    @Override
    public int e() {
        return this.b.readInt();
    }

    @Override
    public boolean a(int fieldId) {
        int i = d(fieldId);
        if (i == -1) {
            return false;
        }
        this.b.setDataPosition(i);
        return true;
    }

    @Override
    public void b(int fieldId) {
        // Closes the previous field so its size is patched before a new header is written.
        a();
        this.f = fieldId;
        this.a.put(fieldId, this.b.dataPosition());
        c(0);
        c(fieldId);
    }

    // Goes back to the size slot of the current field and fills in its length.
    @Override
    public void a() {
        if (this.f >= 0) {
            int i = this.a.get(this.f);
            int j = this.b.dataPosition();
            this.b.setDataPosition(i);
            this.b.writeInt(j - i);
            this.b.setDataPosition(j);
        }
    }

    // Skips size-prefixed fields until the given id is found; returns its data position or -1.
    private int d(int readFieldId) {
        int result;
        while (true) {
            // g only moves forward, so a field before the cursor is reported as absent (-1).
            if (this.g >= this.d) {
                return -1;
            }
            this.b.setDataPosition(this.g);
            int size = this.b.readInt();
            result = this.b.readInt();
            this.g += size;
            if (result == readFieldId) {
                return this.b.dataPosition();
            }
        }
    }
}
