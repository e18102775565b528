// Stand-in for JxBrowser 7's com.teamdev.jxbrowser.print.PdfPrinter, written for this project:
// prints the stand-in browser's page to a PDF file. The WebView is laid out as tall as the whole
// page for a moment, its picture taken and cut into Letter pages (backgrounds always print); the
// text is part of the picture. Printing waits for JavaFX to draw, so it runs off the JavaFX thread
// (asked on it, it goes on in a thread of its own).
package com.teamdev.jxbrowser.print;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.internal.FxThread;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;

import javafx.animation.AnimationTimer;
import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.layout.Region;
import javafx.scene.web.WebView;

public final class PdfPrinter<S> {

    /** Page margins in points. */
    private static final float MARGIN = 36;

    private final Browser browser;
    private final PrintJob<S> printJob;

    PdfPrinter(Browser browser, S settings) {
        this.browser = browser;
        this.printJob = new PrintJob<>(settings);
    }

    public PrintJob<S> printJob() {
        return printJob;
    }

    /**
     * Writes the page to the PDF file of the applied settings (PrintHtmlCallback.Action.proceed);
     * the print job's PrintCompleted observers are told when it has ended.
     */
    public void print() {
        if (Platform.isFxApplicationThread()) {
            Thread printing = new Thread(this::print, "PdfPrinter");
            printing.setDaemon(true);
            printing.start();
            return;
        }
        HtmlSettings settings = (HtmlSettings) printJob.settings();
        if (!settings.applied || settings.pdfFilePath == null) {
            throw new IllegalStateException("No PDF file path has been applied to the print settings");
        }
        try {
            write(picture(), settings.pdfFilePath);
        } catch (IOException | DocumentException e) {
            throw new IllegalStateException("The page could not be printed to " + settings.pdfFilePath, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            printJob.completed();
        }
    }

    /** The whole page drawn at its full height. */
    private BufferedImage picture() throws InterruptedException {
        WebView view = browser.getWebView();
        double[] size = FxThread.call(() -> new double[] {view.getWidth(), view.getHeight(),
                ((Number) view.getEngine().executeScript("document.documentElement.scrollHeight")).doubleValue()});
        try {
            FxThread.run(() -> {
                view.setMinHeight(size[2]);
                view.setPrefHeight(size[2]);
                view.resize(size[0], size[2]);
            });
            waitForPulses();
            return FxThread.call(() -> SwingFXUtils.fromFXImage(view.snapshot(null, null), null));
        } finally {
            FxThread.run(() -> {
                view.setMinHeight(Region.USE_COMPUTED_SIZE);
                view.setPrefHeight(Region.USE_COMPUTED_SIZE);
                view.resize(size[0], size[1]);
            });
        }
    }

    /** Lets JavaFX draw a few frames, so that the page is drawn at its new size. */
    private static void waitForPulses() throws InterruptedException {
        CountDownLatch frames = new CountDownLatch(3);
        AnimationTimer timer = new AnimationTimer() {
            @Override
            public void handle(long now) {
                frames.countDown();
                if (frames.getCount() == 0) {
                    stop();
                }
            }
        };
        FxThread.run(timer::start);
        frames.await();
    }

    private static void write(BufferedImage picture, Path file) throws IOException, DocumentException {
        Rectangle page = PageSize.LETTER;
        float width = page.getWidth() - 2 * MARGIN;
        float scale = Math.min(1f, width / picture.getWidth());
        int sliceHeight = Math.max(1, (int) ((page.getHeight() - 2 * MARGIN) / scale));
        try (OutputStream out = Files.newOutputStream(file)) {
            Document document = new Document(page, MARGIN, MARGIN, MARGIN, MARGIN);
            PdfWriter.getInstance(document, out);
            document.open();
            for (int top = 0; top < picture.getHeight(); top += sliceHeight) {
                BufferedImage slice = picture.getSubimage(0, top, picture.getWidth(), Math.min(sliceHeight, picture.getHeight() - top));
                Image image = Image.getInstance(slice, null);
                image.scaleAbsolute(slice.getWidth() * scale, slice.getHeight() * scale);
                if (top > 0) {
                    document.newPage();
                }
                document.add(image);
            }
            document.close();
        }
    }

    /** The settings of a print of HTML to PDF. */
    public static final class HtmlSettings {

        private Path pdfFilePath;
        private boolean applied;

        HtmlSettings() {
        }

        public HtmlSettings pdfFilePath(Path path) {
            this.pdfFilePath = path;
            return this;
        }

        /** Backgrounds always print (they are part of the page's picture). */
        public HtmlSettings enablePrintingBackgrounds() {
            return this;
        }

        /** The settings are used from now on. */
        public void apply() {
            applied = true;
        }
    }
}
