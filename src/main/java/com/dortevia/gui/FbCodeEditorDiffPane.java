package com.dortevia.gui;

import com.dortevia.gui.textfield.FbCodeEditor;

import com.jidesoft.editor.CodeEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Two code editors side by side, each under its title, that show how the "to" text differs from
 * the "from" text: {@link #diff()} marks the lines only the from side has (red) and those only the
 * to side has (green), found line by line as the longest common subsequence. The editors scroll
 * together. Subclasses set up each editor in {@link #customizeEditor(CodeEditor, int)}.
 */
public class FbCodeEditorDiffPane extends JPanel {

    private static final Color REMOVED = new Color(255, 220, 220);
    private static final Color ADDED = new Color(220, 255, 220);

    private final FbCodeEditor fromEditor = new FbCodeEditor();
    private final FbCodeEditor toEditor = new FbCodeEditor();
    private final JLabel lblFrom = new JLabel();
    private final JLabel lblTo = new JLabel();

    public FbCodeEditorDiffPane() {
        super(new GridLayout(1, 2, 6, 0));
        customizeEditor(fromEditor, 0);
        customizeEditor(toEditor, 1);
        JScrollPane fromScroll = new JScrollPane(fromEditor);
        JScrollPane toScroll = new JScrollPane(toEditor);
        toScroll.getVerticalScrollBar().setModel(fromScroll.getVerticalScrollBar().getModel());
        add(side(lblFrom, fromScroll));
        add(side(lblTo, toScroll));
    }

    private static JPanel side(JLabel title, JScrollPane editor) {
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        panel.add(title, BorderLayout.NORTH);
        panel.add(editor, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Sets up one of the editors (index 0: from, 1: to); called once for each when the pane is made.
     */
    protected void customizeEditor(CodeEditor codeEditor, int index) {
        codeEditor.setName(index == 0 ? "fromEditor" : "toEditor");
    }

    public void setFromText(String text) {
        fromEditor.setText(text == null ? "" : text);
    }

    public void setToText(String text) {
        toEditor.setText(text == null ? "" : text);
    }

    public void setFromTitle(String title) {
        lblFrom.setText(title);
    }

    public void setToTitle(String title) {
        lblTo.setText(title);
    }

    public void setReadOnly(boolean readOnly) {
        fromEditor.setEditable(!readOnly);
        toEditor.setEditable(!readOnly);
    }

    /**
     * Marks the lines that differ between the two texts.
     */
    public void diff() {
        String[] from = fromEditor.getText().split("\n", -1);
        String[] to = toEditor.getText().split("\n", -1);
        int[][] common = new int[from.length + 1][to.length + 1];
        for (int i = from.length - 1; i >= 0; i--) {
            for (int j = to.length - 1; j >= 0; j--) {
                common[i][j] = from[i].equals(to[j]) ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        List<Integer> removed = new ArrayList<>();
        List<Integer> added = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < from.length || j < to.length) {
            if (i < from.length && j < to.length && from[i].equals(to[j])) {
                i++;
                j++;
            } else if (j < to.length && (i == from.length || common[i][j + 1] >= common[i + 1][j])) {
                added.add(j++);
            } else {
                removed.add(i++);
            }
        }
        mark(fromEditor, removed, REMOVED);
        mark(toEditor, added, ADDED);
    }

    private static void mark(FbCodeEditor editor, List<Integer> lines, Color color) {
        Highlighter highlighter = editor.getHighlighter();
        highlighter.removeAllHighlights();
        Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(color);
        for (int line : lines) {
            try {
                highlighter.addHighlight(editor.getLineStartOffset(line), editor.getLineEndOffset(line), painter);
            } catch (BadLocationException e) {
                // a line past the end: nothing to mark
            }
        }
    }
}
