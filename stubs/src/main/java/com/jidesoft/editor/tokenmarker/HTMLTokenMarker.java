// Stand-in for JIDE's com.jidesoft.editor.tokenmarker.HTMLTokenMarker, written for this project: the
// tokens of HTML (<!-- --> comments; tags, and the quoted attribute values inside them).
package com.jidesoft.editor.tokenmarker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HTMLTokenMarker extends TokenMarker {

    private static final Pattern MARKUP = Pattern.compile("(<!--[\\s\\S]*?(?:-->|$))|(<[^>]*>?)");
    private static final Pattern VALUE = Pattern.compile("\"[^\"]*\"?|'[^']*'?");

    @Override
    public List<Token> markTokens(String text) {
        List<Token> tokens = new ArrayList<>();
        Matcher markup = MARKUP.matcher(text);
        while (markup.find()) {
            if (markup.start(1) >= 0) {
                tokens.add(new Token(Type.COMMENT, markup.start(), markup.end()));
                continue;
            }
            // a tag: its quoted values are strings, the rest is tag
            int at = markup.start();
            Matcher value = VALUE.matcher(text).region(markup.start(), markup.end());
            while (value.find()) {
                tokens.add(new Token(Type.TAG, at, value.start()));
                tokens.add(new Token(Type.STRING, value.start(), value.end()));
                at = value.end();
            }
            if (at < markup.end()) {
                tokens.add(new Token(Type.TAG, at, markup.end()));
            }
        }
        return tokens;
    }
}
