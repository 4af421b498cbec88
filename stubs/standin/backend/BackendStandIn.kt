// Stand-in for the app's backend, a server that commands cameras and door locks and can't be had
// here. It answers the REST calls that the app makes from the seed beside it (seed.json), computing
// each answer from the request and from what was sent before: sign-in issues tokens, every other
// call checks its token, and what a PUT or POST sends is kept and given back. Stream URLs point at
// this server (rtsp, wss and HLS kinds, with signatures), and it serves each of them as generated
// silent MPEG audio (no media file); previews are small placeholder images.
// Start it with start(); baseUrl is what the app's talvelia.baseUrl setting takes.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn(seedJson: String = BackendStandIn::class.java.getResource("seed.json")!!.readText()) : Dispatcher() {

    private val seed = JsonParser.parseString(seedJson).asJsonObject
    private val gson = Gson()
    private val server = MockWebServer().also { it.dispatcher = this }
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val downloadFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)

    /** Active tokens and the login that each belongs to; ended tokens are removed. */
    val tokens = ConcurrentHashMap<String, String>()
    /** Tokens that the backend answers with code 6 (expired) until they are refreshed. */
    val expiredTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val accounts = seed.getAsJsonArray("accounts").map { it.asJsonObject }
    private val cameras = seed.getAsJsonArray("cameras").associate { it.asJsonObject["id"].asInt to it.asJsonObject }
    private val notify = ConcurrentHashMap<Int, JsonObject>()
    val schedules = ConcurrentHashMap<Int, JsonObject>()
    val silenced = ConcurrentHashMap<Int, String>()
    val intercomCalls = ConcurrentHashMap<Int, String>()
    private val downloads = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val signatures = ConcurrentHashMap<Int, String>()
    /** The push token (id_device) each login sent last. */
    val deviceIds = ConcurrentHashMap<String, String>()
    /** How long the cameras' stream signatures hold, in seconds. */
    var signatureValidSecs: Int = seed["signature_valid_secs"].asInt
    /** Door openings that were answered "ok", as "camera/uuid". */
    val openedDoors: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** Whether the video server answers; when off, every stream link answers 404. */
    var videoServerUp = true
    /** Push delivery reports received, by task id. */
    val deliveredTasks: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = server.url("/mobile/vc2/").toString()
    /** The report URL with its task id placeholder as PushService writes it (not percent-encoded). */
    val pushReportUrl: String get() = server.url("/task/").toString() + "{taskId}/delivered"

    fun start(): BackendStandIn = apply { server.start(java.net.InetAddress.getLoopbackAddress(), 0) }

    override fun shutdown() = server.shutdown()

    /** Issues a token as sign-in does (for a run that starts signed in). */
    fun signIn(login: String): String = newToken(account(login)!!)

    override fun dispatch(request: RecordedRequest): MockResponse = try {
        route(request)
    } catch (e: Exception) {
        error(500, 500, e.toString())
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.substringAfter("/mobile/vc2/", url.encodedPath.trimStart('/'))
        val method = request.method
        if (path.startsWith("preview/")) return image()
        if (path.startsWith("task/") && path.endsWith("/delivered")) {
            deliveredTasks.add(path.split("/")[1])
            return json(JsonObject())
        }
        if (path.startsWith("live/") || path.startsWith("hls/")) return stream(path)
        if (method == "POST" && path == "auth/login/operator") return login(body(request))

        val token = request.getHeader("token") ?: return error(401, 2, "Token required")
        if (method == "PUT" && path == "auth/refresh/token") {
            val login = tokens.remove(token) ?: return error(401, 2, "Invalid token")
            expiredTokens.remove(token)
            return json(JsonObject().apply { addProperty("new_token", newToken(account(login)!!)) })
        }
        if (token in expiredTokens) return error(401, 6, "Token expired")
        val login = tokens[token] ?: return error(401, 2, "Invalid token")
        val account = account(login)!!
        val own = account.getAsJsonArray("cameras").map { it.asInt }
        val segments = path.split("/")
        return when {
            method == "PUT" && path == "auth/token/activate" -> json(JsonObject())
            method == "PUT" && path == "auth/refresh/id_device" -> {
                deviceIds[login] = request.getHeader("id_device") ?: ""
                status()
            }
            method == "DELETE" && path == "auth/logout" -> {
                tokens.remove(token)
                json(JsonObject().apply { addProperty("clear", true) })
            }
            method == "GET" && path == "account" -> json(user(account, token))
            method == "GET" && path == "sip/credentials" -> json(sip(account))
            method == "GET" && path == "cameras" -> json(JsonArray().apply { own.forEach { add(camera(it)) } })
            method == "GET" && path == "cameras/refreshsignature" -> {
                val id = own.firstOrNull { url.queryParameter("stream_name") in listOf("cam$it", "cam${it}_sub") }
                    ?: return error(404, 404, "Stream not found")
                signatures[id] = UUID.randomUUID().toString().take(12)
                json(JsonObject().apply { addProperty("signature", signature(id)) })
            }
            method == "GET" && path == "downloads" -> json(JsonArray().apply { downloads(account).forEach { add(it) } })
            method == "POST" && segments.size == 3 && path.startsWith("download/stream/") -> order(account, own, segments[2].toInt(), body(request))
            method == "GET" && path == "banners" -> json(JsonArray().apply {
                account.getAsJsonArray("banners").forEach { b ->
                    add(b.asJsonObject.deepCopy().apply { addProperty("url", server.url(get("url").asString).toString()) })
                }
            })
            method == "GET" && path == "feedback/support-contacts" -> json(seed["support_contacts"])
            method == "GET" && path == "events/intercoms" -> events(account, request)
            segments[0] == "cameras" && segments.size >= 2 -> {
                val id = segments[1].toIntOrNull()?.takeIf { it in own } ?: return error(404, 404, "Camera not found")
                when {
                    segments.size == 2 && method == "GET" -> json(camera(id))
                    path.endsWith("/timelines/archive") -> json(JsonObject().apply { add("timelines", archive(id)) })
                    path.endsWith("/timelines/motion") -> json(JsonObject().apply {
                        add("motions", motions(request.getHeader("from")?.toLongOrNull(), request.getHeader("to")?.toLongOrNull()))
                    })
                    method == "POST" && segments.size == 5 && segments[2] == "intercoms" && segments[4] == "open" -> {
                        if (cameras[id]!!["intercom_uuid"]?.asString != segments[3]) return error(400, 404, "Intercom not found")
                        openedDoors.add("$id/${segments[3]}")
                        status()
                    }
                    else -> error(404, 404, "Not found")
                }
            }
            segments[0] == "notifications" && segments.size == 3 -> {
                val id = segments[1].toIntOrNull()?.takeIf { it in own } ?: return error(404, 404, "Camera not found")
                val body = if (method == "PUT") body(request) else null
                when (segments[2]) {
                    // The user's own intercom-calls choice shows in the camera's settings.
                    "settings" -> json(body?.also { notify[id] = it } ?: (notify[id] ?: seed["notify"]).deepCopy().asJsonObject.apply {
                        intercomCalls[id]?.let { addProperty("notify_about_intercom_calls", it.toInt()) }
                    })
                    "schedule" -> if (body != null) {
                        schedules[id] = body
                        status()
                    } else json(schedules[id] ?: defaultSchedule())
                    "silenced" -> if (body != null) {
                        silenced[id] = body["enabled"].asString
                        status()
                    } else json(JsonObject().apply { addProperty("enabled", silenced[id] ?: "0") })
                    "intercom-calls" -> if (body != null) {
                        intercomCalls[id] = body["notify_about_intercom_calls"].asString
                        status()
                    } else json(JsonObject().apply { addProperty("notify_about_intercom_calls", intercomCalls[id] ?: "1") })
                    else -> error(404, 404, "Not found")
                }
            }
            else -> error(404, 404, "Not found")
        }
    }

    private fun account(login: String) = accounts.firstOrNull { it["login"].asString == login }

    private fun newToken(account: JsonObject): String = UUID.randomUUID().toString().also {
        tokens[it] = account["login"].asString
    }

    private fun login(body: JsonObject): MockResponse {
        val account = account(body["login"]?.asString ?: "")
        if (account == null || account["password"].asString != body["password"]?.asString) {
            return error(400, 1001, "Неверный логин или пароль")
        }
        body["id_device"]?.takeIf { !it.isJsonNull }?.let { deviceIds[account["login"].asString] = it.asString }
        return json(user(account, newToken(account)))
    }

    private fun user(account: JsonObject, token: String) = JsonObject().apply {
        addProperty("login", account["login"].asString)
        addProperty("client_name", account["client_name"].asString)
        addProperty("register_dt", account["register_dt"].asString)
        addProperty("token", token)
        add("ADDRESS", JsonArray())
        addProperty("id_operator", account["id_operator"].asInt)
        addProperty("id_account", account["id_account"].asInt)
        addProperty("IS_PAYED", account["is_payed"].asInt)
    }

    private fun sip(account: JsonObject) = account.getAsJsonObject("sip").deepCopy().apply {
        val server = seed.getAsJsonObject("sip_server")
        addProperty("ip", server["ip"].asString)
        addProperty("port", server["port"].asInt)
    }

    private fun signature(id: Int) = signatures.getOrPut(id) { "sig$id" }

    private fun camera(id: Int): JsonObject {
        val c = cameras[id]!!
        val host = server.hostName
        val port = server.port
        val name = "cam$id"
        val live = { stream: String ->
            when (c["stream"].asString) {
                "rtsp" -> "rtsp://$host:$port/live/$stream"
                "sldp" -> "wss://$host:$port/live/$stream"
                else -> server.url("/live/$stream/index.m3u8").toString()
            }
        }
        return JsonObject().apply {
            addProperty("id_camera", id.toString())
            addProperty("short_name", c["short_name"].asString)
            addProperty("address", c["address"].asString)
            addProperty("is_master", c["is_master"].asInt)
            addProperty("is_access_archive", 1)
            addProperty("archive_depth", c["archive_depth"].asInt)
            addProperty("signature", signature(id))
            addProperty("sub_signature", signature(id))
            addProperty("valid_secs_signature", signatureValidSecs)
            addProperty("stream_live_rtsp_hd", live(name))
            addProperty("stream_live_rtsp_sd", live("${name}_sub"))
            addProperty("stream_live_rtsp_hd_id", id)
            addProperty("stream_live_rtsp_sd_id", id)
            addProperty("stream_arc_hls_hd", server.url("/hls/$name/playlist.m3u8").toString())
            addProperty("stream_arc_hls_hd_id", id)
            addProperty("path_preview", server.url("/preview/$name.png").toString())
            addProperty("status", 1)
            addProperty("timezone", 7)
            addProperty("main_stream_name", name)
            addProperty("sub_stream_name", "${name}_sub")
            c["intercom_uuid"]?.let { addProperty("intercom_uuid", it.asString) }
        }
    }

    /** Archive segments of the last hours, with a gap between them. */
    private fun archive(id: Int) = JsonArray().apply {
        val a = seed.getAsJsonObject("archive")
        val now = System.currentTimeMillis() / 1000
        val segment = a["segment_minutes"].asLong * 60
        var start = now - a["hours"].asLong * 3600
        while (start < now) {
            val duration = minOf(segment, now - start)
            add(JsonObject().apply {
                addProperty("start", start)
                addProperty("duration", duration)
                addProperty("stream", server.url("/hls/cam$id/playlist.m3u8").toString())
            })
            start += segment + a["gap_minutes"].asLong * 60
        }
    }

    /** Motion marks at a fixed step within the asked window (epoch seconds). */
    private fun motions(from: Long?, to: Long?) = JsonArray().apply {
        val m = seed.getAsJsonObject("motion")
        val end = to ?: (System.currentTimeMillis() / 1000)
        val step = m["every_minutes"].asLong * 60
        var t = ((from ?: (end - 3600)) / step + 1) * step
        while (t < end) {
            add(JsonObject().apply {
                addProperty("start", t)
                addProperty("duration", m["seconds"].asLong)
            })
            t += step
        }
    }

    private fun defaultSchedule() = JsonObject().apply {
        add("data", JsonArray().apply {
            listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").forEach { day ->
                add(JsonObject().apply {
                    addProperty("weekday", day)
                    add("intervals", JsonArray().apply { add(seed["schedule_interval"].deepCopy()) })
                    addProperty("disabled", 0)
                })
            }
        })
    }

    private fun downloads(account: JsonObject): MutableList<JsonObject> = downloads.getOrPut(account["login"].asString) {
        account.getAsJsonArray("downloads").mapIndexed { i, d ->
            val o = d.asJsonObject
            record(i + 1, o["camera"].asInt, Date(System.currentTimeMillis() - o["hours_ago"].asLong * 3600_000),
                o["duration"].asInt, o["filesize"].asLong, o["status"].asInt)
        }.toMutableList()
    }

    private fun record(id: Int, camera: Int, start: Date, duration: Int, size: Long, status: Int) = JsonObject().apply {
        addProperty("id_download", id)
        addProperty("id_camera", camera)
        addProperty("camera_name", cameras[camera]!!["short_name"].asString)
        addProperty("url", server.url("/records/$id.mp4").toString())
        addProperty("dt_start_mobile", dateFormat.format(start))
        addProperty("duration_mobile", duration)
        addProperty("filesize", size)
        addProperty("status", status)
        addProperty("preview_path", server.url("/preview/record$id.png").toString())
    }

    /** Orders a recording of the camera whose archive stream id is given. */
    private fun order(account: JsonObject, own: List<Int>, streamId: Int, body: JsonObject): MockResponse {
        if (streamId !in own) return error(404, 404, "Stream not found")
        val start = downloadFormat.parse(body["dt_start"].asString)!!
        val end = downloadFormat.parse(body["dt_end"].asString)!!
        if (!end.after(start)) return error(400, 400, "Неверный период")
        val list = downloads(account)
        val record = record(list.size + 1, streamId, start, ((end.time - start.time) / 1000).toInt(), 0, 0)
        list.add(record)
        return json(record)
    }

    /** Intercom events, newest first, paged by the page and count headers, filtered by id_camera. */
    private fun events(account: JsonObject, request: RecordedRequest): MockResponse {
        val e = account.getAsJsonObject("events")
        val ids = e.getAsJsonArray("cameras").map { it.asInt }
        val filter = request.getHeader("id_camera")?.toIntOrNull()
        val now = System.currentTimeMillis()
        val all = (0 until e["count"].asInt).map { i ->
            val camera = ids[i % ids.size]
            val time = Date(now - (i + 1) * e["every_minutes"].asLong * 60_000)
            JsonObject().apply {
                addProperty("id_event", 5000 + i)
                val open = i % 3 != 2
                addProperty("id_event_type", if (open) 6 else 7)
                addProperty("event_type", if (open) "Дверь открыта" else "Пропущенный вызов")
                addProperty("id_account", account["id_account"].asInt)
                addProperty("id_camera", camera)
                addProperty("start_date", dateFormat.format(time))
                addProperty("duration", 30)
                addProperty("preview_path", server.url("/preview/event$i.png").toString())
                addProperty("created_at", dateFormat.format(time))
                addProperty("short_name", cameras[camera]!!["short_name"].asString)
                addProperty("address", cameras[camera]!!["address"].asString)
            }
        }.filter { filter == null || it["id_camera"].asInt == filter }
        val count = request.getHeader("count")?.toIntOrNull() ?: 30
        val page = request.getHeader("page")?.toIntOrNull() ?: 1
        return json(JsonObject().apply {
            addProperty("count", count)
            addProperty("page", page)
            addProperty("total", all.size)
            add("data", JsonArray().apply { all.drop((page - 1) * count).take(count).forEach { add(it) } })
        })
    }

    private fun body(request: RecordedRequest): JsonObject =
        JsonParser.parseString(request.body.readUtf8().ifBlank { "{}" }).asJsonObject

    private fun status() = json(JsonObject().apply { addProperty("status", "ok") })

    private fun json(body: JsonElement) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(body))

    private fun error(http: Int, code: Int, message: String) = MockResponse()
        .setResponseCode(http)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(JsonObject().apply {
            addProperty("code", code)
            addProperty("error", message)
        }))

    /**
     * A stream as silent MPEG-1 Layer III audio: a live stream runs an hour, an archive range
     * (playlist_dvr_range-<start s>-<length s>) the length that its link names.
     */
    private fun stream(path: String): MockResponse {
        if (!videoServerUp) return MockResponse().setResponseCode(404)
        val seconds = Regex("playlist_dvr_range-\\d+-(\\d+)").find(path)?.groupValues?.get(1)?.toLong() ?: 3600
        val bytes = seconds * 1000 / FRAME_MS * FRAME.size
        val body = Buffer()
        synchronized(SILENCE) {
            while (SILENCE.size < bytes) SILENCE.write(FRAME)
            SILENCE.copyTo(body, 0, bytes)
        }
        return MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(body)
    }

    /** A small grey placeholder picture. */
    private fun image() = MockResponse()
        .setHeader("Content-Type", "image/png")
        .setBody(Buffer().write(PLACEHOLDER_PNG))

    private companion object {
        /** One frame of silence: 32 kHz, 32 kbit/s, mono (header FF FB 18 C0), 1152 samples = 36 ms. */
        val FRAME = ByteArray(144).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x18; this[3] = 0xC0.toByte() }
        const val FRAME_MS = 36
        /** Frames made so far, shared by the streams' bodies. */
        val SILENCE = Buffer()
        val PLACEHOLDER_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYhwMwDC0JAE16doHOStijAAAAAElFTkSuQmCC"
        )
    }
}
