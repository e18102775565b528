package com.dortevia.gui.util;

import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Marks the tokens of CSS for a code editor: comments, quoted strings, at-rules and property names
 * (keywords), numbers with their units, and selectors (tags).
 */
public class CSSTokenMarker extends TokenMarker {

    private static final Pattern CSS = Pattern.compile(
            "(/\\*[\\s\\S]*?(?:\\*/|$))"                                  // comment
            + "|(\"[^\"\\n]*\"?|'[^'\\n]*'?)"                              // string
            + "|(@[\\w-]+|[\\w-]+(?=\\s*:(?![^{}]*\\{)))"                   // at-rule or property name
            + "|(#[0-9a-fA-F]{3,8}\\b|-?\\d*\\.?\\d+(?:px|em|rem|%|pt|vh|vw|s|ms)?)" // number or colour
            + "|([.#]?[\\w-]+(?=[^{};]*\\{))");                             // selector

    @Override
    public List<Token> markTokens(String text) {
        return markTokens(text, CSS, Type.COMMENT, Type.STRING, Type.KEYWORD, Type.NUMBER, Type.TAG);
    }
}
