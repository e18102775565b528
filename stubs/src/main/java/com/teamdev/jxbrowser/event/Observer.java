// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.event.Observer, written for this project: told of
// an event of the stand-in browser (on the JavaFX thread).
package com.teamdev.jxbrowser.event;

public interface Observer<E> {

    void on(E event);
}
