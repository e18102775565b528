// Stand-in for JIDE's com.jidesoft.editor.tokenmarker.PLSQLTokenMarker, written for this project:
// the tokens of SQL text (-- and /* */ comments, '' strings, keywords in any case, numbers).
package com.jidesoft.editor.tokenmarker;

import java.util.List;
import java.util.regex.Pattern;

public class PLSQLTokenMarker extends TokenMarker {

    private static final Pattern TOKENS = Pattern.compile(
            "(--[^\\n]*|/\\*[\\s\\S]*?(?:\\*/|$))"
            + "|('(?:[^']|'')*'?)"
            + "|\\b(select|from|where|and|or|not|in|is|null|like|between|exists|as|on|join|inner|left|right"
            + "|outer|full|cross|group|by|order|having|union|all|distinct|case|when|then|else|end|asc|desc"
            + "|limit|offset|insert|into|values|update|set|delete|create|alter|drop|table|view|index"
            + "|begin|declare|cursor|loop|if|elsif|return|function|procedure|count|sum|min|max|avg"
            + "|coalesce|cast|true|false)\\b"
            + "|\\b(\\d+(?:\\.\\d+)?)\\b",
            Pattern.CASE_INSENSITIVE);

    @Override
    public List<Token> markTokens(String text) {
        return markTokens(text, TOKENS, Type.COMMENT, Type.STRING, Type.KEYWORD, Type.NUMBER);
    }
}
