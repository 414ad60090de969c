// Stand-in of the app's backend for tests and the start command: small helpers (ID tokens, PNG
// placeholders, text and phone normalisation, multipart parsing).
package backend

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs and checks the ID tokens of the phone sign-in stand-in: base64url(phone).base64url(HMAC). */
object IdTokens {
    private val key = SecretKeySpec("stand-in-phone-auth-key".toByteArray(), "HmacSHA256")
    private val enc = Base64.getUrlEncoder().withoutPadding()

    private fun mac(phone: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(phone.toByteArray())

    /** An ID token for [phone]. */
    fun sign(phone: String): String = enc.encodeToString(phone.toByteArray()) + "." + enc.encodeToString(mac(phone))

    /** The phone the token was signed for, or null when it is malformed or the signature is wrong. */
    fun verify(idToken: String): String? = runCatching {
        val (p, s) = idToken.split('.').takeIf { it.size == 2 } ?: return null
        val phone = String(Base64.getUrlDecoder().decode(p))
        phone.takeIf { MessageDigest.isEqual(mac(it), Base64.getUrlDecoder().decode(s)) }
    }.getOrNull()
}

/** A minimal PNG encoder for solid-colour placeholder images. */
internal object Png {
    /** A [w] x [h] RGB image filled with [rgb] (0xRRGGBB). */
    fun solid(w: Int, h: Int, rgb: Int): ByteArray {
        val row = ByteArray(1 + w * 3)
        for (x in 0 until w) {
            row[1 + x * 3] = (rgb shr 16).toByte(); row[2 + x * 3] = (rgb shr 8).toByte(); row[3 + x * 3] = rgb.toByte()
        }
        val raw = ByteArrayOutputStream()
        DeflaterOutputStream(raw).use { z -> repeat(h) { z.write(row) } }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk(out, "IDAT", raw.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val td = type.toByteArray() + data
        val crc = CRC32().apply { update(td) }.value.toInt()
        out.write(ByteBuffer.allocate(4).putInt(data.size).array())
        out.write(td)
        out.write(ByteBuffer.allocate(4).putInt(crc).array())
    }
}

/** Lower case without accents, for case/accent-insensitive comparisons. */
internal fun norm(s: String): String =
    Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase().trim()

/** URL slug of a title: "Villa à Kati" → "villa-a-kati". */
internal fun slug(s: String): String = norm(s).replace(Regex("[^a-z0-9]+"), "-").trim('-').take(60)

/** "150000" → "150 000". */
internal fun groupDigits(n: Long): String = n.toString().reversed().chunked(3).joinToString(" ").reversed()

/** E.164 form of a Malian phone: "70 00 00 01", "0022370000001" or "+223 70 00 00 01" → "+22370000001". */
internal fun e164(phone: String): String {
    val d = phone.filter { it.isDigit() || it == '+' }.replace(Regex("^00"), "+")
    return when {
        d.startsWith("+") -> d
        d.length == 8 -> "+223$d"
        d.isEmpty() -> ""
        else -> "+$d"
    }
}

/** Display form: "+22370000001" → "+223 70 00 00 01". */
internal fun displayPhone(e164: String): String =
    if (e164.startsWith("+223") && e164.length == 12) "+223 " + e164.drop(4).chunked(2).joinToString(" ") else e164

/** The content type and bytes of the multipart part called [name], or null. */
internal fun multipartPart(body: ByteArray, contentType: String?, name: String): Pair<String, ByteArray>? {
    val boundary = contentType?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"', ' ')
    if (boundary.isNullOrEmpty()) return null
    // The name may be quoted or a bare token (Ktor sends name=photo).
    val nameRe = Regex("""(^|[;\s])name=("?)${Regex.escape(name)}\2(?![^;\s])""")
    for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
        val head = part.substringBefore("\r\n\r\n", "")
        if (!nameRe.containsMatchIn(head)) continue
        val type = Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1)?.trim() ?: "image/jpeg"
        return type to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
    return null
}
