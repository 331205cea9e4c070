package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

public final class ScopedIdParcel extends ParcelableBase {
    public static final Parcelable.Creator<ScopedIdParcel> CREATOR = new ScopedIdParcelCreator();

    public final String id;

    public final int scope;

    public ScopedIdParcel(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    /**
     * Field 2 is written by hand: a header of (4 << 16) | 2 = 262146, then the 4-byte scope.
     * ScopedIdParcelCreator looks the field up by number 2.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.id, false);
        int scope = this.scope;
        // header of field 2: an int of 4 bytes
        parcel.writeInt(262146);
        parcel.writeInt(scope);
        ParcelWriter.finishObject(parcel, header);
    }
}
