/*
 * Turns nested maps, lists and arrays into org.json values and serializes them as text, as bytes,
 * or to a file, stream or writer. Every output path passes through writerJsonAsString, which
 * converts with dataToJson and then calls toString.
 */
package ly.img.android.serializer._3.type

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Writer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object IMGLYJsonWriter {
    @Throws(JSONException::class)
    fun dataToJson(data: Any?): Any? {
        return if (data is Map<*, *>) {
            val jsonData = JSONObject()

            // Keys are stringified, so the keys 1 and "1" both become "1" and the later entry
            // wins.
            for ((key, value) in data) jsonData.put("$key", dataToJson(value))
            jsonData
        } else if (data is List<*>) {
            val jsonData = JSONArray()
            for (value in data) jsonData.put(dataToJson(value))
            jsonData
        } else if (data is Array<*>) {
            val jsonData = JSONArray()

            for (value in data) jsonData.put(dataToJson(value))
            jsonData
        } else {
            // Anything else, including null, is returned unchanged.
            data
        }
    }


    @Throws(FileNotFoundException::class)
    fun writerJson(data: Map<String, Any?>, output: File) {
        // use closes the file even if writing fails; the stream and writer overloads leave closing
        // to the caller.
        FileOutputStream(output).use { stream -> writerJson(data, stream) }
    }


    fun writerJson(data: Map<String, Any?>, output: OutputStream) {
        // toByteArray encodes as UTF-8 by default.
        output.write(writerJsonAsString(data).toByteArray())
    }

    @Throws(IOException::class, JSONException::class)
    fun writerJson(data: Map<String, Any?>, output: Writer) {
        output.write(writerJsonAsString(data))
    }

    @Throws(JSONException::class)
    fun writerJsonAsByteArray(data: Map<String, Any?>): ByteArray {
        return writerJsonAsString(data).toByteArray()
    }

    @Throws(JSONException::class)
    fun writerJsonAsString(data: Map<String, Any?>): String {
        return dataToJson(data).toString()
    }
}
