/*
 * Rebuilds ScopedIdParcel from a SafeParcel stream. It validates the object header, then reads
 * field headers up to the end position, taking field 1 as the id and field 2 as the scope.
 */
package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopedIdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        int scope = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header, which hold the field number. Other
            // field numbers are skipped; a field that is absent leaves id null or scope 0.
            char fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    scope = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                id = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopedIdParcel(id, scope);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopedIdParcel[size];
    }
}
