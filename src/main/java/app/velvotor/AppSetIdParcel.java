/*
 * Parcelable that carries two id strings across a Binder in SafeParcelable's tagged-field format;
 * the strings are written here and read back by AppSetIdParcelCreator through CREATOR.
 */
package app.velvotor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class AppSetIdParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppSetIdParcel> CREATOR = new AppSetIdParcelCreator();

    public final String primaryId;

    public final String secondaryId;

    public AppSetIdParcel(String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
    }

    /**
     * Writes primaryId as field 1 and secondaryId as field 2. AppSetIdParcelCreator matches fields
     * by these numbers, so renumbering one side alone breaks reading.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a size slot and finishObjectHeader fills it in afterwards,
        // which tells the reader where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null id is left out rather than written, and the reader then
        // keeps it null.
        SafeParcelWriter.writeString(parcel, 1, this.primaryId, false);
        SafeParcelWriter.writeString(parcel, 2, this.secondaryId, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
