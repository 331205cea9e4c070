/*
 * Reads an AppSetIdParcel back from a SafeParcelable parcel by field number, coping with unknown
 * and missing fields.
 */
package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Checks the object header and returns the position where this object's data ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String primaryId = null;
        String secondaryId = null;
        // Reads fields until the object's end. The char cast keeps the header's low 16 bits as the
        // field number, so 262146 gives 2. Any other number goes to SafeParcelReader.skipUnknownField. A missing
        // string stays null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            // If a field number appears twice, the later value overwrites the earlier one.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    secondaryId = SafeParcelReader.createString(parcel, header);
                }
            } else {
                primaryId = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at that end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdParcel(primaryId, secondaryId);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array of the given length with all elements null, as Parcel's array reading needs.
        return new AppSetIdParcel[size];
    }
}
