/*
 * Shows the report module's options panel in a modal dialog. Each time it is made visible the
 * panel is initialised again. OK closes the dialog only when the panel's save reports success,
 * while Cancel or the window's close box hides and disposes it without saving.
 */
package com.peldatec.client.modules.report.dialogs;

import com.peldatec.client.common.EVEManager;
import com.dortevia.gui.panel.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for the report module options.
 *
 */
public class OptionsDialog extends JDialog {

  /** Holds EVENT Manager object */
  private EVEManager eveManager;
  /**
   * Created in initComponents; setVisible and saveData call it, so it must exist before either
   * runs.
   */
  private PnlReportOptions pnlContent;
/**
   * Constructor for dialog
   *
   * @param parent Parent frame
   * @param modal true if the dialog is modal
   * @param manager EVENT manager
   */
  public OptionsDialog(Frame parent, boolean modal, EVEManager manager) {
    super(parent, modal);

    // Store variables
    eveManager = manager;

    // Initialize rest of dialog
    initComponents();
    // Applied after the pack in initComponents, so the dialog opens 500 by 200 instead of the 500
    // by 350 that pack takes from getPreferredSize.
    setSize(500, 200);
  }

  public void setVisible(boolean visible) {
    // The panel is initialised before each showing, not only once at construction.
    if (visible) {
      pnlContent.initPanel();
    }
    super.setVisible(visible);
  }

  /** @return the preferred size of the dialog */
  public Dimension getPreferredSize() {
    return new Dimension(500, 350);
  }

  /**
   * Saves the options panel data
   */
  private boolean saveData() {
    return pnlContent.saveData();
  }

  private JPanel pnlButtons;
  private JButton btnClose;
  private JButton btnOK;
/**
   * Initializes components for GUI
   */
  private void initComponents() {
    TitlePanel pnlTitle = new TitlePanel();
    pnlContent = new PnlReportOptions(eveManager);
    pnlButtons = new JPanel();
    btnClose = new JButton();
    btnOK = new JButton();

    setTitle("Module Options");
    // Makes the dialog modal whatever modal argument was passed to the constructor.
    setModal(true);
    setResizable(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog();
      }
    });

    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
    pnlTitle.setModuleTitle("Options");
    pnlTitle.setName("pnlTitle");
    getContentPane().add(pnlTitle, BorderLayout.NORTH);

    pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed();
      }
    });
    pnlButtons.add(btnOK);
    btnClose.setText("Cancel");
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed();
      }
    });

    pnlButtons.add(btnClose);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    getContentPane().add(pnlContent, BorderLayout.CENTER);
    pack();
  }

  private void okButtonActionPerformed() {
    // A false result from the panel's save keeps the dialog open.
    if (!saveData()) {
      return;
    }
    closeDialog();
  }

  private void cancelButtonActionPerformed() {
    closeDialog();
  }

  /**
   * Hides and disposes the dialog.
   */
  private void closeDialog() {
    // Disposing after hiding releases the window's resources; a later setVisible(true) shows it
    // again and initialises the panel anew.
    setVisible(false);
    dispose();
  }
}
