package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

public final class VelvoTorParcel extends ParcelableBase {
    public static final Parcelable.Creator<VelvoTorParcel> CREATOR = new VelvoTorParcelCreator();

    public final String primaryId;

    public final String secondaryId;

    public VelvoTorParcel(String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    /**
     * Writes primaryId as field 1 and secondaryId as field 2. VelvoTorParcelCreator matches fields
     * by these numbers, so renumbering one side alone breaks reading.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.primaryId, false);
        ParcelWriter.writeString(parcel, 2, this.secondaryId, false);
        ParcelWriter.finishObject(parcel, header);
    }
}
