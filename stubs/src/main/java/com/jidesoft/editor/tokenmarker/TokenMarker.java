// Stand-in for JIDE's com.jidesoft.editor.tokenmarker.TokenMarker, written for this project: splits
// a CodeEditor's text into the tokens it colours (comments, strings, keywords, numbers, tags); the
// text between tokens is plain. Each language's marker gives its tokens.
package com.jidesoft.editor.tokenmarker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TokenMarker {

    /** What a token is, which decides its colour. */
    public enum Type { COMMENT, STRING, KEYWORD, NUMBER, TAG }

    /** A token: its kind and where it is in the text (start inclusive, end exclusive). */
    public static final class Token {

        private final Type type;
        private final int start;
        private final int end;

        public Token(Type type, int start, int end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }

        public Type getType() {
            return type;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /** The tokens of the text, in order, not overlapping. */
    public abstract List<Token> markTokens(String text);

    /**
     * The tokens a pattern of alternative groups finds: a match of group i is a token of
     * {@code groupTypes[i - 1]}.
     */
    protected static List<Token> markTokens(String text, Pattern pattern, Type... groupTypes) {
        List<Token> tokens = new ArrayList<>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            for (int group = 1; group <= groupTypes.length; group++) {
                if (matcher.start(group) >= 0) {
                    tokens.add(new Token(groupTypes[group - 1], matcher.start(group), matcher.end(group)));
                    break;
                }
            }
        }
        return tokens;
    }
}
