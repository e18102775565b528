/*
 * Modal tag picker. doTagSearch builds a dialog over the given tags, and execute runs the search
 * and then blocks in setVisible until the dialog closes. The OK path accepts a selection only when
 * the tag's available quantity covers qtyNeeded. The result is carried in dialogReturn, which
 * starts as CANCEL_OPTION and becomes OK_OPTION only in btnOKActionPerformed, so closing the
 * dialog any other way reports a cancel. On OK, doTagSearch reads the chosen row by fixed array
 * positions and sets the location and tag combo boxes.
 */
package com.peldatec.common.swing.inventory.dialogs;

import com.peldatec.client.modules.inventory.data.TagSearchRowData;
import com.peldatec.common.swing.inventory.panels.TagSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JLookupComboBox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TagSearchDialog extends SearchDialogBase {

    /**
     * Holds the dialog most recently created by doTagSearch, and btnOKActionPerformed reads the
     * selected row through it.
     */
    private static TagSearchDialog tagSearchDialog = null;
    private Quantity qtyNeeded;
    /**
     * Only CANCEL_OPTION and OK_OPTION are ever assigned.
     */
    private int dialogReturn = JOptionPane.CANCEL_OPTION;
    private TagSearchPanel pnlTagSearch;

    public TagSearchDialog(java.awt.Frame parent, List<Tag> masterTags, Quantity qtyNeeded) {
        super(parent);
        this.qtyNeeded = qtyNeeded;
        initComponents();
        // init must follow initComponents because it attaches listeners to the table of the panel
        // built there. setKey comes last so the stored size is applied to the finished layout.
        init();
        pnlTagSearch.init(masterTags);
        setKey();
    }

    private void init() {
        pnlTagSearch.getTagSearchTable().addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click on the table acts like OK, including its selection and quantity
                // checks.
                if (evt.getClickCount() == 2) {
                    btnOKActionPerformed();
                }
            }
        });

        pnlTagSearch.getTagSearchTable().addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                    btnOKActionPerformed();
                }
            }
        });
    }

    private void setKey() {
        // Sets the inherited key before setDialogSize, which reads it; closeDialog later calls
        // saveDialogSize.
        this.key = "tagSearchSize";
        setDialogSize();
    }

    /**
     * Display the Tag search dialog.
     *
     * @param baseFrame the base frame
     * @param masterTags the list of available tags. This can be all the tags in the transaction or just the ones on a selected location.
     * @param qtyNeeded the amount that we need to issue. If the selected tag quantity available is less than this
     * then the tag is invalid.
     * @return true if successful.
     */
    public static boolean doTagSearch(JLookupComboBox cboLoc, JLookupComboBox cboTag, java.awt.Frame baseFrame, List<Tag> masterTags, Quantity qtyNeeded) {
        // A new dialog is made on every call and kept in the static field.
        tagSearchDialog = new TagSearchDialog(baseFrame, masterTags, qtyNeeded);
        tagSearchDialog.setLocationRelativeTo(baseFrame);
        if (tagSearchDialog.execute() == JOptionPane.OK_OPTION) {
            // Indexes follow getSelectedRowData: 0 is the tag number, 5 the tag id as an int and 6
            // the location id.
            Object[] row = tagSearchDialog.getSelectedRowData();
            int tagId = (Integer) (row[5]);
            int locID = (Integer) (row[6]);
            // A tag id of 0 or less leaves both combos unchanged, yet the call still returns true.
            // Otherwise the location is set by id and the tag is matched by its number text.
            if (tagId > 0) {
                cboLoc.setSelectedID(locID);
                cboTag.setSelectedItemByText(row[0].toString());
            }
            return true;
        }
        return false;
    }

    public int execute() {
        // Reset on each call so that only an OK during this showing returns OK_OPTION. The search
        // runs before setVisible because a modal setVisible does not return until the dialog is
        // closed.
        dialogReturn = JOptionPane.CANCEL_OPTION;
        pnlTagSearch.executeSearch();
        setVisible(true);
        return dialogReturn;
    }

    /**
     * Get the id of the selected Tag.
     *
     * @return an int containing the selected tag's id.
     */
    public int getSelectedID() {
        return pnlTagSearch.getSelectedID();
    }

    /**
     * Get the data contained in the currently selected row.
     *
     * @return an Object[] of values.
     */
    public Object[] getSelectedRowData() {
        TagSearchRowData rd = pnlTagSearch.getSelectedRowData();
        // return an empty row if null
        if (rd == null) {
            // With no row selected, the method returns an array whose entries are all null.
            return new Object[7];
        }
        // Positions: 0 is the tag number, 1 the available Quantity, 2 the tracking, 3 the location
        // name, 4 the location group name, 5 the tag id, 6 the location id and 7 the serial list.
        // Callers read these by index, so the order must not change.
        Tag t = rd.getTag();
        // return the tag data
        return new Object[]{
                t.getNum(),
                t.getQuantityAvailable(),
                t.getTracking(),
                t.getLocation().getName(),
                t.getLocation().getLocationGroupName(),
                //Map a long to an int for a JLookupCombo box.
                Long.valueOf(t.getTagID()).intValue(),
                t.getLocationID(),
                t.getTracking().getSerialList()
        };
    }

    /**
     * Closes the dialog
     */
    private void closeDialog() {
        // The size is saved before dispose, while the dialog still has its final bounds.
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    private void thisWindowClosing() {
        closeDialog();
    }

    private void btnOKActionPerformed() {
        // An id below 1 means no tag is selected, and the dialog stays open.
        if (pnlTagSearch.getSelectedID() < 1) {
            UtilGui.showErrorMessageDialog("Please select a Tag.", "Tag Error");
            return;
        }
        Object[] row = tagSearchDialog.getSelectedRowData();
        Quantity qtyAvailable = (Quantity) row[1];
        // For example, with 5 needed and 3 available the error is shown, dialogReturn stays
        // CANCEL_OPTION and the dialog stays open for another choice.
        if (qtyAvailable.lessThan(qtyNeeded)) {
            UtilGui.showErrorMessageDialog("Selected Tag does not have enough available.", "Tag Quantity Error");
            return;
        }
        // The only place dialogReturn becomes OK_OPTION, reached only after both checks pass.
        this.dialogReturn = JOptionPane.OK_OPTION;
        closeDialog();
    }

    private void btnCancelActionPerformed() {
        // Cancel sets CANCEL_OPTION explicitly, so execute reports a cancel even if an earlier
        // value had been left.
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }

    private void pnlTagSearchMouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.NOBUTTON) {
            btnOKActionPerformed();
        }
        e.consume();
    }

    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        this.pnlTagSearch = new TagSearchPanel();
        JPanel pnlButtons = new JPanel();
        JButton btnOK = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setTitle("Tag Search");
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleTitle("Tag Search");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //---- pnlTagSearch ----
        pnlTagSearch.setName("pnlTagSearch");
        pnlTagSearch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                pnlTagSearchMouseClicked(e);
            }
        });
        contentPane.add(pnlTagSearch, BorderLayout.CENTER);

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            //---- btnOK ----
            btnOK.setText("Ok");
            btnOK.setMnemonic('O');
            btnOK.setName("btnOK");
            btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOKActionPerformed();
                }
            });
            pnlButtons.add(btnOK);

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("btnCancel");
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButtons.add(btnCancel);
        }
        contentPane.add(pnlButtons, BorderLayout.SOUTH);
        // Packs to the components' preferred sizes, and setKey in the constructor then applies the
        // stored size.
        pack();
        setLocationRelativeTo(getOwner());
    }

}
