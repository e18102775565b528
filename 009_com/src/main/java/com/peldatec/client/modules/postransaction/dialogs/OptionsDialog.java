/*
 * A modal Swing dialog that lets the user turn six credit card requirement settings for POS
 * transactions on or off, keeping each as a "true" or "false" string. Each call to setVisible
 * rebuilds the properties map from SystemPropertyConst and copies it into the check boxes. OK
 * reads the boxes back into the map, sends the whole map in a "Property"/"setProperties" request
 * through the EVE manager, copies each entry into the JVM system properties, then closes. Cancel
 * and the window close button just close, so unsaved box changes are overwritten the next time the
 * dialog is shown.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class OptionsDialog extends JDialog {
   
   /**
    * Fixed size returned by getPreferredSize, so pack() in initComponents always sizes the
    * non-resizable dialog to 450 by 420 pixels whatever its contents need.
    */
   public static final int DIALOG_HEIGHT = 420;
   public static final int DIALOG_WIDTH = 450;

   /**
    * Maps each property name to its string value. It stays null until the first setVisible call
    * runs loadData, and each later call replaces it with a new map.
    */
   private HashMap<String, String> properties;

   /**
    * Fetched once when the dialog is built; only saveData uses it.
    */
   private EVEManager eveManager = EVEManagerUtil.getEveManager();
   
   private JPanel buttonPanel;
   private JButton okButton;
   private JButton cancelButton;
   private JPanel contentPanel;
   private FBTabbedPane optionsTabbedPane;
   private JPanel pnlCreditCardProcessing;
   private IconTitleBorderPanel pnlCCRequirments;
   private JCheckBox chkValidCCNumber;
   private JCheckBox chkSecurityCode;
   private JCheckBox chkNameOnCard;
   private JCheckBox chkBillingAddress;
   private JCheckBox chkBillingPostalCode;
   private JCheckBox chkBillingCountryCode;
   private JPanel pnlSpacer;
   
   /**
    * Builds the components but loads no values; the check boxes get their state only when
    * setVisible runs.
    */
   public OptionsDialog () {
   
      super(UtilGui.getParentFrame(), true);
      
      initComponents();
      
   }
   
   /**
    * Closes only when saveData reports success. As written, saveData returns true on every path
    * that does not throw.
    */
   private void okButtonActionPerformed () {
      
      if (!saveData()) {
         return;
      }
      
      closeDialog();
      
   }
   
   private void cancelButtonActionPerformed () {
      closeDialog();
   }
   
   /**
    * setVisible(false) goes through the override below, so loadData and setData also run while
    * hiding. dispose() then releases the window's native resources.
    */
   private void closeDialog () {
      
      setVisible(false);
      dispose();
      
   }
   
   /**
    * Overrides the content-based size so pack() yields the fixed DIALOG_WIDTH by DIALOG_HEIGHT.
    */
   public Dimension getPreferredSize () {
      return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
   }
   
   /**
    * Public, but it needs the properties map to exist, which means setVisible must have run at
    * least once; otherwise getData throws a NullPointerException. getData runs first so that both
    * the request and the system properties carry the current check box state rather than the
    * values loaded at show time.
    */
   public boolean saveData () {
      
      getData();
      
      // The request carries the whole map, all six keys, under "propertyList". It is sent before
      // the local system properties change.
      EVEvent event = eveManager.createRequest("Property", "setProperties");

      event.addObject("propertyList", properties);
      eveManager.send(event);
      
      // Mirrors every saved entry into this JVM's system properties. The null check skips entries
      // that System.setProperty would reject with a NullPointerException. Values from getData are
      // never null, since String.valueOf(boolean) always returns text.
      for (Map.Entry<String, String> e : properties.entrySet()) {
         String key = e.getKey();
         String value = e.getValue();
         if (key != null && value != null) {
            System.setProperty(key, value);
         }
      }
      
      return true;
      
   }
   
   /**
    * Starts a new map on every call and fills the same six keys with whatever getString currently
    * returns. Any value other than exactly "true" later shows as an unchecked box.
    */
   private void loadData () {   
      
      properties = new HashMap<String, String>();
      
      properties.put(SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName(), SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getString());
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName(), SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getString());
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName(), SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getString());
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getName(), SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getString());
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getName(), SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getString());
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName(), SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getString());
      
   }

   /**
    * Overwrites the six keys loaded by loadData. String.valueOf(boolean) gives exactly "true" or
    * "false", which matches the comparison in setData, so a box checked and saved comes back
    * checked when the dialog is shown again.
    */
   private void getData () {   
      
      properties.put(SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName(), String.valueOf(chkValidCCNumber.isSelected()));
      
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName(), String.valueOf(chkNameOnCard.isSelected()));
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName(), String.valueOf(chkSecurityCode.isSelected()));
      
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getName(), String.valueOf(chkBillingAddress.isSelected()));
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getName(), String.valueOf(chkBillingPostalCode.isSelected()));
      properties.put(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName(), String.valueOf(chkBillingCountryCode.isSelected()));
      
   }

   /**
    * "true".equals(...) is case-sensitive and null-tolerant. A missing key (null), "TRUE" or "yes"
    * all leave the box unchecked rather than throwing.
    */
   private void setData () {
      
      chkValidCCNumber.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getName())));
      
      chkNameOnCard.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getName())));
      chkSecurityCode.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getName())));
      
      chkBillingAddress.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getName())));
      chkBillingPostalCode.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getName())));
      chkBillingCountryCode.setSelected("true".equals(properties.get(SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getName())));
      
   }
   
   /**
    * Reloads on every call, hide included, and does so before super.setVisible. That order
    * matters: for a modal dialog, super.setVisible(true) blocks until the dialog closes, so the
    * boxes must already be filled. loadData must also come before setData, because setData reads
    * the map that loadData creates.
    */
   public void setVisible (boolean visible) {
      
      loadData();
      setData();
      
      super.setVisible(visible);
      
   }
   
   private void chkStoreCCNumberActionPerformed () {//GEN-FIRST:event_chkStoreCCNumberActionPerformed

   }//GEN-LAST:event_chkStoreCCNumberActionPerformed
   
   /**
    * Layout: title panel at the top (north), OK and Cancel at the bottom (south), and in the
    * centre a tabbed pane with one tab. That tab holds the six requirement check boxes, stacked in
    * a GridBagLayout, above a spacer.
    */
   private void initComponents () {
      // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
      TitlePanel pnlTitle = new TitlePanel();
      buttonPanel = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();
      contentPanel = new JPanel();
      optionsTabbedPane = new FBTabbedPane();
      pnlCreditCardProcessing = new JPanel();
      pnlCCRequirments = new IconTitleBorderPanel();
      chkValidCCNumber = new JCheckBox();
      chkSecurityCode = new JCheckBox();
      chkNameOnCard = new JCheckBox();
      chkBillingAddress = new JCheckBox();
      chkBillingPostalCode = new JCheckBox();
      chkBillingCountryCode = new JCheckBox();
      pnlSpacer = new JPanel();

      //======== this ========
      setTitle("Module Options");
      setModal(true);
      setResizable(false);
      setName("this");
      // Routes the window's close button through closeDialog, so closing the window acts like
      // Cancel: it hides and disposes without saving.
      addWindowListener(new WindowAdapter() {
         public void windowClosing (WindowEvent e) {
            closeDialog();
         }
      });
      // Uses a BorderLayout so the north, south and center regions used below each take one panel.
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      //---- pnlTitle ----
      pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource(
            "/icon24/others/preferences.png")));
      pnlTitle.setModuleTitle("Options");
      pnlTitle.setName("pnlTitle");
      contentPane.add(pnlTitle, BorderLayout.NORTH);

      //======== buttonPanel ========
      {
         buttonPanel.setBorder(new EtchedBorder());
         buttonPanel.setName("buttonPanel");
         // A right-aligned FlowLayout puts OK before Cancel at the right edge of the etched strip.
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

         //---- okButton ----
         okButton.setText("OK");
         okButton.setName("PVModOptnsOkBtn");
         okButton.addActionListener(e -> okButtonActionPerformed());
         buttonPanel.add(okButton);

         //---- cancelButton ----
         cancelButton.setText("Cancel");
         cancelButton.setName("PVModOptnsCancelBtn");
         cancelButton.addActionListener(e -> cancelButtonActionPerformed());
         buttonPanel.add(cancelButton);
      }
      contentPane.add(buttonPanel, BorderLayout.SOUTH);

      //======== contentPanel ========
      {
         contentPanel.setName("contentPanel");
         contentPanel.setLayout(new BorderLayout());

         //======== optionsTabbedPane ========
         {
            optionsTabbedPane.setName("optionsTabbedPane");

            //======== pnlCreditCardProcessing ========
            {
               pnlCreditCardProcessing.setName("pnlCreditCardProcessing");
               // A GridBagLayout lets the spacer row below take all the vertical slack under the
               // requirements box.
               pnlCreditCardProcessing.setLayout(new GridBagLayout());

               //======== pnlCCRequirments ========
               {
                  pnlCCRequirments.setBorder(new TitledBorder(null, "Credit Card Requirements", TitledBorder.LEADING, TitledBorder.TOP));
                  pnlCCRequirments.setName("pnlCCRequirments");
                  pnlCCRequirments.setTitle("Credit Card Requirements");
                  pnlCCRequirments.setType(IconTitleBorderPanel.IconConst.Credit_Card);
                  pnlCCRequirments.setLayout(new GridBagLayout());

                  //---- chkValidCCNumber ----
                  chkValidCCNumber.setText("Credit card number must be valid");
                  chkValidCCNumber.setToolTipText("The credit card number must match the standard credit card company's number layouts.");
                  chkValidCCNumber.setName("PVModOptnsValidCCNumChk");
                  // Each box sits in column 0, with rows 0 through 5 in the order added. weightx
                  // 1.0 gives the column the spare width, while fill NONE and the NORTHWEST anchor
                  // keep each box at its natural size, left-aligned.
                  pnlCCRequirments.add(chkValidCCNumber, new GridBagConstraints(
                        0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                  //---- chkSecurityCode ----
                  chkSecurityCode.setText("Security code (CV2 #)");
                  chkSecurityCode.setToolTipText("A security code (CV2 #) is required for processing a credit card.");
                  chkSecurityCode.setName("PVModOptnsSecurityCodeChk");
                  pnlCCRequirments.add(chkSecurityCode, new GridBagConstraints(
                        0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                  //---- chkNameOnCard ----
                  chkNameOnCard.setText("Name on card");
                  chkNameOnCard.setToolTipText("The name on the credit card is required to processes credit cards.");
                  chkNameOnCard.setName("PVModOptnsNameOnCardChk");
                  pnlCCRequirments.add(chkNameOnCard, new GridBagConstraints(
                        0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                  //---- chkBillingAddress ----
                  chkBillingAddress.setText("Billing address");
                  chkBillingAddress.setToolTipText("The billing address of the credit card is required to processes credit cards.");
                  chkBillingAddress.setName("PVModOptnsBillingAddressChk");
                  pnlCCRequirments.add(chkBillingAddress, new GridBagConstraints(
                        0, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                  //---- chkBillingPostalCode ----
                  chkBillingPostalCode.setText("Billing postal code");
                  chkBillingPostalCode.setToolTipText("The billing postal code of the credit card is required to processes credit cards.");
                  chkBillingPostalCode.setName("PVModOptnsPostalCodeChk");
                  pnlCCRequirments.add(chkBillingPostalCode, new GridBagConstraints(
                        0, 4, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

                  //---- chkBillingCountryCode ----
                  chkBillingCountryCode.setText("Billing country code");
                  chkBillingCountryCode.setToolTipText("The billing country code of the credit card is required to processes credit cards.");
                  chkBillingCountryCode.setName("PVModOptnsCountryCodeChk");
                  pnlCCRequirments.add(chkBillingCountryCode, new GridBagConstraints(
                        0, 5, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
               }
               // Row 0 of the tab, filling its cell with a 5-pixel margin on each side. weighty
               // 0.0 keeps it from growing taller than its check boxes need.
               pnlCreditCardProcessing.add(pnlCCRequirments, new GridBagConstraints(
                     0, 0, 1, 1, 1.0, 0.0,
                     GridBagConstraints.CENTER,
                     GridBagConstraints.BOTH,
                     new Insets(5, 5, 5, 5), 0, 0));

               //======== pnlSpacer ========
               {
                  pnlSpacer.setName("pnlSpacer");
                  pnlSpacer.setLayout(new FlowLayout());
               }
               // With weighty 1.0 as the only vertical weight in this panel, the spacer in row 1
               // absorbs all the extra height, so the requirements box stays pinned at the top of
               // the tab.
               pnlCreditCardProcessing.add(pnlSpacer, new GridBagConstraints(
                     0, 1, 2, 1, 0.0, 1.0,
                     GridBagConstraints.CENTER,
                     GridBagConstraints.BOTH,
                     new Insets(0, 0, 0, 0), 0, 0));
            }
            // The tab title "Credit Card Processing" is the only tab added, so the pane shows a
            // single page.
            optionsTabbedPane.addTab("Credit Card Processing", pnlCreditCardProcessing);
         }
         contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
      }
      contentPane.add(contentPanel, BorderLayout.CENTER);
      // pack() applies the fixed preferred size. The dialog is then centred over the owner frame
      // obtained in the constructor.
      pack();
      setLocationRelativeTo(getOwner());
      // JFormDesigner - End of component initialization  //GEN-END:initComponents
   }
   
}
