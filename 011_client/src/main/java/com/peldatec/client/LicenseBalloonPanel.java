/*
 * Builds a small transparent panel that reports a license contract's state with an icon, an
 * HTML-wrapped message and an optional link. The no-argument constructor only lays out the three
 * labels; the response constructor then picks the message text, icon and message height from the
 * response's color string and day count. Each case fixes the message width at 200 pixels and
 * varies only the height, since the HTML label wraps to that width and longer messages need more
 * rows. The link row is hidden unless a case sets a link.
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

import org.apache.commons.lang.time.FastDateFormat;

/**
 * Balloon panel showing the status of the license contract.
 */
public class LicenseBalloonPanel extends JPanel {

  /**
   * Long-style date pattern for the default locale, used to print the expiry date in the default
   * active-contract message.
   */
  private static final FastDateFormat DATE_FORMAT = FastDateFormat.getDateInstance(java.text.DateFormat.LONG);

  public LicenseBalloonPanel() {
    initComponents();
  }

  public LicenseBalloonPanel(LicenseContractResponse licenseContractResponse) {
    // Runs initComponents first, so every label exists before the switch below sets its icon, size
    // and text.
    this();
    // Default message; the green path, the red path with days left and any unrecognised color keep
    // it, while yellow, expired red and black replace it.
    String message = "Your contract is active for " + licenseContractResponse.getDays() + " days and will expire on " + DATE_FORMAT.format(licenseContractResponse.getDateExpired()) + ".";
    // A switch on a String compares with equals, so colors match case-sensitively, and a null
    // color throws NullPointerException here.
    switch (licenseContractResponse.getColor()) {
      case "green":
        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/check.png")));
        this.lblMessage.setPreferredSize(new Dimension(200, 50));
        break;
      case "yellow":
        message = "Your contract terms are set to expire in " + licenseContractResponse.getDays() + " days. To ensure uninterrupted access to all features, plugins, and accounting integrations, please contact your Fishbowl Account Manager to initiate the renewal process.";
        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/warning.png")));
        this.lblMessage.setPreferredSize(new Dimension(200, 120));
        break;
      case "red":
        // Zero or negative days means the term has ended, so days = 0 takes this branch; days = 5
        // keeps the default active message but still shows the error icon.
        if (licenseContractResponse.getDays() <= 0) {
          message = "Your software terms have expired. To regain full functionality of Fishbowl, please contact your Fishbowl Account Manager.";
          this.lblMessage.setPreferredSize(new Dimension(200, 70));
        } else {
          this.lblMessage.setPreferredSize(new Dimension(200, 50));
        }

        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/error.png")));
        break;
      case "black":
        message = "Your license key is not valid and has been reported for review. Contact Fishbowl immediately to resolve this issue, 1-800-555-0100.";
        // Only this case sets a link, so it is the only case in which the link label stays
        // visible.
        this.lblLink.setLink(new FBLinkInternet("Purchase a Fishbowl license", URLConst.FB_DEMO.getUrl()));
        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/skull_crossbones48.png")));
        this.lblMessage.setPreferredSize(new Dimension(200, 70));
        break;
      default:
        lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/check.png")));
        this.lblMessage.setPreferredSize(new Dimension(200, 50));
        break;
    }
    // Wrapping the message in html tags lets the JLabel wrap it within the 200-pixel preferred
    // width chosen above.
    lblMessage.setText("<html>" + message + "</html>");
    if (this.lblLink.getLink() == null) {
      lblLink.setVisible(false);
    }
  }

  private void initComponents() {
    lblStatusImg = new javax.swing.JLabel();
    lblMessage = new javax.swing.JLabel();
    lblLink = new com.dortevia.gui.textfield.FBLinkLabel();

    //======== this ========
    setOpaque(false);
    // A null preferred size makes the panel ask its GridBagLayout for a size computed from its
    // children.
    setPreferredSize(null);
    setName("this");

    // Column 0 holds the icon and column 1 the message and link; the tiny last weights add a
    // trailing column and row that take almost no space, and row 0 gets the vertical slack.
    setLayout(new GridBagLayout());
    ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0, 0};
    ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 0};
    ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
    ((GridBagLayout) getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

    //---- lblStatusImg ----
    lblStatusImg.setIcon(new ImageIcon(getClass().getResource("/other/check.png")));
    lblStatusImg.setName("lblStatusImg");
    // The icon spans both rows, so it stays beside both the message and the link.
    add(lblStatusImg, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(5, 0, 5, 10), 0, 0));

    //---- lblMessage ----
    lblMessage.setBorder(null);
    lblMessage.setOpaque(false);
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
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private javax.swing.JLabel lblStatusImg;
  private javax.swing.JLabel lblMessage;
  private com.dortevia.gui.textfield.FBLinkLabel lblLink;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
