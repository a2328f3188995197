package com.yahoo.mobile.client.android.tripledots.utils

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSTextToken

/**
 * Parses styled text for `{{value}}` tokens and symbol-marked ranges.
 */
class TDSStyledTokenFormat {

  /**
   * Inserts the token into the tds_style_text_token_format resource string; a null token is passed
   * to the resource resolver as-is.
   */
  fun format(token: String?): String {
    return string(R.string.tds_style_text_token_format, token.toString())
  }

  /**
   * Removes every occurrence of the symbol, not only a leading one, then trims the surrounding
   * whitespace.
   */
  fun getTokenWithoutSymbol(token: String, symbol: String): String {
    return token.replace(symbol, "").trim()
  }

  /**
   *  Parse the given text for the symbol pattern (by default "$" followed by text up to a whitespace)
   *  and map each whole match to its range in the text.
   */
  fun parseSymbolRange(text: String?, symbol: String? = null) =
      text.orEmpty().let {
        // The symbol replaces only the "$" after the backslash, so it keeps the escape and must be
        // a single regex character.
        val symbolRegex: String = if (symbol.isNullOrEmpty()) DEFAULT_SYMBOL_REGEX_PATTERN
        else DEFAULT_SYMBOL_REGEX_PATTERN.replace(DEFAULT_SYMBOL, symbol)

        val regex = symbolRegex.toRegex()
        // A run only matches if whitespace follows it, so a run at the very end of the text is
        // skipped. The match includes that whitespace: "pay $5 now" gives "$5 " at 4..6.
        val matches = regex.findAll(it)
        // Identical match texts collapse to one key, and the last range wins.
        matches.mapNotNull { m ->
          Pair(requireNotNull(m.groups[0]?.value), requireNotNull(m.groups[0]?.range))
        }.toMap()
      }

  /**
   * Parse the tokens for hard code tokens {{value}}
   */
  fun parseTokens(text: String?): List<TDSTextToken> {
    return if (text.isNullOrEmpty()) emptyList()
    else {
      // The lazy group keeps "{{a}} {{b}}" as two tokens, "a" and "b", instead of one.
      TOKEN_REGEX_PATTERN.toRegex().findAll(text, 0)
          .map { matchResult ->
            TDSTextToken(
                token = matchResult.groupValues[1],
                style = DEFAULT_STYLE
            )
          }.toList()
    }
  }

  companion object {
    const val DEFAULT_SYMBOL = "$"
    const val DEFAULT_SYMBOL_REGEX_PATTERN = "\\$(.*?)\\s"
    const val DEFAULT_STYLE = "symbol"
    const val TOKEN_REGEX_PATTERN = "\\{\\{(.*?)\\}\\}"
  }
}
