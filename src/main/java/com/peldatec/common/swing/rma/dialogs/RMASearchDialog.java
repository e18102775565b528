/*
 * Shows a modal RMA search dialog and copies the chosen RMA number into a caller's text field.
 * doRMASearch builds one shared dialog on first use and keeps reusing it until clearCache drops
 * it, so the search panel and dialog state carry over between calls. Each execute runs the panel's
 * search, then blocks in setVisible until the OK or Cancel path hides the dialog, and returns the
 * code that path stored in dialogReturn. OK can come from the button, a double-click or Enter in
 * the results, and closing the window counts as Cancel.
 */
package com.peldatec.common.swing.rma.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.rma.data.RMASearchRowData;
import com.peldatec.common.swing.rma.panels.RMASearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Color;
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

public class RMASearchDialog extends SearchDialogBase
  {

  /**
   * Shared instance used by doRMASearch; null before the first search and again after clearCache,
   * which forces a new dialog on the next call.
   */
  private static RMASearchDialog rmaSearchDialog = null;
  // 0 = ok, 2 = cancel
  private int dialogReturn = 0;
  private RMASearchPanel rmaSearchPanel;

  public RMASearchDialog()
    {
    super(UtilGui.getParentFrame());
    initComponents();

    // The size key is assigned before setDialogSize runs, and it stays in place when closeDialog
    // later calls saveDialogSize.
    key = "rmaSearchSize";
    setDialogSize();
    }

  public static boolean doRMASearch(JTextField txtRMANum)
    {
    if (rmaSearchDialog == null)
      {
      rmaSearchDialog = new RMASearchDialog();
      // Centred only when first built; later calls keep whatever position the reused dialog
      // already has.
      rmaSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
      }

    // Zero means the OK path closed the dialog, and that path has already required a selected ID
    // of at least 1.
    if (rmaSearchDialog.execute() == 0)
      {
      String rmaNum = rmaSearchDialog.getRMAInfo();

      // The field is filled from the selected row, not from rmaNum itself; an empty info string
      // leaves it untouched, yet the method still returns true because OK was chosen.
      if (rmaNum.length() > 0)
        txtRMANum.setText(rmaSearchDialog.getSelectedRowData().getRMA().getNum());

      return true;
      }

    return false;
    }

  public static void clearCache()
    {
    rmaSearchDialog = null;
    }

  public int execute()
    {
    // The search runs before the dialog appears; because the dialog is modal, setVisible returns
    // only after closeDialog hides it, so dialogReturn is read after OK or Cancel has set it.
    rmaSearchPanel.executeSearch();

    setVisible(true);
    return dialogReturn;
    }

  public int getSelectedID() { return rmaSearchPanel.getSelectedID(); }

  public RMASearchRowData getSelectedRowData() { return rmaSearchPanel.getPagedSearchPanel().getSelectedRowData(); }

  public String getRMAInfo() { return rmaSearchPanel.getRMAInfo(); }

  private void initComponents()//GEN-BEGIN:initComponents
    {
    JPanel jPanel1 = new JPanel();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    rmaSearchPanel = new RMASearchPanel();

    setTitle("RMA Search");
    setModal(true);
    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent evt)
        {
        cancelButtonActionPerformed();
        }
      });

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

    jPanel1.setBackground(Color.gray);
    jPanel1.setBorder(new EtchedBorder());
    jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18));
    jLabel7.setForeground(Color.white);
    jLabel7.setText("RMA Search");
    jPanel1.add(jLabel7);

    getContentPane().add(jPanel1, BorderLayout.NORTH);

    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

    okButton.setMnemonic('o');
    okButton.setText("Ok");
    okButton.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent evt)
        {
        okButtonActionPerformed();
        }
      });

    jPanel2.add(okButton);

    cancelButton.setMnemonic('c');
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent evt)
        {
        cancelButtonActionPerformed();
        }
      });

    jPanel2.add(cancelButton);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    rmaSearchPanel.addMouseListener(new MouseAdapter()
      {
      public void mouseClicked(MouseEvent evt)
        {
        // Only reacts when getButton reports no button.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.NOBUTTON)
          okButtonActionPerformed();

        // Consumed whether or not the click triggered OK.
        evt.consume();
        }
      });
    rmaSearchPanel.init(EVEManagerUtil.getEveManager());
    rmaSearchPanel.getPagedSearchPanel().addMouseListener(new MouseAdapter()
      {
      public void mouseClicked(MouseEvent evt)
        {
        if (evt.getClickCount() == 2)
          okButtonActionPerformed();
        }
      });
    // Enter on the results goes through the same OK path, including its check for a selection.
    rmaSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener()
      {
      public void keyTyped(KeyEvent evt)
        {
        }
      public void keyPressed(KeyEvent evt)
        {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
          okButtonActionPerformed();
        }
      public void keyReleased(KeyEvent evt)
        {
        }
      });

    getContentPane().add(rmaSearchPanel, BorderLayout.CENTER);

    pack();
    }//GEN-END:initComponents

  private void closeDialog()//GEN-FIRST:event_closeDialog
    {
    // Saves the size before disposing; the static instance still refers to this dialog, and a
    // disposed Swing window can be shown again by the next execute.
    saveDialogSize();

    setVisible(false);
    dispose();
    }//GEN-LAST:event_closeDialog

  private void okButtonActionPerformed()//GEN-FIRST:event_okButtonActionPerformed
    {
    // IDs below 1 count as no selection; the error leaves the dialog open and dialogReturn
    // unchanged.
    if (rmaSearchPanel.getSelectedID() < 1)
      {
      UtilGui.showErrorMessageDialog("Please select a RMA.", "RMA Problem");
      return;
      }

    dialogReturn = 0;
    closeDialog();
    }//GEN-LAST:event_okButtonActionPerformed

  private void cancelButtonActionPerformed()//GEN-FIRST:event_cancelButtonActionPerformed
    {
    dialogReturn = 2;
    closeDialog();
    }//GEN-LAST:event_cancelButtonActionPerformed


  }
