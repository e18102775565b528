package com.dortevia.gui.textfield;

import com.dortevia.gui.misc.FBLink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;

/**
 * A label showing an {@link FBLink} as underlined text; clicking it opens the link. The label's
 * text is the link's own, as callers read it back.
 */
public class FBLinkLabel extends JLabel {

    private static final Color LINK_COLOR = new Color(0, 0, 204);
    private static final Map<TextAttribute, Integer> UNDERLINE = Map.of(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

    private FBLink link;

    public FBLinkLabel() {
        super();
        setForeground(LINK_COLOR);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (link != null && isEnabled()) {
                    link.openLink();
                }
            }
        });
    }

    /**
     * Points the link at the web address, keeping the shown text (the address is shown when there
     * is no text yet); null leaves the text but makes it lead nowhere.
     */
    public void setURL(com.peldatec.util.URLConst url) {
        String text = link != null && link.getText() != null && !link.getText().isEmpty() ? link.getText()
                : url == null ? "" : url.getUrl();
        if (url == null) {
            link = link == null ? null : new FBLink(text, "");
            setToolTipText(null);
        } else {
            setLink(new FBLink(text, url.getUrl()));
        }
    }

    public FBLink getLink() {
        return link;
    }

    /**
     * Shows the link; its text replaces the label's text.
     */
    public void setLink(FBLink link) {
        this.link = link;
        if (link != null) {
            setText(link.getText() == null ? "" : link.getText());
            setFont(getFont().deriveFont(UNDERLINE));
            setToolTipText(link.getUrl());
        }
    }
}
