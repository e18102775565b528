package com.peldatec.client.modules.biscripteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peldatec.util.URLConst;
import com.peldatec.util.Util;

import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import standin.server.WebStandIn;

/** The editor's lint check as it posts the script: no problems answer empty, a syntax error its line. */
public class BiScriptLintTest {

    @Test
    public void brokenScriptAnswersItsLine() throws Exception {
        try (WebStandIn web = new WebStandIn()) {
            // Port 0 lets the system pick a free port; start returns the port actually bound.
            System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web.start(0));
            assertEquals("", lint("var total = 1;\nfunction add(a) { return total + a; }"));
            String answer = lint("var total = 1;\nvar x = (total + ;");
            assertTrue(answer, answer.startsWith("Line 2: "));
        } finally {
            System.clearProperty("WebServiceBaseUrl");
        }
    }

    private static String lint(String script) {
        return Util.postToUrl(URLConst.FB_JS_LINT_CHECK, Collections.singletonList(new BasicNameValuePair("data", script)));
    }
}
