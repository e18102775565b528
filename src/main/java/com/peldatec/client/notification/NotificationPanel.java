/*
 * Builds the content of one notification alert from a Notification and lets the user dismiss it.
 * The constructor lays out the labels and then fills them. The Dismiss button tells the Client to
 * remove the notification before closing the Alert that holds this panel.
 */
package com.peldatec.client.notification;

import com.peldatec.client.Client;
import com.peldatec.common.Notification;
import com.jidesoft.alert.Alert;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of one notification alert: title, time and message, with a Dismiss button that
 * removes the notification from the client's list and closes the alert.
 */
public class NotificationPanel extends JPanel {

    private final Notification notification;
    private final Alert alert;
    private final Client client;

    public NotificationPanel(Notification notification, Alert alert, Client client) {
        this.notification = notification;
        this.alert = alert;
        this.client = client;
        initComponents();
        // The labels exist only after initComponents, so filling them must follow it.
        lblTitle.setText(notification.getTitle());
        if (notification.getDateCreated() != null) {
            // Medium date with short time in the default locale; a null creation date leaves the
            // label empty.
            lblDate.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(notification.getDateCreated()));
        }
        // The fixed 250px body width makes the label wrap long messages instead of widening the
        // alert.
        lblMessage.setText("<html><body style='width: 250px'>" + escape(notification.getMessage()) + "</body></html>");
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first so the &lt; made for < is not turned into &amp;lt;; for example "a<b
        // & c\nd" becomes "a&lt;b &amp; c<br>d". A null message gives "".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>");
    }

    private void btnDismissActionPerformed() {
        client.removeNotification(notification);
        alert.hidePopupImmediately();
    }

    private void initComponents() {
        setName("pnlNotification");
        // Not opaque, so the alert's own background shows through.
        setOpaque(false);
        setLayout(new GridBagLayout());

        lblTitle = new JLabel();
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD));
        // Weight 1.0 gives the title the spare width, which pushes the date to the right.
        add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 6), 0, 0));
        lblDate = new JLabel();
        add(lblDate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 6, 2, 0), 0, 0));
        lblMessage = new JLabel();
        add(lblMessage, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 0, 4, 0), 0, 0));
        JButton btnDismiss = new JButton("Dismiss");
        btnDismiss.setName("btnDismiss");
        btnDismiss.addActionListener(e -> btnDismissActionPerformed());
        add(btnDismiss, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private JLabel lblTitle;
    private JLabel lblDate;
    private JLabel lblMessage;
}
