// Part of the JxBrowser stand-ins (written for this project, not JxBrowser's API): hands values
// between Java and the JavaScript of a JavaFX WebView, and turns a Java callback into a JavaScript
// function the page can call. Runs on the JavaFX thread.
package com.teamdev.jxbrowser.chromium.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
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

        /**
         * Called by the page with its call's arguments as a JavaScript array; the callback runs away
         * from the JavaFX thread (FxThread.away).
         */
        public Object invoke(netscape.javascript.JSObject arguments) {
            int length = ((Number) arguments.getMember("length")).intValue();
            Object[] args = new Object[length];
            for (int i = 0; i < length; i++) {
                args[i] = toJava(arguments.getSlot(i), wrap);
            }
            return unwrap.apply(FxThread.away(() -> callback.invoke(args)));
        }
    }

    private static final String FUNCTION_MAKER =
            "(function (callee) { return function () { return callee.invoke(Array.prototype.slice.call(arguments)); }; })";

    /** The Java side of the functions handed to each engine's page, kept while the page may call them. */
    private static final Map<WebEngine, List<Callee>> CALLEES = new WeakHashMap<>();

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
     * A JavaScript function of the engine's page that runs the callback with the arguments made Java
     * values by {@code wrap}, and hands the answer back made a page value by {@code unwrap}.
     */
    public static netscape.javascript.JSObject function(WebEngine engine, Callback callback,
            Function<netscape.javascript.JSObject, Object> wrap, Function<Object, Object> unwrap) {
        Callee callee = new Callee(callback, wrap, unwrap);
        CALLEES.computeIfAbsent(engine, key -> new ArrayList<>()).add(callee);
        netscape.javascript.JSObject maker = (netscape.javascript.JSObject) engine.executeScript(FUNCTION_MAKER);
        return (netscape.javascript.JSObject) maker.call("call", null, callee);
    }

    /** The engine's page is gone: its functions are no longer called. */
    public static void release(WebEngine engine) {
        CALLEES.remove(engine);
    }
}
