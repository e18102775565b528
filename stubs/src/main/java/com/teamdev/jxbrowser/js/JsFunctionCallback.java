// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.js.JsFunctionCallback, written for this project:
// Java code put as a property of a JsObject, which the page then calls as a function (arguments as
// String, Double, Boolean, JsObject or null; the answer goes back to the page).
package com.teamdev.jxbrowser.js;

public interface JsFunctionCallback {

    Object invoke(Object... args);
}
