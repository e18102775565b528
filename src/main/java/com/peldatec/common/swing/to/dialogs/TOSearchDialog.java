/*
 * Lets the user pick a transfer order in a modal search dialog and writes its number into a text
 * field. doTOSearch reuses one cached dialog. execute reruns the search and blocks in setVisible
 * until the dialog closes, leaving dialogReturn at 0 for OK or 2 for cancel. The OK button, a
 * double click and Enter in the results all pass through the selection check in
 * okButtonActionPerformed.
 */
package com.peldatec.common.swing.to.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.to.data.TOSearchRowData;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.peldatec.common.swing.to.panels.TOSearchPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog for searching and selecting a transfer order.
 */
public class TOSearchDialog extends SearchDialogBase {
  /**
   * Shared across calls so the same dialog and its search panel are reused; clearCache drops it so
   * the next doTOSearch builds a fresh one.
   */
  private static TOSearchDialog toSearchDialog = null;
  private static Dimension defaultSize = new Dimension(220, 480);
  private int dialogReturn = 0;
  private JButton cancelButton;
  private JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JButton okButton;
  private TOSearchPanel toSearchPanel;

  public TOSearchDialog() {
    super(UtilGui.getParentFrame());
    initComponents();
    // The key is assigned before setDialogSize() runs, and closeDialog's saveDialogSize() sees the
    // same value because the field belongs to this instance.
    key = "toSearchSize";
    setDialogSize();
  }

  public static boolean doTOSearch(JTextField txtTONum){
    if (toSearchDialog == null) {
      toSearchDialog = new TOSearchDialog();
      toSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
    }

    // The dialog is modal, so execute() returns only after it is hidden. A return of true only
    // means OK was pressed. The field is updated only when getTOInfo() is non-empty, and then from
    // the selected row's order number rather than from that string.
    if (toSearchDialog.execute() == 0)  {
      String toNum = toSearchDialog.getTOInfo();
      
      if(toNum.length() > 0) {
          txtTONum.setText(toSearchDialog.getSelectedRowData().getTO().getNum());
      }
      return true;
    }

    return false;
  }

  public static void clearCache() {
    toSearchDialog = null;
  }

  public int execute(){
    toSearchPanel.executeSearch();
    setVisible(true);
    return dialogReturn;
  }

  /**
   * A fixed 220 by 480, which pack() uses for the initial size.
   */
  public Dimension getPreferredSize(){
    return defaultSize;
  }

  public int getSelectedID() {
    return toSearchPanel.getSelectedID();
  }

  public String getSelectedText() {
    return toSearchPanel.getSelectedText();
  }

  public TOSearchRowData getSelectedRowData() {
    return toSearchPanel.getPagedSearchPanel().getSelectedRowData();
  }

  public String getTOInfo() {
      return toSearchPanel.getTOInfo();
  }

  private void initComponents() {
    jPanel1 = new JPanel();
    jLabel7 = new JLabel();
    jPanel2 = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();
    toSearchPanel = new TOSearchPanel();
    setTitle("Transfer Order Search");
    setModal(true);
    // Closing from the title bar counts as a cancel, so dialogReturn becomes 2 and the size is
    // saved as on any other close.
    addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                          cancelButtonActionPerformed();
                        }
                      });

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
    jPanel1.setBackground(Color.gray);
    jPanel1.setBorder(new EtchedBorder());
    jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
    jLabel7.setForeground(Color.white);
    jLabel7.setText("Transfer Order Search");
    jPanel1.add(jLabel7);

    getContentPane().add(jPanel1, BorderLayout.NORTH);

    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton.setMnemonic('o');
    okButton.setText("Ok");
    okButton.addActionListener(new ActionListener() {
                                 public void actionPerformed(ActionEvent evt) {
                                   okButtonActionPerformed();
                                 }
                               });
    jPanel2.add(okButton);
    cancelButton.setMnemonic('c');
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener() {
                                     public void actionPerformed(ActionEvent evt) {
                                       cancelButtonActionPerformed();
                                     }
                                   });
    jPanel2.add(cancelButton);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    toSearchPanel.addMouseListener(new MouseAdapter() {
                                             public void mouseClicked(MouseEvent evt) {
                                                 // Fires OK only for a double click that reports no
                                                 // button, and consumes every click on this panel
                                                 // whatever its count.
                                                 if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.NOBUTTON)
                                                     okButtonActionPerformed();
                                                 evt.consume();
                                             }
                                         });
    toSearchPanel.init(EVEManagerUtil.getEveManager());
    // Double clicks of any button and the Enter key in the results list act as OK, still subject
    // to the selection check.
    toSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter(){
      public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2)
          okButtonActionPerformed();
      }
    });
    toSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener(){
      public void keyTyped(KeyEvent evt) {
      }

      public void keyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
          okButtonActionPerformed();
      }

      public void keyReleased(KeyEvent evt) {
      }
    });
    getContentPane().add(toSearchPanel, BorderLayout.CENTER);

    pack();

  }

  /**
   * Saves the size before hiding and disposing; the cached instance can still be shown again by a
   * later doTOSearch.
   */
  private void closeDialog() {
      saveDialogSize();
      setVisible(false);
      dispose();
  }

  private void okButtonActionPerformed() {
    // IDs below 1 mean no order is selected; the dialog then stays open and dialogReturn keeps its
    // previous value.
    if (toSearchPanel.getSelectedID() < 1) {
      UtilGui.showErrorMessageDialog("Please select a Transfer Order.", "Transfer Order Problem");
      return;
    }
    dialogReturn = 0;
    closeDialog();
  }

  private void cancelButtonActionPerformed() {
      dialogReturn = 2;
      closeDialog();
  }

}
