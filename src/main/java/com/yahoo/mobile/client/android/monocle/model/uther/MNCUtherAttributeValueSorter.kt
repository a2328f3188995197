/*
 * Orders attribute value strings, such as sizes, ages and pack counts, by a numeric weight.
 * getWeight tries an ordered list of parsing functions, and the first one that returns a positive
 * number picks a band of 1000 per position. It adds the parsed number to that band, plus a tiny
 * offset for 以下 or 以上. sorted pairs every value with its weight and sorts in ascending order,
 * while isSupported tells which attribute names this ordering is for.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

class MNCUtherAttributeValueSorter {

    companion object {
        const val WEIGHT_LEVEL_1 = 1000f
        const val WEIGHT_LEVEL_LAST = 999999f
        const val WEIGHT_LEVEL_MICRO = 0.001f
    }

    private val exactlyMatchedAttrs = setOf(
        "適用範圍", "大小(mm)", "適用坪數", "包數(包)", "包裝入數", "功率W", "適穿年齡"
    )
    private val partialMatchedAttrs = setOf("尺寸")

    private val clothingWeights = listOf(
        "XXS", "XS", "S", "M", "L", "XL", "XXL", "XXXL", "2L", "3L", "4L", "5L",
        "2XL", "3XL", "4XL", "5XL", "6XL", "6XL以上", "7XL", "8XL",
        "Free", "Free Size", "Free size", "Free SIZE")
    private val cardWeights = listOf("mini sim", "micro sim", "nano sim")
    private val rangeSeparators = setOf("~", "-")

    /**
     * True for an exact name in the first set, or for any name that contains 尺寸.
     */
    fun isSupported(attributeName: String): Boolean {
        return exactlyMatchedAttrs.contains(attributeName) ||
            partialMatchedAttrs.firstOrNull { attributeName.contains(it) } != null
    }

    fun sorted(items: List<String>): List<String> {
        // sortedBy is stable, so values with equal weights keep their input order.
        return items.map { getWeight(it) to it }.sortedBy { it.first }.map { it.second }
    }

    // The first matching weight function decides the level; values matching none sort last.
    fun getWeight(s: String): Float {
        val weights = listOf(
            weightOfClothing(),
            weightOfCard(),
            weightOfPrefixUnit("US"),
            weightOfPrefixUnit("EU"),
            weightOfPrefixUnit("UK"),
            weightOfUnit("cm"),
            weightOfUnit("吋"),
            weightOfUnit("mm"),
            weightOfUnit("坪"),
            weightOfUnit("腰"),
            weightOfAge(),
            weightOfUnit("包"),
            weightOfSet(),
            weightOfUnit("W"),
            weightOfOthers(),
        )


        weights.forEachIndexed { index, f ->
            val weightLevel = (index + 1) * 1000f
            val weight = f(s)
            if (weight > 0) {
                return weightLevel + weight + getRangeOffset(s)
            }
        }

        // With 15 functions, values that none of them parse get 16000.
        return (weights.size + 1) * 1000f
    }

    private fun weightOfClothing(): (String) -> Float {
        return {
            // indexOf returns -1 for unknown labels, which gives 0, and getWeight treats 0 as no
            // match.
            clothingWeights.indexOf(it).toFloat() + 1f
        }
    }

    private fun weightOfCard(): (String) -> Float {
        return {
            cardWeights.indexOf(it).toFloat() + 1f
        }
    }

    private fun weightOfAge(): (String) -> Float {
        return {
            when {
                it.contains("月") -> {
                    // Months give the number divided by 10, so "6個月" is 0.6 and sorts before "1歲"
                    // at 1.
                    val month = it.getValueBefore("個")
                    if (month > 0) {
                        month / 10f
                    } else {
                        0f
                    }
                }
                it.contains("歲") -> {
                    if (it.contains("~")) {
                        it.getValueBefore("~")
                    } else {
                        it.getValueBefore("歲")
                    }
                }
                else -> 0f
            }
        }
    }

    private fun weightOfSet(): (String) -> Float {
        return {
            if (it.contains("入")) {
                // "2-3入" gives 2, "6入" gives 6, and any value containing 單 gives 1.
                if (it.contains("單")) 1f else if (it.contains("-")) it.getValueBefore("-") else it.getValueBefore("入")
            } else {
                0f
            }
        }
    }

    private fun getRangeOffset(s: String): Float {
        return when {
            s.contains("以下") -> -0.001f
            s.contains("以上") -> 0.001f
            else -> 0f
        }
    }

    private fun weightOfOthers(): (String) -> Float {
        return {
            if (it.contains("其他")) 999999f else 0f
        }
    }

    fun weightOfPrefixUnit(unit: String): (String) -> Float {
        return {
            // substringAfter returns the whole string when the prefix is absent, so a bare number
            // like "30" also scores here, as 3030.
            it.getValueAfter(unit)
        }
    }

    fun weightOfUnit(unit: String): (String) -> Float {
        return {
            if (!it.contains(unit)) {
                0f
            } else {
                // For ranges, the lower bound decides the weight.
                rangeSeparators.firstOrNull { separator -> it.contains(separator) }?.let { separator ->
                    val first = it.substringBefore(separator)
                    if (first.contains(unit)) {
                        first.getValueBefore(unit)
                    } else {
                        // When only the upper part carries the unit, as in "10~20cm", the lower
                        // bound must be a plain number. Here it is 10, which gives 6010.
                        first.toFloatOrNull() ?: 0f
                    }
                } ?: it.getValueBefore(unit)
            }
        }
    }
}

/**
 * Returns 0 when the text before the anchor is not a number, and callers treat 0 as no match.
 */
fun String.getValueBefore(anchor: String): Float {
    return substringBefore(anchor).toFloatOrNull() ?: 0f
}

fun String.getValueAfter(anchor: String): Float {
    return substringAfter(anchor).toFloatOrNull() ?: 0f
}
