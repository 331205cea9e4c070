/*
 * Parcelable holding a string id and an int scope, written in SafeParcel format.
 * ScopedIdParcelCreator reads the fields back by number, so the numbers used here must match the
 * reader.
 */
package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ScopedIdParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScopedIdParcel> CREATOR = new ScopedIdParcelCreator();

    public final String id;

    public final int scope;

    public ScopedIdParcel(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 carries the id. With the final false, a null id writes no entry at all, and the
        // reader then leaves id null.
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        // header of field 2: an int of 4 bytes
        parcel.writeInt(262146);
        parcel.writeInt(this.scope);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
