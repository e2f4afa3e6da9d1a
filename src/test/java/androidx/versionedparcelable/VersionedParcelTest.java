/*
 * Writes four numbered fields into one Parcel, each as setOutputField then a value, ends with
 * closeField, rewinds, and reads each back with readField before its value. An int, a string, a
 * byte array and a null byte array must survive, and readField must return false for an id never
 * written.
 */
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
        out.setOutputField(1);
        out.writeInt(42);
        out.setOutputField(2);
        out.writeString("name");
        out.setOutputField(3);
        out.writeByteArray(new byte[] {1, 2, 3});
        out.setOutputField(4);
        out.writeByteArray(null);
        out.closeField();

        // Without rewinding, the reader would start after the written data and find no fields.
        parcel.setDataPosition(0);
        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertTrue(in.readField(1));
        assertEquals(42, in.readInt());
        assertTrue(in.readField(2));
        assertEquals("name", in.readString());
        assertTrue(in.readField(3));
        assertArrayEquals(new byte[] {1, 2, 3}, in.readByteArray());
        assertTrue(in.readField(4));
        assertNull(in.readByteArray());
        assertFalse(in.readField(9));
        parcel.recycle();
    }
}
