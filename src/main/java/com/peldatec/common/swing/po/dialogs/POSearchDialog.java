/*
 * Wraps a PO search panel in a modal dialog and reports whether the user confirmed a purchase
 * order. execute runs the search, blocks in setVisible until OK or Cancel closes the dialog, then
 * returns the result code; the caller reads the selection from the panel afterwards. OK, a
 * double-click on the panel, and Enter in the paged search panel all go through
 * okButtonActionPerformed, which refuses to close without a positive id. doPOSearchWithFilter
 * builds a new dialog on each call, keeps it in a static field, and copies the chosen PO number
 * into the given text field.
 */
package com.peldatec.common.swing.po.dialogs;

import com.peldatec.common.swing.po.panels.POSearchPanel;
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

/**
 * Search dialog used for the user selection of a Purchase Order.
 */
public class POSearchDialog extends SearchDialogBase {

	/**
	 * Assigned only in doPOSearchWithFilter, which always builds a new dialog, and reset to null
	 * by clearCache.
	 */
	private static POSearchDialog poSearchDialog = null;
    /**
     * 0 means OK and 2 means Cancel; closing with the window control counts as Cancel.
     */
    private int dialogReturn = 0;
    /**
     * Filled only by getData and cleared on Cancel.
     */
    private Object returnData[];
    private POSearchPanel poSearchPanel;
    /**
     * Both values are passed to the panel's init inside initComponents, so the constructor must
     * assign them before calling it.
     */
    private boolean fromAutoPo;
    private String vendorName;

    public POSearchDialog() {
    	this(false, null);
    }
    public POSearchDialog(boolean fromAutoPo, String vendorName) {
        super(UtilGui.getParentFrame());
        this.fromAutoPo = fromAutoPo;
        this.vendorName = vendorName;
        initComponents();
        key = "poSearchSize";
        setDialogSize();
    }
    
    
    public static void doPOSearchWithFilter(JTextField txtPOSearch, boolean fromAutoPo, String vendorName){
    		poSearchDialog = new POSearchDialog(fromAutoPo, vendorName);
            poSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        // 0 = OK
        if (poSearchDialog.execute() == 0){
        	String poNum = poSearchDialog.getSelectedText();
        	// An empty selection text leaves the text field unchanged.
        	if(poNum.length() > 0){
        		txtPOSearch.setText(poNum);
        	}
        }
    }
    
    public static void clearCache(){
    	poSearchDialog = null;
    }

    public int execute(){
        poSearchPanel.executeSearch();
        setVisible(true);
        // setVisible returns only after closeDialog hides the modal dialog; dialogReturn starts at
        // 0 and only Cancel or the window close control changes it to 2.
        return dialogReturn;
	}

    public int getSelectedID(){
        return poSearchPanel.getSelectedID();
    }

    public String getSelectedText(){
        return poSearchPanel.getSelectedText();
    }

    public Object[] getData(){
        // An id of zero or below counts as no selection, the same test the OK handler uses.
        if ( poSearchPanel.getSelectedID() <= 0)
            return null;
        // For example, a selected id of 42 with text "PO-1001" returns {42, "PO-1001"}, with the
        // id boxed as an Integer.
        returnData = new Object[] { poSearchPanel.getSelectedID(),
                                    poSearchPanel.getSelectedText() };
        return returnData;
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        JPanel jPanel1 = new JPanel();
        JLabel jLabel7 = new JLabel();
        JPanel jPanel2 = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        poSearchPanel = new POSearchPanel();

        setTitle("Purchase Order Search");
        setModal(true);
        // Closing with the window control goes through Cancel, so execute returns 2.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel1.setBackground(Color.gray);
        jPanel1.setBorder(new EtchedBorder());
        jLabel7.setFont(new Font("Dialog", Font.PLAIN, 18)); //NOI18N
        jLabel7.setForeground(Color.white);
        jLabel7.setText("Purchase Order Search");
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

        // Setup the poSearchPanel with the data and parameters.
        poSearchPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double-click acts exactly like OK, including the error when nothing is
                // selected.
                if(evt.getClickCount()==2) okButtonActionPerformed();
            }
        });
        // Runs after the fields are assigned in the constructor, so the panel receives the
        // caller's flag and vendor name.
        poSearchPanel.init("Purchase Order", "somewhere", fromAutoPo, vendorName);
        
        // Listeners are added to the whole paged search panel rather than the results table.
        poSearchPanel.getPnlPagedSearch().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if(evt.getClickCount()==2) okButtonActionPerformed();
            }
        });
        
        poSearchPanel.getPnlPagedSearch().addKeyListener(new KeyListener(){

			@Override
			public void keyTyped(KeyEvent evt) {
				
			}
			@Override
			public void keyPressed(KeyEvent evt) {
				// Enter behaves like OK, including the error when nothing is selected.
				if(evt.getKeyCode() == KeyEvent.VK_ENTER){
					okButtonActionPerformed();
				}
			}
			@Override
			public void keyReleased(KeyEvent evt) {
				
			}
        	
        });
        
        getContentPane().add(poSearchPanel, BorderLayout.CENTER);
        pack();
    }

    /** Saves the dialog size and disposes the dialog. */
    private void closeDialog() {
        // The size is saved before dispose releases the window.
        saveDialogSize();
        setVisible(false);
        dispose();
    }

    private void okButtonActionPerformed() {
        // An id of zero or below (-1 with no row selected) is rejected here, as getData treats
        // it as unselected too.
        if ( poSearchPanel.getSelectedID() <= 0) {
            // The dialog stays open after this error, so execute keeps blocking.
            UtilGui.showErrorMessageDialog("Please select a Pruchase Order.", "No Purchase Order Selected");
        }
        else{
            dialogReturn = 0;
            closeDialog();
        }
    }

    private void cancelButtonActionPerformed() {
        returnData = null;
        // Tells execute's caller that the user cancelled; doPOSearchWithFilter then leaves the
        // text field alone.
        dialogReturn = 2;
        closeDialog();
    }
    
}
