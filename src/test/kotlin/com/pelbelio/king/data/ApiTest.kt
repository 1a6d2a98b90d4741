package com.pelbelio.king.data

import com.google.gson.JsonObject
import com.pelbelio.king.data.api.ApiRepository
import com.zenletor.core.network.ErrorResponse
import com.zenletor.core.network.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** ApiRepository through KDApp's NetworkHelper, against the API server stand-in on a free port. */
class ApiTest : AppTest() {

    private fun loginBody(password: String) = JsonObject().apply {
        addProperty("area_code", "86")
        addProperty("mobile", "13800000000")
        addProperty("password", password)
    }

    @Test
    fun pagesLoginWithItsTokenAndTheErrorEnvelope() = runBlocking {
        val page1 = ApiRepository.getNewestMetrics(mapOf("ordering" to "-created_at", "page" to 1, "page_size" to 5)).get()
        val page2 = ApiRepository.getNewestMetrics(mapOf("ordering" to "-created_at", "page" to 2, "page_size" to 5)).get()
        assertEquals(8, page1.count)
        assertEquals(listOf(8, 7, 6, 5, 4), page1.list.map { it.id })
        assertEquals(listOf(3, 2, 1), page2.list.map { it.id })
        assertNull(page2.next)

        val error = try { ApiRepository.getUserInfo().get(); null } catch (e: ErrorResponse) { e }
        assertTrue(error!!.message!!.contains("credentials"))
        login()
        assertEquals("demo", ApiRepository.getUserInfo().get().username)

        val wrong = ApiRepository.login(loginBody("nope12"))
        assertEquals(false, wrong.isSuccessful)
        assertEquals("Wrong mobile or password.", try { wrong.get(); null } catch (e: ErrorResponse) { e.message })
    }
}
