/*
 * Shows a module's title, icon and detail text in a banner, and can show a reload warning beside
 * them that starts hidden. A caller turns the warning on with showReloadMessage, which also stores
 * the module to reload. While the warning is visible, moving the mouse over the panel shows a hand
 * cursor. A click then calls loadData on that module with its object id, hides the warning and
 * restores the default cursor. Colours come from the look-and-feel keys for title panels, falling
 * back to grey and white.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.modules.ClientModuleImpl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Title panel that can show a reload message and reload its module when clicked.
 */
public class RefreshTitlePanel extends JPanel
{
    /**
     * Set only by showReloadMessage and read on click, so it must hold a module whenever the
     * warning is made visible.
     */
    private ClientModuleImpl clientModule;

    /**
     * initComponents runs first because the colour steps below write to lblTitle and lblDetails,
     * which it creates; the white it sets there is replaced here.
     */
    public RefreshTitlePanel()
    {
        initComponents();
        // UIManager returns null when the current look and feel has no such key, which is why
        // there is a grey fallback.
        Color backgroundColor = UIManager.getColor("TitlePanel.background");
        if (backgroundColor != null)
        {
            this.setBackground(backgroundColor);
        }
        else
        {
            this.setBackground(Color.GRAY);
        }
        Color foregroundColor = UIManager.getColor("TitlePanel.foreground");
        if (foregroundColor == null)
        {
            foregroundColor = Color.WHITE;
        }
        // Title and details share one colour; lblReloadMessage keeps its own blue.
        lblTitle.setForeground(foregroundColor);
        lblDetails.setForeground(foregroundColor);
    }

    public Color getTitleColor()
    {
        return lblTitle.getForeground();
    }

    /**
     * Recolours both labels, so getTitleColor, which reads only lblTitle, still reports the shared
     * colour.
     */
    public void setTitleColor(Color value)
    {
        lblTitle.setForeground(value);
        lblDetails.setForeground(value);
    }

    public JLabel getLblReloadMessage()
    {
        return lblReloadMessage;
    }

    /**
     * The reload label's visibility is the only out-of-date flag; no separate field is kept.
     */
    public boolean isWarningDisplayed()
    {
        return lblReloadMessage.isVisible();
    }

    /**
     * Returns early when no warning is showing, so the cursor is left untouched in that case.
     */
    public void clearReloadMessage()
    {
        if (!lblReloadMessage.isVisible())
        {
            return;
        }
        lblReloadMessage.setVisible(false);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void setModuleTitle(String title)
    {
        lblTitle.setText(title);
    }

    public String getModuleTitle()
    {
        return lblTitle.getText();
    }

    public void setModuleIcon(Icon moduleIcon)
    {
        lblTitle.setIcon(moduleIcon);
    }

    public Icon getModuleIcon()
    {
        return lblTitle.getIcon();
    }

    public String getDetails()
    {
        return lblDetails.getText();
    }

    public void setDetails(String details)
    {
        lblDetails.setText(details);
    }

    protected ClientModuleImpl getClientModule()
    {
        return clientModule;
    }

    /**
     * Passing false hides the warning but still replaces the stored module. For example,
     * showReloadMessage(true, m) followed by a click calls m.loadData(m.getObjectId()).
     */
    public void showReloadMessage(boolean reloadMessage, ClientModuleImpl clientModule)
    {
        this.clientModule = clientModule;
        lblReloadMessage.setVisible(reloadMessage);
    }

    /**
     * Runs on every click on the panel but acts only while the warning shows; the data is reloaded
     * before the label is hidden.
     */
    private void pnlTitleMouseClicked()
    {
        if (!lblReloadMessage.isVisible())
        {
            return;
        }
        clientModule.loadData(clientModule.getObjectId());
        lblReloadMessage.setVisible(false);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Picks a hand or default cursor only while the warning is visible; when it is hidden, the
     * cursor is left as it is.
     */
    private void pnlTitleMouseMoved(MouseEvent e)
    {
        if (!lblReloadMessage.isVisible())
        {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        // The bounds are taken at the origin, in this panel's own coordinates like the event
        // point.
        Rectangle cellBounds = new Rectangle(0, 0, this.getWidth(), this.getHeight());
        // Any point inside the panel, such as (10, 20) in a 161 by 46 panel, gets the hand cursor.
        if (cellBounds != null && cellBounds.contains(x, y))
        {
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else
        {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Lays out three labels in one GridBagLayout row: title in column 0, details in column 1, and
     * the reload message in column 2, which takes all spare width through its 1.0 column weight.
     */
    private void initComponents()
    {
        lblTitle = new JLabel();
        lblDetails = new JLabel();
        lblReloadMessage = new JLabel();

        // ======== this ========
        setPreferredSize(new Dimension(161, 46));
        setMinimumSize(new Dimension(161, 46));
        setName("this");
        // Both listeners are added once and forward to the private handlers, which check the
        // warning's visibility themselves.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                pnlTitleMouseClicked();
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                pnlTitleMouseMoved(e);
            }
        });
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //---- lblTitle ----
        lblTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
        lblTitle.setForeground(Color.white);
        lblTitle.setText("<Module Title>:");
        // This placeholder text and icon stay until setModuleTitle and setModuleIcon are called.
        lblTitle.setIcon(new ImageIcon(getClass().getResource("/module/purchaseorder32.png")));
        lblTitle.setName("lblTitle");
        add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 5), 0, 0));

        //---- lblDetails ----
        lblDetails.setFont(new Font("Dialog", Font.PLAIN, 18));
        lblDetails.setForeground(Color.white);
        lblDetails.setName("lblDetails");
        add(lblDetails, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- lblReloadMessage ----
        lblReloadMessage.setText("This order is out of date, please click here to reload. Any changes will be lost.");
        lblReloadMessage.setForeground(new Color(0, 51, 204));
        lblReloadMessage.setFont(new Font("Dialog", Font.BOLD, 18));
        lblReloadMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblReloadMessage.setIcon(new ImageIcon(getClass().getResource("/icon24/status/warning.png")));
        // Starts hidden, so isWarningDisplayed is false until showReloadMessage(true, ...) is
        // called.
        lblReloadMessage.setVisible(false);
        lblReloadMessage.setName("lblReloadMessage");
        add(lblReloadMessage, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * The constructor runs initComponents, which assigns these labels before any other method
     * touches them.
     */
    private JLabel lblTitle;
    private JLabel lblDetails;
    private JLabel lblReloadMessage;
}
