/*
 * Turns JSON into ResponseSendImage and back for Moshi. fromJson matches each key against a fixed
 * name table and records which fields appeared in a bit mask. It then builds the object through
 * the class's defaults-aware constructor, which it looks up once and caches. toJson always writes
 * both keys, including null values.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ResponseSendImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResponseSendImage>() {
    /**
     * The order here sets the indices that selectName returns: 0 for success, 1 for message.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success",
            "message")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<ResponseSendImage>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ResponseSendImage").append(')') }

    override fun fromJson(reader: JsonReader): ResponseSendImage {
        var success: Boolean? = null
        var message: String? = null
        // All bits start set, meaning "use the default". Clearing bit i marks constructor
        // parameter i as read from JSON. For example, if only message appears, the mask becomes
        // 0xfffffffd; bit 0 stays set, so success falls back to null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // success
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // message
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The volatile field is read once into a local. If two threads race, each just looks the
        // constructor up and stores the same result.
        val localConstructorRef = constructorRef
        return if (localConstructorRef == null) {
            // The lookup asks for the field types, then an int mask, then the marker type, which
            // is the shape of the constructor that applies defaults for masked-out parameters.
            val constructor = ResponseSendImage::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            constructor.newInstance(success, message, mask0, null)
        } else {
            localConstructorRef.newInstance(success, message, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseSendImage?) {
        if (value == null) {
            // Null is rejected here, so callers that need nulls must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
