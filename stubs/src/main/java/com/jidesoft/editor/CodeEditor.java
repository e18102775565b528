// Stand-in for JIDE's com.jidesoft.editor.CodeEditor, written for this project:
// a plain-text code editor, here a JTextArea with a monospaced font (no syntax highlighting).
package com.jidesoft.editor;

import java.awt.Font;

import javax.swing.JTextArea;

public class CodeEditor extends JTextArea {

    public CodeEditor() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setTabSize(4);
    }
}
