package text;

import androidx.core.text.HtmlCompat;

import java.util.Locale;

/**
 * Text shown in headings: format() renders the HTML markup a string may carry (bold names in the
 * dinner-bell messages, entities in menu names); formatName() capitalises each word of a menu
 * name ("EXTRA CRISPY" becomes "Extra Crispy").
 */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static CharSequence format(String text) {
        return text == null ? "" : HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(name.length());
        boolean start = true;
        for (char c : name.toLowerCase(Locale.ROOT).toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c) || c == '-' || c == '/';
        }
        return out.toString();
    }
}
