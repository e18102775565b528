// Stand-in for JxBrowser 6's com.teamdev.jxbrowser.chromium.JSFunctionCallback, written for this
// project: Java code set as a property of a JSObject, which the page then calls as a function. The
// arguments come as JSValue-style Java values (String, Double, Boolean, JSObject, null); the
// answer goes back to the page.
package com.teamdev.jxbrowser.chromium;

public interface JSFunctionCallback {

    Object invoke(Object... args);
}
