/*
 * Modal dialog that asks which sales-order items to carry into a purchase order and reports the
 * choice as a SoToPoConst id. Both constructors build the form through initComponents. The caller
 * then shows the dialog, which blocks until the OK or Cancel handler hides it, and afterwards
 * calls getOption, which reads okWasPressed and the radio buttons. The first button group chooses
 * all items or short items only. The second group is enabled only while short items is chosen, and
 * picks between the quantity short and the full SO quantity.
 */
package com.peldatec.client.modules.so.dialogs;

import com.dortevia.sdk.constants.so.SoToPoConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;

public class SOToPOOptionDialog extends JDialog {
  /**
   * Set to true only by the OK handler. Cancel, or closing the window (JDialog hides on close by
   * default), leaves it false, so getOption can tell a confirmed choice from an abandoned one.
   */
  boolean okWasPressed = false;

  public SOToPOOptionDialog(Frame owner) {
    // Passing true makes the dialog modal, so a caller's setVisible(true) returns only after one
    // of the button handlers hides it.
    super(owner, true);
    initComponents();

    this.okWasPressed = false;
  }

  public SOToPOOptionDialog(Dialog owner) {
    super(owner, true);
    initComponents();

    this.okWasPressed = false;
  }

  /**
   * Call after the modal dialog returns. When OK was not pressed it returns 2. Otherwise it maps
   * the selected radio button to its SoToPoConst id.
   */
  public int getOption() {
    if (!okWasPressed) {
      // dialog was cancelled
      return 2;
    } else {
      int optionValue;

      // All items must be tested first: rbUseQtyShort stays selected in its own group even while
      // disabled, so testing the quantity buttons first would report a short-items option when all
      // items was chosen.
      if (rbAllItems.isSelected()) {
        optionValue = SoToPoConst.ALL_ITEMS.getId();
      } else if (rbUseQtyShort.isSelected()) {
        optionValue = SoToPoConst.SHORT_ITEMS_QTY_SHORT.getId();
      } else if (rbUseFullQty.isSelected()) {
        optionValue = SoToPoConst.SHORT_ITEMS_QTY_FROM_SO.getId();
      } else {
        throw new IllegalArgumentException("Unknown option.");
      }

      return optionValue;
    }
  }

  /**
   * Enables both quantity buttons only while short items is selected. Both top-level buttons call
   * this method, so picking short items enables them and picking all items disables them again.
   */
  private void rbShortItemsOnlyActionPerformed() {
    rbUseFullQty.setEnabled(rbShortItemsOnly.isSelected());
    rbUseQtyShort.setEnabled(rbShortItemsOnly.isSelected());
  }

  /**
   * The flag is set before hiding because hiding releases the caller's blocked setVisible call,
   * and the caller reads getOption right after that.
   */
  private void okButtonActionPerformed() {
    this.okWasPressed = true;
    setVisible(false);
  }

  /**
   * Clears the flag explicitly so a dialog shown again after an earlier OK still reports a cancel.
   */
  private void cancelButtonActionPerformed() {
    this.okWasPressed = false;
    setVisible(false);
  }

  /**
   * Reuses the short-items handler so the quantity buttons' enabled state is recomputed from
   * rbShortItemsOnly, which is now deselected.
   */
  private void rbAllItemsActionPerformed() {
    rbShortItemsOnlyActionPerformed();
  }

  private void initComponents() {
    // All visible texts come from the "swing" bundle. getBundle and getString throw
    // MissingResourceException if the bundle or a key is absent.
    ResourceBundle bundle = ResourceBundle.getBundle("swing");

    dialogPane = new JPanel();
    contentPanel = new JPanel();
    labelDescription = new JLabel();
    separator1 = new JSeparator();
    rbAllItems = new JRadioButton();
    rbShortItemsOnly = new JRadioButton();
    rbUseQtyShort = new JRadioButton();
    rbUseFullQty = new JRadioButton();
    buttonBar = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    setTitle(bundle.getString("SOToPOOptionDialog.this.title"));
    setModal(true);
    setName("dialogSOToPOWhichItems");
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    dialogPane.setBorder(BorderFactory.
                             createEmptyBorder());
    dialogPane.setName("dialogPane");
    // Two rows: the content row has weight 1.0 and takes any extra height, while the button bar
    // row keeps its preferred height.
    dialogPane.setLayout(new GridBagLayout());
    ((GridBagLayout)dialogPane.getLayout()).columnWidths = new int[] {0, 0};
    ((GridBagLayout)dialogPane.getLayout()).rowHeights = new int[] {0, 0, 0};
    ((GridBagLayout)dialogPane.getLayout()).columnWeights = new double[] {
        0.0, 1.0E-4};
    ((GridBagLayout)dialogPane.getLayout()).rowWeights = new double[] {1.0, 0.0,
        1.0E-4};

    //======== contentPanel ========
    {
      contentPanel.setBorder(LineBorder.createBlackLineBorder());
      contentPanel.setName("contentPanel");
      contentPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
      ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0,
          0, 0, 0};
      ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0,
          0.0, 0.0, 1.0E-4};
      ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0,
          0.0, 0.0, 1.0E-4};

      //---- labelDescription ----
      labelDescription.setText(bundle.getString(
          "SOToPOOptionDialog.labelDescription.text"));
      // Label text is drawn one point larger than the default font.
      labelDescription.setFont(labelDescription.getFont().deriveFont(labelDescription.getFont().getSize() +
          1f));
      labelDescription.setName("labelDescription");
      contentPanel.add(labelDescription,
                       new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(12, 6, 5, 18), 0, 0));

      //---- separator1 ----
      separator1.setName("separator1");
      contentPanel.add(separator1,
                       new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(6, 0, 11, 0), 0, 0));

      //---- rbAllItems ----
      rbAllItems.setText(bundle.getString("SOToPOOptionDialog.rbAllItems.text"));
      // Starts selected, so a dialog confirmed with OK and left unchanged returns ALL_ITEMS.
      rbAllItems.setSelected(true);
      rbAllItems.setName("rbAllItems");
      rbAllItems.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          rbAllItemsActionPerformed();
        }
      });
      contentPanel.add(rbAllItems,
                       new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 6, 5, 0), 0, 0));

      //---- rbShortItemsOnly ----
      rbShortItemsOnly.setText(bundle.getString("SOToPOOptionDialog.rbShortItemsOnly.text"));
      rbShortItemsOnly.setName("rbShortItemsOnly");
      rbShortItemsOnly.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          rbShortItemsOnlyActionPerformed();
        }
      });
      contentPanel.add(rbShortItemsOnly,
                       new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 6, 5, 0), 0, 0));

      //---- rbUseQtyShort ----
      rbUseQtyShort.setText(bundle.getString("SOToPOOptionDialog.rbUseQtyShort.text"));
      // Quantity buttons start disabled to match the default all-items choice. rbUseQtyShort is
      // preselected so the second group already has a selection when it becomes enabled.
      rbUseQtyShort.setEnabled(false);
      rbUseQtyShort.setSelected(true);
      rbUseQtyShort.setName("rbUseQtyShort");
      // Column 2 with a 24-pixel left inset indents the quantity options under the short-items
      // button in column 1.
      contentPanel.add(rbUseQtyShort,
                       new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 24, 5, 18), 0, 0));

      //---- rbUseFullQty ----
      rbUseFullQty.setText(bundle.getString("SOToPOOptionDialog.rbUseFullQty.text"));
      rbUseFullQty.setEnabled(false);
      rbUseFullQty.setName("rbUseFullQty");
      contentPanel.add(rbUseFullQty,
                       new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 24, 12, 0), 0, 0));
    }
    dialogPane.add(contentPanel,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(0, 0, 0, 0), 0, 0));

    //======== buttonBar ========
    {
      buttonBar.setBorder(LineBorder.createBlackLineBorder());
      buttonBar.setName("buttonBar");
      buttonBar.setLayout(new GridBagLayout());
      ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
      ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

      //---- okButton ----
      okButton.setText(bundle.getString("Common.okButton.text"));
      okButton.setName("okButton");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          okButtonActionPerformed();
        }
      });
      // OK sits in the 85-pixel column and Cancel in the 80-pixel column. Column 0 has weight 1.0,
      // so it absorbs spare width and pushes both buttons to the right.
      buttonBar.add(okButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(6, 0, 6, 11), 0, 0));

      //---- cancelButton ----
      cancelButton.setText(bundle.getString("Common.cancelButton.text"));
      cancelButton.setName("cancelButton");
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          cancelButtonActionPerformed();
        }
      });
      buttonBar.add(cancelButton,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(6, 0, 6, 6), 0, 0));
    }
    // The -1 top inset shifts the button bar up one pixel so its black line border overlaps the
    // content panel's bottom border.
    dialogPane.add(buttonBar,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.BOTH,
                                          new Insets(-1, 0, 0, 0), 0, 0));
    contentPane.add(dialogPane, BorderLayout.CENTER);
    // pack must run before setLocationRelativeTo so the final size is known when centering over
    // the owner.
    pack();
    setLocationRelativeTo(getOwner());

    // groups
    ButtonGroup buttonGroup1 = new ButtonGroup();
    // Each ButtonGroup allows one selection at a time. Together with the initial selections (all
    // items, quantity short), each group starts with exactly one button selected.
    buttonGroup1.add(rbAllItems);
    buttonGroup1.add(rbShortItemsOnly);

    ButtonGroup buttonGroup2 = new ButtonGroup();
    buttonGroup2.add(rbUseQtyShort);
    buttonGroup2.add(rbUseFullQty);
  }

  private JPanel dialogPane;
  private JPanel contentPanel;
  private JLabel labelDescription;
  private JSeparator separator1;
  private JRadioButton rbAllItems;
  private JRadioButton rbShortItemsOnly;
  private JRadioButton rbUseQtyShort;
  private JRadioButton rbUseFullQty;
  private JPanel buttonBar;
  private JButton okButton;
  private JButton cancelButton;
}
