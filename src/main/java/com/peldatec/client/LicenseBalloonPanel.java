/*
 * Builds a small status panel for a license contract: an icon, an HTML-wrapped message and an
 * optional link row. The no-argument constructor only lays out the three labels. The response
 * constructor runs it first, then uses the response's color string to choose the message, icon and
 * preferred message size, and hides the link row when no link was set.
 */
package com.peldatec.client;

import com.peldatec.common.data.LicenseContractResponse;
import com.peldatec.util.URLConst;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.textfield.FBLinkLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.time.FastDateFormat;

public class LicenseBalloonPanel extends JPanel
{
    /**
     * FastDateFormat is thread-safe, so one shared instance serves every panel; the LONG style
     * follows the default locale.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getDateInstance(FastDateFormat.LONG);

    public LicenseBalloonPanel()
    {
        initComponents();
    }

    public LicenseBalloonPanel(LicenseContractResponse licenseContractResponse)
    {
        // Must run first because the switch below writes to labels that initComponents creates.
        this();

        // This default text survives only for green, unrecognized colors and red with positive
        // days; with 30 days it reads "active for 30 days and will expire on" plus the formatted
        // date, which is formatted even when a branch later replaces the text.
        String message = "Your contract is active for " + licenseContractResponse.getDays() + " days and will expire on " + DATE_FORMAT.format(licenseContractResponse.getDateExpired()) + ".";

        // String switch matching is exact and case-sensitive, so "Red" falls to the default
        // branch; a null color throws NullPointerException.
        switch ( licenseContractResponse.getColor() )
        {
            case "black":
                message = "Your license key is not valid and has been reported for review. Contact Fishbowl immediately to resolve this issue, 1-800-555-0100.";

                // Only this branch sets a link, so only the black state keeps the link row
                // visible.
                lblLink.setLink(new FBLinkInternet("Purchase a Fishbowl license", URLConst.FB_DEMO.getUrl()));
                lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/skull_crossbones48.png")));
                // Heights are matched to text length: 70 for the longer fixed messages, 50 for the
                // short default, and 120 for the yellow renewal text.
                lblMessage.setPreferredSize(new Dimension(200, 70));

                break;
            case "red":
                // Zero or negative days, such as -3, switch to the expired text; positive days
                // keep the default active message but still show the error icon.
                if ( licenseContractResponse.getDays() <= 0 )
                {
                    message = "Your software terms have expired. To regain full functionality of Fishbowl, please contact your Fishbowl Account Manager.";
                    lblMessage.setPreferredSize(new Dimension(200, 70));
                }
                else
                    lblMessage.setPreferredSize(new Dimension(200, 50));

                lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/error.png")));
                break;

            case "yellow":
                message = "Your contract terms are set to expire in " + licenseContractResponse.getDays() + " days. To ensure uninterrupted access to all features, plugins, and accounting integrations, please contact your Fishbowl Account Manager to initiate the renewal process.";

                lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/warning.png")));
                lblMessage.setPreferredSize(new Dimension(200, 120));
                break;

            // Any color not listed above shares the green check icon and the default message.
            case "green":
            default:
                lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/check.png")));
                lblMessage.setPreferredSize(new Dimension(200, 50));
                break;
        }

        // The html wrapper lets the JLabel wrap the text within its preferred width instead of
        // drawing a single line.
        lblMessage.setText("<html>" + message + "</html>");

        // Hiding the row leaves only the icon and message.
        if (lblLink.getLink() == null)
            lblLink.setVisible(false);
    }

    /**
     * Column 0 holds the icon across both rows; column 1 holds the message above the link, and its
     * 1.0 weight gives it any extra width.
     */
    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
        lblStatusImg = new JLabel();
        lblMessage = new JLabel();
        lblLink = new FBLinkLabel();

        //======== this ========
        setOpaque(false);
        // A null preferred size makes the layout compute the panel size from its children.
        setPreferredSize(null);
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)this.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)this.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)this.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout)this.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0001};

        //---- lblStatusImg ----
        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/check.png")));
        lblStatusImg.setName("lblStatusImg");
        // A gridheight of 2 centers the icon beside both the message and the link.
        add(lblStatusImg, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 10), 0, 0));

        //---- lblMessage ----
        lblMessage.setBorder(null);
        lblMessage.setOpaque(false);
        // Placeholder text; only the response constructor replaces it.
        lblMessage.setText("text");
        lblMessage.setName("lblMessage");
        add(lblMessage, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 10, 5), 0, 0));

        //---- lblLink ----
        lblLink.setText("text");
        lblLink.setName("lblLink");
        add(lblLink, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
    private JLabel lblStatusImg;
    private JLabel lblMessage;
    private FBLinkLabel lblLink;
    // JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
