/*
 * Shows two texts side by side in a modal, read-only diff dialog, with syntax highlighting from a
 * caller-supplied token marker. The constructor stores the marker, builds the UI and makes Close
 * the default button. setData then loads both sides and their titles and runs the comparison.
 * Clicking Close, pressing Enter through the default button, or closing the window all end in the
 * same hide-and-dispose step.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.dortevia.gui.FbCodeEditorDiffPane;
import com.dortevia.gui.dialog.FBDialog;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DiffDialog extends FBDialog {
  private TokenMarker tokenMarker;

  public DiffDialog(final TokenMarker tokenMarker) {
    // Set before initComponents so the field is already filled when the diff pane's editors are
    // customized.
    this.tokenMarker = tokenMarker;
    initComponents();
    getRootPane().setDefaultButton(btnClose);
  }

  public void setData(final String oldData, final String oldTitle, final String newData, final String newTitle) {
    panDiff.setFromText(oldData);
    panDiff.setFromTitle(oldTitle);
    panDiff.setToText(newData);
    panDiff.setToTitle(newTitle);
    // Runs last so the comparison uses the texts just set; the titles given here replace the
    // "Historic" and "Current" defaults.
    panDiff.diff();
  }

  private void btnCloseActionPerformed() {
    closeDialog();
  }

  private void thisWindowClosing() {
    closeDialog();
  }

  private void closeDialog() {
    // Hides first so a modal setVisible(true) call returns to its caller, then dispose releases
    // the window's native resources.
    setVisible(false);
    dispose();
  }

  private void initComponents() {
    JPanel dialogPane = new JPanel();
    JPanel pnlContent = new JPanel();
    panDiff = new FbCodeEditorDiffPane() {
      @Override
      protected void customizeEditor(CodeEditor codeEditor, int index) {
        super.customizeEditor(codeEditor, index);
        // Applied after the superclass defaults, so every editor in the pane uses this dialog's
        // marker over any marker set there.
        codeEditor.setTokenMarker(DiffDialog.this.tokenMarker);
      }
    };

    JPanel pnlButtons = new JPanel();
    btnClose = new JButton();

    //======== this ========
    setTitle("Differences");
    // Modal, so showing the dialog blocks the caller until it is closed.
    setModal(true);
    setName("this");
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        thisWindowClosing();
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //======== dialogPane ========
    {
      dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
      dialogPane.setName("dialogPane");
      dialogPane.setLayout(new BorderLayout());

      //======== pnlContent ========
      {
        pnlContent.setName("pnlContent");
        // A weight of 1.0 on the only row and column gives all spare space to that cell, so
        // panDiff grows with the dialog.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //---- panDiff ----
        panDiff.setFromTitle("Historic");
        panDiff.setToTitle("Current");
        panDiff.setReadOnly(true);
        panDiff.setName("panDiff");
        pnlContent.add(panDiff, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      dialogPane.add(pnlContent, BorderLayout.CENTER);

      //======== pnlButtons ========
      {
        pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
        pnlButtons.setName("pnlButtons");
        // Column 0 has weight 1.0 and no component, so it soaks up the width and keeps the button
        // in column 1, at least 80 pixels wide, on the right.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] {0, 80};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0};

        //---- btnClose ----
        btnClose.setText("Close");
        btnClose.setName("btnClose");
        btnClose.addActionListener(e -> btnCloseActionPerformed());
        pnlButtons.add(btnClose, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      dialogPane.add(pnlButtons, BorderLayout.SOUTH);
    }
    contentPane.add(dialogPane, BorderLayout.CENTER);
    setSize(825, 704);
    // Centers on the owner, or on the screen when there is no owner.
    setLocationRelativeTo(getOwner());
  }

  private FbCodeEditorDiffPane panDiff;
  private JButton btnClose;
}
