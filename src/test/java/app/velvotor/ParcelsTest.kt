/*
 * Round-trips parcelable types through an Android Parcel. ScopedIdParcel, AppSetIdParcel and
 * GoogleSignInAccount are written, the parcel is rewound, and each is read back through its
 * creator. withUnknownField builds SafeParcel payloads by hand, with an extra field 99 first and
 * the real fields in any order. Reading these payloads shows that the readers skip ids they don't
 * know and match fields by id, not by position.
 */
package app.velvotor

import android.net.Uri
import android.os.Parcel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.GoogleSignInAccountCreator

@RunWith(RobolectricTestRunner::class)
class ParcelsTest {
    private fun <T> readBack(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Reading starts at the current data position, so without the rewind the reader would
        // start after the written data.
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    /** A SafeParcel object with an unknown long field 99 before the [fields]. */
    private fun withUnknownField(fields: (Parcel) -> Unit): (Parcel) -> Unit = { p ->
        val header = SafeParcelWriter.beginObjectHeader(p)
        SafeParcelWriter.writeLong(p, 99, 5L)
        fields(p)
        SafeParcelWriter.finishObjectHeader(p, header)
    }

    @Test
    fun scopedIdAndAppSetIdParcelsRoundTrip() {
        val scoped = readBack({ ScopedIdParcel("app-set-id", 2).writeToParcel(it, 0) }, ScopedIdParcel.CREATOR::createFromParcel)
        assertEquals("app-set-id", scoped.id)
        assertEquals(2, scoped.scope)
        val own = readBack({ AppSetIdParcel("p", null).writeToParcel(it, 0) }, AppSetIdParcel.CREATOR::createFromParcel)
        assertEquals("p", own.primaryId)
        assertNull(own.secondaryId)
        // Field 2 is written before field 1, and both come after the unknown field. Even so, the
        // primary id gets field 1 and the secondary id gets field 2.
        val made = readBack(withUnknownField {
            SafeParcelWriter.writeString(it, 2, "second", false)
            SafeParcelWriter.writeString(it, 1, "first", false)
        }, AppSetIdParcel.CREATOR::createFromParcel)
        assertEquals("first" to "second", made.primaryId to made.secondaryId)
    }

    @Test
    fun signInAccountIsReadFieldByField() {
        val account = GoogleSignInAccount.zaa("id", "tok", "a@b.c", "Ann Bee", "Ann", "Bee",
            Uri.parse("https://example.com/a.png"), 3600L, "obf", setOf(Scope("email"), Scope("profile")))
        val read = readBack({ account.writeToParcel(it, 0) }) { GoogleSignInAccountCreator().createFromParcel(it) as GoogleSignInAccount }
        // zac() is the account's JSON form: every field but the version.
        assertEquals(account.zac(), read.zac())
        assertEquals(account, read)
        // Only the email, field 4, is written here.
        val partial = readBack(withUnknownField { SafeParcelWriter.writeString(it, 4, "c@d.e", false) }) {
            GoogleSignInAccountCreator().createFromParcel(it) as GoogleSignInAccount
        }
        assertEquals("c@d.e", partial.email)
        // Fields that were never written, such as the id, come back null instead of failing the
        // read.
        assertNull(partial.id)
    }
}
