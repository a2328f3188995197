/*
 * A custom Jackson deserializer turns a CMS JSON object into a door-grid config. It reads the
 * wording color, two background images and numbered door entries. The getters turn null or empty
 * values into empty strings or an empty list, and the color gets a leading '#'. The enabled flag
 * is not read from JSON: it starts false and changes only through setEnableAnyDoor.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.IntRange
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = CmsAnyDoorConfig.CmsAnyDoorCustomDeserializer::class)
@Keep
class CmsAnyDoorConfig(
        private val doorList: List<Door>?,
        private val textColorValue: String?,
        private val smallBackgroundImageValue: String?,
        private val largeBackgroundImageValue: String?
) : ECDataModel() {
    private var enabled = false

    @JsonIgnore
    fun enableAnyDoor(): Boolean {
        return enabled
    }

    @JsonIgnore
    fun setEnableAnyDoor(@IntRange(from = 0, to = 1) value: Int) {
        // Only 1 enables; 0, or any value outside the annotated range, leaves it false.
        enabled = value == 1
    }

    fun getDoors(): List<Door> {
        return doorList ?: emptyList()
    }

    fun getHexTextColor(): String {
        // For example "ff6600" yields "#ff6600", while null or empty yields "" rather than a lone
        // '#'.
        return if (textColorValue.isNullOrEmpty()) "" else "#$textColorValue"
    }

    fun getSmallBackgroundImageUrl(): String {
        return if (smallBackgroundImageValue.isNullOrEmpty()) "" else smallBackgroundImageValue
    }

    fun getLargeBackgroundImageUrl(): String {
        return if (largeBackgroundImageValue.isNullOrEmpty()) "" else largeBackgroundImageValue
    }

    class CmsAnyDoorCustomDeserializer : JsonDeserializer<CmsAnyDoorConfig>() {

        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): CmsAnyDoorConfig {
            val jsonNode = p.codec.readTree<JsonNode>(p)
            val textColorValue = jsonNode.get("wording")["fields"]["wordingColor"].asText()
            val smallBackgroundImageValue = jsonNode.get("background")["fields"]["backgroundImgSmall"].asText()
            val largeBackgroundImageValue = jsonNode.get("background")["fields"]["backgroundImgLarge"].asText()
            val doorList = mutableListOf<Door>()

            // Doors are stored under numbered keys "array_grids_1", "array_grids_2", ...
            for (i in 1..jsonNode.size()) {
                // The object's field count is an upper bound on the door index, because it also
                // counts wording and background. With keys wording, background, array_grids_1 and
                // array_grids_2, the size is 4, so i runs from 1 to 4 and indices 3 and 4 are
                // skipped as missing.
                val innerStructureTag = String.format(Locale.US, "array_grids_%d", i)
                val doorInnerObjects = jsonNode.get(innerStructureTag) ?: continue
                val nodeArrays = doorInnerObjects["fields"] ?: continue
                val iconImageUrl: String = nodeArrays["icon"]?.asText() ?: ""
                val iconText: String = nodeArrays["wording"]?.asText() ?: ""
                val link: String = nodeArrays["link"]?.asText() ?: ""
                // A door whose icon, wording or link is absent or empty is dropped rather than
                // added with blanks.
                if (iconImageUrl.isEmpty() || iconText.isEmpty() || link.isEmpty()) {
                    continue
                }
                doorList.add(Door(iconImageUrl, iconText, link))
            }

            return CmsAnyDoorConfig(doorList, textColorValue, smallBackgroundImageValue, largeBackgroundImageValue)
        }
    }

    /**
     * The JsonProperty names match the keys the deserializer reads, but the deserializer calls
     * this constructor directly.
     */
    class Door(@JsonProperty("icon")
               val iconImageUrl: String?,
               @JsonProperty("wording")
               val iconText: String?,
               @JsonProperty("link")
               val link: String?) : ECDataModel()
}
