/*
 * Checks GoogleConversion against a local HTTP server: post sends the URL as a POST and hands the
 * answer to its callback only when the body is JSON with an attributed field. generateQueryStr
 * builds a query with URL-encoded values.
 */
package com.ixtatro

import com.ixtatro.data.GoogleConversion
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class GoogleConversionTest {
    @Test
    fun postHandsOnAnAnswerOnlyWhenItSaysWhetherItIsAttributed() {
        val answers = ArrayDeque(listOf("{\"attributed\":true}", "{\"attributed\":false}", "<html>busy</html>"))
        val methods = mutableListOf<String>()
        // Port 0 lets the system pick a free port; each request gets the next body in the queue.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            methods.add(exchange.requestMethod)
            val body = answers.removeFirst().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val answered = mutableListOf<Pair<Boolean, String>>()
        try {
            val url = "http://127.0.0.1:${server.address.port}/pagead/conversion/app/1.0?app_event_type=first_open"
            runBlocking { repeat(3) { GoogleConversion().post(url) { attributed, response -> answered.add(attributed to response) } } }
        } finally {
            server.stop(0)
        }

        assertEquals(listOf("POST", "POST", "POST"), methods)
        // The third answer is HTML, so parsing fails: post logs the JSONException and the callback
        // is not called.
        assertEquals(listOf(true to "{\"attributed\":true}", false to "{\"attributed\":false}"), answered)
        assertTrue(logs("GoogleConversion").any { it.startsWith("post Occur Exceptionorg.json.JSONException") })
    }

    @Test
    fun queryLeavesOutAnEmptyEventNameAndData() {
        val conversion = GoogleConversion()
        val query = conversion.generateQueryStr("custom", "", "")
        // Empty name and data leave app_event_name and app_event_data out; dev_token, link_id and
        // rdid print as null here, and timestamp comes last.
        assertTrue(query.startsWith("dev_token=null&link_id=null&app_event_type=custom&rdid=null&id_type=advertisingid&lat=0&"))
        assertTrue(query.substringAfterLast("&").startsWith("timestamp="))
        val data = "{\"name\": \"a&b=c\"}"
        // The data holds & and =, so splitting on & works only because each value is URL-encoded;
        // decoding gives the data back unchanged.
        val fields = conversion.generateQueryStr("custom", "level_achieved", data).split("&")
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        assertEquals(listOf("level_achieved", data), listOf(fields["app_event_name"], fields["app_event_data"]))
        assertEquals("1.0", conversion.getAppVersion(RuntimeEnvironment.getApplication()))
    }
}
