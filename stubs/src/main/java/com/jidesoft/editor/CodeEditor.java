// Stand-in for JIDE's com.jidesoft.editor.CodeEditor, written for this project: a code editor, here
// a JTextArea with a monospaced font whose text is coloured by its TokenMarker (comments, strings,
// keywords, numbers, tags). Its commands have shortcuts in a schema: "Split Line" (Ctrl+Enter)
// breaks the line at the caret and leaves the caret where it was. There are no code inspectors
// (auto inspecting finds nothing), and the caret never goes past the end of a line (no virtual
// space).
package com.jidesoft.editor;

import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.View;

public class CodeEditor extends JTextArea {

    private static final String SPLIT_LINE = "Split Line";

    private TokenMarker tokenMarker;
    /** The tokens of the text as it is now; null when the text changed since. */
    private List<TokenMarker.Token> tokens;
    private final DefaultInputHandler inputHandler;

    public CodeEditor() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setTabSize(4);
        getActionMap().put(SPLIT_LINE, new AbstractAction(SPLIT_LINE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                int caret = getCaretPosition();
                insert("\n", caret);
                setCaretPosition(caret);
            }
        });
        ShortcutSchema schema = new ShortcutSchema(this);
        schema.addShortcut(SPLIT_LINE, new Shortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK)));
        inputHandler = new DefaultInputHandler(new ShortcutSchemaManager(schema));
        DocumentListener changes = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                tokens = null;
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                tokens = null;
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        };
        getDocument().addDocumentListener(changes);
        addPropertyChangeListener("document", event -> {
            tokens = null;
            if (event.getOldValue() instanceof Document old) {
                old.removeDocumentListener(changes);
            }
            if (event.getNewValue() instanceof Document current) {
                current.addDocumentListener(changes);
            }
        });
    }

    /** The editor's text is drawn by a view that colours the tokens. */
    @Override
    public void updateUI() {
        setUI(new BasicTextAreaUI() {
            @Override
            public View create(Element element) {
                return new TokenView(element);
            }
        });
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
        tokens = null;
        repaint();
    }

    public TokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public DefaultInputHandler getInputHandler() {
        return inputHandler;
    }

    /** There are no code inspectors: nothing to run either way. */
    public void setAutoInspecting(boolean autoInspecting) {
        // no inspectors
    }

    /** The caret stays within the text of a line; virtual space is never allowed. */
    public void setVirtualSpaceAllowed(boolean virtualSpaceAllowed) {
        // JTextArea has no virtual space
    }

    private List<TokenMarker.Token> tokens() {
        if (tokens == null) {
            tokens = tokenMarker == null ? List.of() : tokenMarker.markTokens(getText());
        }
        return tokens;
    }

    private static Color colorOf(TokenMarker.Type type, Color plain) {
        return switch (type) {
            case COMMENT -> new Color(0x808080);
            case STRING -> new Color(0x067D17);
            case KEYWORD -> new Color(0x0033B3);
            case NUMBER -> new Color(0x1750EB);
            case TAG -> new Color(0x8A0000);
            default -> plain;
        };
    }

    /** Draws unselected text piece by piece in its token's colour. */
    private class TokenView extends PlainView {

        TokenView(Element element) {
            super(element);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            Color plain = isEnabled() ? getForeground() : getDisabledTextColor();
            int at = p0;
            for (TokenMarker.Token token : tokens()) {
                if (token.getEnd() <= at) {
                    continue;
                }
                if (token.getStart() >= p1) {
                    break;
                }
                if (token.getStart() > at) {
                    x = draw(g, x, y, at, token.getStart(), plain);
                    at = token.getStart();
                }
                int end = Math.min(token.getEnd(), p1);
                x = draw(g, x, y, at, end, isEnabled() ? colorOf(token.getType(), plain) : plain);
                at = end;
            }
            return at < p1 ? draw(g, x, y, at, p1, plain) : x;
        }

        private float draw(Graphics2D g, float x, float y, int p0, int p1, Color color) throws BadLocationException {
            g.setColor(color);
            Segment text = new Segment();
            getDocument().getText(p0, p1 - p0, text);
            return Utilities.drawTabbedText(text, x, y, g, this, p0);
        }
    }
}
