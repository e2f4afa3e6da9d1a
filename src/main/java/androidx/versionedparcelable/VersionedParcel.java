/*
 * Abstract serializer that tags values with field ids. Writers call setOutputField(id) before each
 * field's values and closeField after the last field. Readers call readField(id) to jump to a
 * field's values, then read them in the order they were written. createSubParcel gives a reader or
 * writer for nested content.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;
import android.support.annotation.RestrictTo;

/**
 * Reads and writes fields by id; VersionedParcelParcel keeps them in a Parcel.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class VersionedParcel {

    protected abstract VersionedParcel createSubParcel();

    public abstract void writeByteArray(byte[] value);

    public abstract byte[] readByteArray();

    public abstract void writeParcelable(Parcelable p);

    public abstract <T extends Parcelable> T readParcelable();

    public abstract void writeString(String val);

    public abstract String readString();

    public abstract void writeInt(int val);

    public abstract int readInt();

    public abstract boolean readField(int fieldId);

    public abstract void setOutputField(int fieldId);

    public abstract void closeField();
}
