package androidx.versionedparcelable;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    @Test
    public void fieldsWrittenByIdAreReadBackByIdAndUnknownIdsAreAbsent() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel);
        out.b(1);
        out.c(42);
        out.b(2);
        out.a("name");
        out.b(3);
        out.a(new byte[] {1, 2, 3});
        out.b(4);
        out.a((byte[]) null);
        out.a();

        parcel.setDataPosition(0);
        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertTrue(in.a(1));
        assertEquals(42, in.e());
        assertTrue(in.a(2));
        assertEquals("name", in.g());
        assertTrue(in.a(3));
        assertArrayEquals(new byte[] {1, 2, 3}, in.d());
        assertTrue(in.a(4));
        assertNull(in.d());
        assertFalse(in.a(9));
        parcel.recycle();
    }
}
