// Part of the JxBrowser stand-ins (written for this project, not JxBrowser's API): hands values
// between Java and the JavaScript of a JavaFX WebView, and turns a Java callback into a JavaScript
// function the page can call. Runs on the JavaFX thread.
package com.teamdev.jxbrowser.chromium.internal;

import java.util.List;
import java.util.function.Function;

import javafx.scene.web.WebEngine;

@SuppressWarnings("removal") // netscape.javascript.JSObject is still WebView's only JavaScript object type
public final class JsBridge {

    /** Java code a page calls as a JavaScript function. */
    public interface Callback {
        Object invoke(Object... args);
    }

    /** What the page's function wrapper calls; public so that WebView's JavaScript may call it. */
    public static final class Callee {

        private final Callback callback;
        private final Function<netscape.javascript.JSObject, Object> wrap;
        private final Function<Object, Object> unwrap;

        Callee(Callback callback, Function<netscape.javascript.JSObject, Object> wrap, Function<Object, Object> unwrap) {
            this.callback = callback;
            this.wrap = wrap;
            this.unwrap = unwrap;
        }

        /** Called by the page with its call's arguments as a JavaScript array. */
        public Object invoke(netscape.javascript.JSObject arguments) {
            int length = ((Number) arguments.getMember("length")).intValue();
            Object[] args = new Object[length];
            for (int i = 0; i < length; i++) {
                args[i] = toJava(arguments.getSlot(i), wrap);
            }
            return unwrap.apply(callback.invoke(args));
        }
    }

    private static final String FUNCTION_MAKER =
            "(function (callee) { return function () { return callee.invoke(Array.prototype.slice.call(arguments)); }; })";

    private JsBridge() {
    }

    /**
     * A value from the page as Java sees it: numbers as Double, undefined as null, objects given to
     * {@code wrap}; strings and booleans as they are.
     */
    public static Object toJava(Object value, Function<netscape.javascript.JSObject, Object> wrap) {
        if (value instanceof Number number && !(value instanceof Double)) {
            return number.doubleValue();
        }
        if ("undefined".equals(value)) {
            return null;
        }
        if (value instanceof netscape.javascript.JSObject object) {
            return wrap.apply(object);
        }
        return value;
    }

    /**
     * A JavaScript function that runs the callback; {@code keep} holds the Java side for as long as
     * the page may call it.
     */
    public static netscape.javascript.JSObject function(WebEngine engine, Callback callback,
            Function<netscape.javascript.JSObject, Object> wrap, Function<Object, Object> unwrap, List<Object> keep) {
        Callee callee = new Callee(callback, wrap, unwrap);
        keep.add(callee);
        netscape.javascript.JSObject maker = (netscape.javascript.JSObject) engine.executeScript(FUNCTION_MAKER);
        return (netscape.javascript.JSObject) maker.call("call", null, callee);
    }
}
