/*
 * Turns JSON into ResponseStatusRemote and back for Moshi. fromJson reads four known keys and
 * skips any others. It tracks the keys it saw in a bit mask and passes that mask to a cached
 * defaults-aware constructor, so missing fields keep their declared null defaults. toJson writes
 * all four keys in a fixed order, nulls included. The Methods values are handled by whatever
 * adapter Moshi supplies for that type.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ResponseStatusRemoteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseStatusRemote>() {
    /**
     * Indices 0 to 3 from selectName follow this order and must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("methods", "message", "user",
            "status")

    private val nullableMethodsAdapter: JsonAdapter<Methods?> = moshi.adapter(Methods::class.java,
            emptySet(), "methods")

    /**
     * This one adapter serves message, user and status, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<ResponseStatusRemote>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ResponseStatusRemote").append(')') }

    override fun fromJson(reader: JsonReader): ResponseStatusRemote {
        var methods: Methods? = null
        var message: String? = null
        var user: String? = null
        var status: String? = null
        // Each known key clears its own bit: methods bit 0, message bit 1, user bit 2, status bit
        // 3. For example, a body with only user and status gives -1 and 0xfffffffb and 0xfffffff7
        // = 0xfffffff3. Bits 0 and 1 stay set, so methods and message take their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // methods
                    methods = nullableMethodsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // message
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // user
                    user = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // status
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The volatile field is copied once, so the null check and the use see the same value.
        val localConstructorRef = constructorRef
        return if (localConstructorRef == null) {
            // The parameter types must match the data class's field order, followed by the int
            // mask and the marker. A field added to ResponseStatusRemote means updating this list,
            // the options table and the mask bits.
            val constructor = ResponseStatusRemote::class.java.getDeclaredConstructor(Methods::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(methods, message, user, status, mask0, null)
        } else {
            localConstructorRef.newInstance(methods, message, user, status, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseStatusRemote?) {
        // A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to
        // allow nulls.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("methods")
        nullableMethodsAdapter.toJson(writer, value.methods)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("user")
        nullableStringAdapter.toJson(writer, value.user)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
