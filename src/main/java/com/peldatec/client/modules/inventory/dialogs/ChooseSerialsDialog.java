/*
 * Modal dialog around ChooseSerialPanel for picking serial numbers from a list. The panel is given
 * the serials, a quantity and a help string. OK starts disabled and changes state only when the
 * panel's listener reports whether everything is chosen. OK and Cancel set the canceled flag and
 * hide the dialog. The caller then reads getCanceled, getSelectedSerials and getUnselectedSerials,
 * and those getters delegate to the panel.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.modules.inventory.SerialsChosenListener;
import com.peldatec.client.modules.inventory.panels.ChooseSerialPanel;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.panel.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ChooseSerialsDialog extends JDialog{
   private TitlePanel pnlTitle;
   private JPanel buttonPanel;
   private JSeparator separator1;
   private JButton chooseOKButton;
   private JButton chooseCancelButton;
   /**
    * Stays true unless OK is pressed. Closing the window leaves it as it was.
    */
   private boolean canceled = true;

   public ChooseSerialsDialog(Frame owner, List<SerialBox> serials, Quantity qty, String helpStr) {
      super(owner);
      // This first placement happens before the dialog has any size. initComponents packs the
      // dialog and centres it again once the size is known.
      setLocationRelativeTo(owner);
      init(serials, qty, helpStr);
   }

   private void init(List<SerialBox> serials, Quantity qty, String helpStr) {
      // Must run first, because it creates chooseSerialPanel, which the next lines use.
      initComponents();
      chooseSerialPanel.init(serials, qty, helpStr);
      // Ties the OK button's enabled state to the panel. OK becomes clickable only while the panel
      // reports allChosen, and goes disabled again if that turns false.
      chooseSerialPanel.setChosenListener(new SerialsChosenListener() {
         public void serialsChosen(boolean allChosen) {
            chooseOKButton.setEnabled(allChosen);
         }
      });
      // Swing does not fire a disabled default button, so pressing Enter cannot accept before all
      // serials are chosen.
      getRootPane().setDefaultButton(chooseOKButton);      
      setModal( true );
   }


   /**
    * Overriding this means pack() sizes the dialog to 400 by 400, whatever its contents prefer.
    */
   public Dimension getPreferredSize() {
      return new Dimension(400, 400);
   }

   /**
    * Passes the pre-selected serials to the panel. It is meant to be called after construction,
    * once the panel has been initialised.
    */
   public void setSelectedSerialNumbers(ArrayList<SerialBox> selectedSerialNums) {
      chooseSerialPanel.setSelectedSerialNumbers(selectedSerialNums);
   }

   private void chooseOKButtonActionPerformed() {
      canceled = false;
      // Hides without disposing, so the selected and unselected lists can still be read from the
      // panel.
      hide();
   }

   private void chooseCancelButtonActionPerformed() {
      canceled = true;
      hide();
   }

   /**
    * The window-close path disposes the dialog and leaves canceled unchanged, so it reads as
    * canceled unless OK came first.
    */
   private void closeDialog() {
      setVisible(false);
      dispose();
   }

   public boolean getCanceled() {
      return canceled;
   }

   public ArrayList<SerialBox> getSelectedSerials() {
      return chooseSerialPanel.getSelectedSerials();
   }

   public ArrayList<SerialBox> getUnselectedSerials() {
      return chooseSerialPanel.getUnselectedSerials();
   }

   private void initComponents()
   {
      pnlTitle = new TitlePanel();
      buttonPanel = new JPanel();
      separator1 = new JSeparator();
      chooseOKButton = new JButton();
      chooseCancelButton = new JButton();
      chooseSerialPanel = new ChooseSerialPanel();

      setTitle("Inventory");
      setModal(true);
      setName("this");
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e)
         {
            closeDialog();
         }
      });
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      pnlTitle.setModuleTitle("Serial Number Selection");
      pnlTitle.setModuleIcon(null);
      pnlTitle.setName("pnlTitle");
      contentPane.add(pnlTitle,
                      BorderLayout.NORTH);

      buttonPanel.setBorder(null);
      buttonPanel.setName("buttonPanel");
      buttonPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)buttonPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
      ((GridBagLayout)buttonPanel.getLayout()).rowHeights = new int[] {0, 0};
      ((GridBagLayout)buttonPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
      ((GridBagLayout)buttonPanel.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

      separator1.setName("separator1");
      buttonPanel.add(separator1,
                      new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTH,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));

      chooseOKButton.setText("OK");
      // Starts disabled. Only the listener set in init enables it.
      chooseOKButton.setEnabled(false);
      chooseOKButton.setName("ChooseSerialNumbersOKbtn");
      chooseOKButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            chooseOKButtonActionPerformed();
         }
      });
      buttonPanel.add(chooseOKButton,
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.VERTICAL,
                                             new Insets(5, 0, 5, 5), 0, 0));

      chooseCancelButton.setText("Cancel");
      chooseCancelButton.setName("ChooseSerialNumbersCancelbtn");
      chooseCancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            chooseCancelButtonActionPerformed();
         }
      });
      buttonPanel.add(chooseCancelButton,
                      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.VERTICAL,
                                             new Insets(5, 0, 5, 5), 0, 0));

      contentPane.add(buttonPanel,
                      BorderLayout.SOUTH);

      // The minimum height of 250 is above the preferred height of 231. The overall size comes
      // from the 400 by 400 getPreferredSize override when pack runs.
      chooseSerialPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
      chooseSerialPanel.setMinimumSize(new Dimension(168, 250));
      chooseSerialPanel.setPreferredSize(new Dimension(168, 231));
      chooseSerialPanel.setName("chooseSerialPanel");
      contentPane.add(chooseSerialPanel,
                      BorderLayout.CENTER);
      // Packing here uses the overridden getPreferredSize, and the next line re-centres the dialog
      // on its owner at that final size.
      pack();
      this.setLocationRelativeTo(this.getOwner());
   }

   private ChooseSerialPanel chooseSerialPanel;
}
