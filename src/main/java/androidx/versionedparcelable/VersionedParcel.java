package androidx.versionedparcelable;

import android.os.Parcelable;
import android.support.annotation.RestrictTo;

/**
 * Reads and writes fields by id; VersionedParcelParcel keeps them in a Parcel.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class VersionedParcel {

    protected abstract VersionedParcel b();

    public abstract void a(byte[] value);

    public abstract byte[] d();

    public abstract void a(Parcelable p);

    public abstract <T extends Parcelable> T f();

    public abstract void a(String val);

    public abstract String g();

    public abstract void c(int val);

    public abstract int e();

    public abstract boolean a(int fieldId);

    public abstract void b(int fieldId);

    public abstract void a();
}
