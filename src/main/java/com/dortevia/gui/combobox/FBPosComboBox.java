package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;

/**
 * The product lookup combo box of the point of sale screens. Its text is all selected when it
 * gains focus (unless that is turned off for the next focus, when a typed key starts the entry).
 * The screen tells it which modifier keys are held while the focus is elsewhere: with Ctrl held (and
 * still down as the key is typed) a typed letter or digit is a shortcut of the screen and is not
 * typed into the box; with Shift held letters are typed in capitals.
 *
 * @param <T> the row type
 */
public class FBPosComboBox<T extends RowData> extends FBComboBox<T> {

    private boolean ctrlPressed;
    private boolean shiftPressed;
    private boolean skipSelectAll;

    public FBPosComboBox() {
        super();
        JTextField editor = editorField();
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (skipSelectAll) {
                    skipSelectAll = false;
                } else {
                    SwingUtilities.invokeLater(editor::selectAll);
                }
            }
        });
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (ctrlPressed && e.isControlDown() && Character.isLetterOrDigit(c)) {
                    e.consume();
                } else if (shiftPressed && Character.isLetter(c)) {
                    e.setKeyChar(Character.toUpperCase(c));
                }
            }
        });
    }

    /** A product picked here is added to the order: leaving the box adds nothing, Enter adds the product named. */
    @Override
    protected boolean pickAdds() {
        return true;
    }

    private JTextField editorField() {
        return (JTextField) getEditor().getEditorComponent();
    }

    public void setCtrlPressed(boolean pressed) {
        this.ctrlPressed = pressed;
    }

    public void setShiftPressed(boolean pressed) {
        this.shiftPressed = pressed;
    }

    /**
     * The next time the box gains focus its text is not selected (a key typed elsewhere starts
     * the entry and must not be replaced by the next one).
     */
    public void temporarilyDisableSelectAll() {
        skipSelectAll = true;
    }

    public void setCaret(Caret caret) {
        editorField().setCaret(caret);
    }

    public void setCaretPosition(int position) {
        editorField().setCaretPosition(Math.min(position, editorField().getText().length()));
    }
}
