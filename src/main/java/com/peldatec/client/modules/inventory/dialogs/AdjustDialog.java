/*
 * Modal dialog for editing the items of a Tracking object in a TrackingPanel. The constructor
 * builds the UI, sets the panel's enable flags, loads the current items and sets the needed
 * quantity. OK first validates by calling getTrackingList(true), which reports problems by
 * throwing. Only on success does it write getTrackingList(false) back into the Tracking that was
 * passed in and clear canceled. After setVisible(true) returns, callers read getCanceled and then
 * getTracking.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class AdjustDialog extends JDialog {
   /**
    * Starts true, so closing the window or pressing Cancel reports canceled. Only a successful OK
    * sets it to false.
    */
   private boolean canceled = true;
   private Tracking tracking;
   /**
    * Holds the message from the last validation failure, which okButtonActionPerformed shows in an
    * error box.
    */
   private String errorMessage = "";

   public AdjustDialog(JFrame owner,
                       Tracking tracking,
                       boolean enableNonSN,
                       boolean enableSN, Quantity qtyNeeded)
   {
      super(owner);
      this.tracking = tracking;
      // Must run before the pnlTracking calls below, because initComponents is what creates the
      // panel.
      initComponents();
      pnlTracking.setEnableNonSN(enableNonSN);
      pnlTracking.setEnableSN(enableSN);
      pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList(), TrackingPanel.SelectionMode.LIST);
      pnlTracking.setQtyNeeded(qtyNeeded);
      // Packs after the tracking items are loaded, so the dialog's size fits the filled panel.
      pack();
      setLocationRelativeTo( owner );
      // Makes Enter trigger OK, which goes through the same validation.
      getRootPane().setDefaultButton(okButton);
      
   }

   /**
    * This changes the caller's Tracking object in place. It runs only after isValidData has
    * succeeded.
    */
   private void getData() {
      tracking.setTrackingItemList(pnlTracking.getTrackingList(false));
   }

   public Tracking getTracking() {
      return tracking;
   }

   /**
    * Any exception from the checking call counts as invalid, and its message is kept for display.
    * The list it returns is thrown away.
    */
   private boolean isValidData() {
      try {
         pnlTracking.getTrackingList(true);
         return true;
      } catch (Exception e) {
         setErrorMessage(e.getMessage());
         return false;
      }
   }

   public boolean getCanceled() {
      return canceled;
   }

   private void initComponents() {
      pnlTitle = new TitlePanel();
      pnlTracking = new TrackingPanel(true);
      JPanel buttonPanel = new JPanel();
      JSeparator separator1 = new JSeparator();
      okButton = new JButton();
      JButton cancelButton = new JButton();

      setTitle("Inventory");
      setModal(true);
      setName("this");
      // Closing the window hides and disposes the dialog without touching canceled, so it stays
      // true unless OK already succeeded.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            closeDialog();
         }
      });
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      pnlTitle.setModuleTitle("Tracking Details");
      pnlTitle.setModuleIcon(null);
      pnlTitle.setName("pnlTitle");
      contentPane.add(pnlTitle, BorderLayout.NORTH);

      pnlTracking.setName("pnlTracking");
      contentPane.add(pnlTracking, BorderLayout.CENTER);

      buttonPanel.setBorder(null);
      buttonPanel.setName("buttonPanel");
      buttonPanel.setLayout(new GridBagLayout());
      ( (GridBagLayout)buttonPanel.getLayout() ).columnWidths =
            new int[] {0, 0, 0, 0};
      ( (GridBagLayout)buttonPanel.getLayout() ).rowHeights =
            new int[] {0, 0};
      ( (GridBagLayout)buttonPanel.getLayout() ).columnWeights =
            new double[] {1.0, 0.0, 0.0, 1.0E-4};
      ( (GridBagLayout)buttonPanel.getLayout() ).rowWeights =
            new double[] {0.0, 1.0E-4};

      separator1.setName("separator1");
      // The separator spans three columns and sits in the same row as the buttons.
      buttonPanel.add(separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
            GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

      okButton.setText("OK");
      okButton.setName("ModifyTagOKbtn");
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            okButtonActionPerformed();
         }
      });
      buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.VERTICAL,
            new Insets(5, 0, 5, 5), 0, 0));

      cancelButton.setText("Cancel");
      cancelButton.setName("MoidifyTagCancelbtn");
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelButtonActionPerformed();
         }
      });
      buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.VERTICAL,
            new Insets(5, 0, 5, 5), 0, 0));

      contentPane.add(buttonPanel, BorderLayout.SOUTH);
      this.setLocationRelativeTo(this.getOwner());
   }

   /**
    * When data is invalid the dialog stays open with its contents unchanged, so the user can
    * correct them.
    */
   private void okButtonActionPerformed() {
      if (isValidData()) {
         getData();
         setVisible(false);
         canceled = false;
      } else {
         UtilGui.showErrorMessageDialog(getErrorMessage(), "Error");
      }
   }

   /**
    * Hides without disposing, so getTracking and getCanceled can still be read afterwards.
    */
   private void cancelButtonActionPerformed() {
      canceled = true;
      setVisible(false);
   }

   private void closeDialog() {
      setVisible(false);
      dispose();
   }

   private TitlePanel pnlTitle;
   private TrackingPanel pnlTracking;
   private JButton okButton;


   public String getErrorMessage() {
      return errorMessage;
   }

   public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
   }
}
