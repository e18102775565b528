// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.PrintJob, written for this project: a print
// job of a printer and its settings; its observers of PrintCompleted are told (on the printing
// thread) when the printer has ended the job.
package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.print.event.PrintCompleted;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrintJob<S> {

    private final S settings;
    private final List<Observer<PrintCompleted>> completedObservers = new CopyOnWriteArrayList<>();

    PrintJob(S settings) {
        this.settings = settings;
    }

    public S settings() {
        return settings;
    }

    /** {@code observer} is told when the job has ended (the stand-in's one print job event). */
    public void on(Class<PrintCompleted> eventClass, Observer<PrintCompleted> observer) {
        completedObservers.add(observer);
    }

    void completed() {
        PrintCompleted event = new PrintCompleted();
        for (Observer<PrintCompleted> observer : completedObservers) {
            observer.on(event);
        }
    }
}
