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

    /** {@code observer} is told of the job's events of {@code eventClass} (PrintCompleted only). */
    @SuppressWarnings("unchecked")
    public <E> void on(Class<E> eventClass, Observer<E> observer) {
        if (eventClass != PrintCompleted.class) {
            throw new IllegalArgumentException("The stand-in print job has no event " + eventClass.getName());
        }
        completedObservers.add((Observer<PrintCompleted>) observer);
    }

    void completed(boolean success) {
        PrintCompleted event = new PrintCompleted(success);
        for (Observer<PrintCompleted> observer : completedObservers) {
            observer.on(event);
        }
    }
}
