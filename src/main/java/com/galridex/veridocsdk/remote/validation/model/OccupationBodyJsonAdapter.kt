/*
 * Converts OccupationBody to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key to its index in options, skips unknown keys, throws on null for the non-null
 * strings, and clears a bit in mask0 for each defaulted field it reads. It then builds the object
 * through Kotlin's synthetic default-arguments constructor, found by reflection and cached, so a
 * missing method or curp takes its declared default. toJson writes all five keys in a fixed order.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OccupationBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OccupationBody>() {
    /**
     * The key order here sets the indices selectName returns, from 0 for user to 4 for occupation,
     * and the when branches below depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user", "token", "method",
            "curp", "occupation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "username")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "curp")

    @Volatile
    private var constructorRef: Constructor<OccupationBody>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OccupationBody").append(')')
    }

    override fun fromJson(reader: JsonReader): OccupationBody {
        var username: String? = null
        var token: String? = null
        var method: String? = null
        var curp: String? = null
        var occupation: String? = null
        // A set bit tells the constructor to use the default for that parameter, and starting at
        // -1 requests every default until a field is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> username = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("username", "user", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("token", "token", reader)
                2 -> {
                    method = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("method", "method", reader)
                    // Clears bit 2, which is method's parameter index. For example, JSON with
                    // method but no curp leaves mask0 = -5, so of the defaulted parameters only
                    // curp takes its default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    curp = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 even when the value read is an explicit null, so curp is then
                    // set from the JSON and not from the default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> occupation = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("occupation", "occupation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Defaults for absent fields are applied by the synthetic constructor according to mask0.
        val localConstructor: Constructor<OccupationBody> = this.constructorRef ?:
                OccupationBody::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // A required field missing from the object throws missingProperty here, and the trailing
        // null fills the marker parameter that the synthetic constructor requires.
        return localConstructor.newInstance(
            username ?: throw Util.missingProperty("username", "user", reader),
            token ?: throw Util.missingProperty("token", "token", reader),
            method,
            curp,
            occupation ?: throw Util.missingProperty("occupation", "occupation", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OccupationBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        stringAdapter.toJson(writer, value.username)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("method")
        stringAdapter.toJson(writer, value.method)
        writer.name("curp")
        nullableStringAdapter.toJson(writer, value.curp)
        writer.name("occupation")
        stringAdapter.toJson(writer, value.occupation)
        writer.endObject()
    }
}
