// Stand-in for JIDE's com.jidesoft.editor.tokenmarker.JavaScriptTokenMarker, written for this
// project: the tokens of JavaScript (// and /* */ comments, "", '' and `` strings, keywords, numbers).
package com.jidesoft.editor.tokenmarker;

import java.util.List;
import java.util.regex.Pattern;

public class JavaScriptTokenMarker extends TokenMarker {

    private static final Pattern TOKENS = Pattern.compile(
            "(//[^\\n]*|/\\*[\\s\\S]*?(?:\\*/|$))"
            + "|(\"(?:[^\"\\\\\\n]|\\\\.)*\"?|'(?:[^'\\\\\\n]|\\\\.)*'?|`(?:[^`\\\\]|\\\\.)*`?)"
            + "|\\b(var|let|const|function|return|if|else|for|while|do|switch|case|default|break|continue"
            + "|new|this|typeof|instanceof|in|of|delete|void|null|undefined|true|false|try|catch|finally"
            + "|throw|class|extends|super|import|export|async|await|yield)\\b"
            + "|\\b(\\d+(?:\\.\\d+)?)\\b");

    @Override
    public List<Token> markTokens(String text) {
        return markTokens(text, TOKENS, Type.COMMENT, Type.STRING, Type.KEYWORD, Type.NUMBER);
    }
}
