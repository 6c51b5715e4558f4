/*
 * Runs every ApiInterface call against TestBackend and checks each answer against what that
 * backend computes. The first test follows one number through verification, profile, channel and
 * region lists, welcome custom, QR login and account deletion. The second test covers the error
 * statuses and the false results the app relies on.
 */
package live.youtv.tv

import live.youtv.tv.apiinterface.ApiInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Every ApiInterface call against the local backend, as the app makes it. */
class ApiInterfaceTest {
    /**
     * Expected URLs are built from the backend's base URL, so the checks hold whatever port it
     * runs on.
     */
    private val base = TestBackend.server.baseUrl
    private val api = ApiInterface.getService()

    @Test fun everyCallAnswersWhatTheServerComputed() {
        // Verification goes in three steps: request an id, read the sent code from TestBackend,
        // then exchange the id and the code for the token used as the bearer.
        val id = api.generateVerificationCode("081200000001").execute().body()!!.id
        val code = TestBackend.whatsAppCode("081200000001")
        val token = api.apiVerificationCode(id, code).execute().body()!!.id
        val bearer = "Bearer $token"

        val user = api.getDataUser("081200000001", bearer).execute().body()!!.user
        assertEquals("081200000001", user.noHp)
        // A freshly verified number has an empty namaLengkap until updateProfile sets one.
        assertEquals("", user.namaLengkap)
        val updated = api.updateProfile(bearer, "081200000001", "Budi", "1990", "Musik", "L", "Jawa Barat", "Bandung")
            .execute().body()!!.user
        assertEquals("Budi", updated.namaLengkap)
        assertEquals("Bandung", updated.kota)

        assertEquals(listOf("Group", "Nasional"), api.getChannelGroupByCategory(3).execute().body()!!.map { it.channelGroupName })
        assertEquals(listOf("CBN"), api.getChannelGroupByCategory(5).execute().body()!!.map { it.channelGroupName })
        val channels = api.getChannelByGroup("YOUTV", 1).execute().body()!!
        assertEquals(listOf(11, 12, 13), channels.map { it.channelID })
        assertEquals("$base/live/ch1.m3u8", channels[0].url)
        assertTrue(api.getProvinsi().execute().body()!!.data.any { it.provinsi == "Jawa Barat" })
        assertEquals(listOf("Bandung", "Bogor", "Bekasi"), api.getKotaByProvinsi("Jawa Barat").execute().body()!!.data.map { it.kota })
        assertEquals("$base/custom/", api.getCustomList().execute().body()!![0].baseURL)

        // Before updateDefaultWelcomePage the welcome custom has an empty baseURL; after it,
        // customId is 1 and the URL points under base.
        assertEquals("", api.getWelcomeMessage(user.userId!!, "Bandung", "landscape").execute().body()!!.custom.baseURL)
        assertTrue(api.updateDefaultWelcomePage(user.userId!!, "1").execute().body()!!.success)
        val welcome = api.getWelcomeMessage(user.userId!!, "Bandung", "landscape").execute().body()!!
        assertEquals(1, welcome.custom.customId)
        assertEquals("$base/custom/", welcome.custom.baseURL)

        // QR login: generate a code, let the backend confirm a scan for the number, then the wait
        // call reports success, the number and an id that works as a bearer.
        val qr = api.loginGenerateCode().execute().body()!!.code!!
        TestBackend.confirmScan(qr, "081200000001")
        val scan = api.loginWaitScan(qr).execute().body()!!
        assertTrue(scan.success)
        assertEquals("081200000001", scan.noHp)
        assertEquals("081200000001", api.getDataUser("081200000001", "Bearer ${scan.id}").execute().body()!!.user.noHp)

        assertTrue(api.deleteAccount(bearer).execute().body()!!.success)
        // Once the account is deleted, the old bearer gets 401.
        assertEquals(401, api.getDataUser("081200000001", bearer).execute().code())
    }

    @Test fun theErrorPathsTheAppReliesOn() {
        val id = api.generateVerificationCode("081200000002").execute().body()!!.id
        // Picks whichever of the two codes differs from the one sent, so the check always uses a
        // wrong code.
        val wrong = if (TestBackend.whatsAppCode("081200000002") == "000000") "111111" else "000000"
        assertFalse(api.apiVerificationCode(id, wrong).execute().isSuccessful)

        val token = TestBackend.signIn("081200000002")
        assertEquals(401, api.getDataUser("081200000002", "Bearer not-a-token").execute().code())
        // A valid token asking for another number's data gets 403, while a malformed token gets
        // 401.
        assertEquals(403, api.getDataUser("081200000003", "Bearer $token").execute().code())
        assertEquals(401, api.updateProfile("Bearer x", "081200000002", "A", "1", "B", "L", "C", "D").execute().code())
        assertEquals(401, api.deleteAccount("Bearer x").execute().code())

        val qr = api.loginGenerateCode().execute().body()!!.code!!
        // A QR code nobody has scanned reports success false.
        assertFalse(api.loginWaitScan(qr).execute().body()!!.success)
    }
}
