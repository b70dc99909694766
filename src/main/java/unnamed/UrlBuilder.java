/*
 * Appends query parameters to a base URL, choosing ? or & per parameter, so in night mode new
 * UrlBuilder(base).appendLanguage().appendNightTheme() yields base?lang=<locale key>&theme=night.
 */
package unnamed;

import com.quarenia.trade.utils.LanguageUtils;

public final class UrlBuilder {

    private final StringBuilder urlBuilder;

    /**
     * True until the first parameter is written; the first always gets ?, whatever baseUrl already
     * contains.
     */
    private boolean first;

    public UrlBuilder(final String baseUrl) {
        urlBuilder = new StringBuilder(baseUrl);
        first = true;
    }

    private String nextSeparator() {
        String separator;
        if (first) {
            separator = "?";
            first = false;
        } else {
            separator = "&";
        }
        return separator;
    }

    public UrlBuilder appendLanguage() {
        urlBuilder.append(nextSeparator())
                .append("lang=")
                .append(LanguageUtils.getLocaleKey());
        return this;
    }

    public UrlBuilder appendNightTheme() {
        // Outside night mode nothing is appended and the separator state is left unchanged.
        if (NightModeHelper.isNightMode()) {
            urlBuilder.append(nextSeparator())
                    .append("theme=night");
        }
        return this;
    }

    @Override
    public String toString() {
        return urlBuilder.toString();
    }

}
