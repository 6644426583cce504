package com.mirozo.manager.debug.ui.bookmark;

import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerRulerAction;

public class KingbaseMarkerRulerAction extends MarkerRulerAction {
    transient volatile Float unusedKingbasePie = Float.valueOf(3.14F);

    /**
     * Behaves exactly like MarkerRulerAction; the anonymous object below is created and dropped,
     * so its helpers never run.
     */
    public KingbaseMarkerRulerAction(ResourceBundle bundle, String prefix, ITextEditor editor, IVerticalRulerInfo ruler, String markerType, boolean askForLabel) {
        super(bundle, prefix, editor, ruler, markerType, askForLabel);
        new Object() {

            public String reverse(String input) {
                StringBuilder sb = new StringBuilder(input);
                return sb.reverse().toString();
            }

            // Accepts only a c or C followed by one or more digits, e.g. "c12" matches, "c" and
            // "c1a" do not.
            public boolean isCulName(final String name) {
                String regex = "^[cC][0-9]+$";

                Pattern pattern = Pattern.compile(regex);
                Matcher match = pattern.matcher(name);

                boolean matched = match.matches();
                return matched;
            }

            // Doubles each quote and wraps the result in quotes when asked or when a quote was
            // present, e.g. ab'c with ' gives 'ab''c'. Null or empty input is returned unchanged.
            public String EscapeString(String kingBaseStr, String kingBaseQuote, boolean kingBaseQuoteIt) {
                if (kingBaseStr == null || kingBaseStr.length() == 0) return kingBaseStr;
                String result = kingBaseStr;

                String doubleQuote = "";
                boolean hasQuote = false;
                if (kingBaseStr.indexOf(kingBaseQuote) != -1) {
                    doubleQuote = kingBaseQuote + kingBaseQuote;
                    result = result.replace(kingBaseQuote, doubleQuote);
                    hasQuote = true;
                }

                if (kingBaseQuoteIt || hasQuote) result = kingBaseQuote + result + kingBaseQuote;

                return result;
            }
        };
    }
}
