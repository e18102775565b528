/*
 * Shows a modal customer search dialog and reports which customer was picked. The constructors
 * build the layout and point the search panel at the customer-list module and method. execute()
 * then runs the search and blocks while the dialog is shown. The OK button, the Cancel button,
 * window closing and clicks on the panel each set dialogReturn and then call closeDialog, which
 * releases the block. After execute returns, the caller reads the chosen ID through
 * getSelectedCustomer.
 */
package com.peldatec.common.swing.customer.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.customer.panels.CustomerSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Search Dialog for Customer
 */
public class CustomerSearchDialog extends SearchDialogBase
{
    /**
     * Static, so it is shared by all instances: a value set by the boolean constructor still holds
     * for later dialogs built with the no-argument constructor.
     */
    private static boolean hideMultiCurrency = false;
    /**
     * Holds the JOptionPane code that execute returns; each close path sets it before closing.
     */
    private int dialogReturn = 0;

	public CustomerSearchDialog()
	{
        // The second argument makes the dialog modal, which is what lets execute wait for the
        // user.
        super(UtilGui.getParentFrame(),true);
        initComponents();
        key = "customerSearchSize";
        setDialogSize();
        customerSearchPanel.init(EVEManagerUtil.getEveManager(), MethodConst.GET_CUSTOMER_LIST.getModuleName(), MethodConst.GET_CUSTOMER_LIST.getMethodName());
    }
    
    /**
     * CustomerSearch constructor
     * 
     * @param hideMultiCurrency
     */
    public CustomerSearchDialog(boolean hideMultiCurrency)
    {
        super(UtilGui.getParentFrame(),true);
        // Must be set before initComponents, because the search panel is built with this flag.
        this.hideMultiCurrency = hideMultiCurrency;
        initComponents();
        // The size key is set before setDialogSize, and the same key is still in place when
        // closeDialog calls saveDialogSize.
        key = "customerSearchSize";
        setDialogSize();
        customerSearchPanel.init(EVEManagerUtil.getEveManager(), MethodConst.GET_CUSTOMER_LIST.getModuleName(), MethodConst.GET_CUSTOMER_LIST.getMethodName());
    }
    

    /**
     * execute
     * 
     * @return int
     */
    public int execute()
    {
        // Runs the search before the dialog opens, so results are already listed when it appears.
        customerSearchPanel.executeSearch();
        pack();
        // Because the dialog is modal, this call does not return until closeDialog hides it. The
        // value returned below is therefore the one the closing handler set.
        super.setVisible(true);
        return dialogReturn;
    }

    // Handler for customerSearchPanel mouse events
    private void customerSearchPanelMouseClicked()
    {
        // A click with no selected row leaves the dialog open; one or more selected rows accepts
        // the dialog as if OK were pressed.
        if (customerSearchPanel.getPagedSearchPanel().getSelectedRowCount() >= 1)
        {
            dialogReturn = JOptionPane.OK_OPTION;
            closeDialog();
        }
    }

    // Handler for OK button
    private void okButtonActionPerformed()
    {
        dialogReturn = JOptionPane.OK_OPTION;
        closeDialog();
    }
    
    // Handler for cancel
    private void cancelButtonActionPerformed()
    {
        dialogReturn = JOptionPane.CANCEL_OPTION;
        closeDialog();
    }
    
    /**
     * getSelectedCustomer 
     * 
     * @return ID
     */
    public int getSelectedCustomer()
    {
        // This is only meaningful after execute has returned OK_OPTION.
        return customerSearchPanel.getSelectedID();
    }

    // Close the dialog
    private void closeDialog()
    {
        // The size is saved before the window is hidden and disposed.
        saveDialogSize();
        setVisible(false);
        dispose();
    }
    private CustomerSearchPanel customerSearchPanel;
	private JPanel jPanel1;
	private JButton okButton;
	private JButton cancelButton;

    private void initComponents()
    {
    	customerSearchPanel = new CustomerSearchPanel(hideMultiCurrency);
    	jPanel1 = new JPanel();
    	okButton = new JButton();
    	cancelButton = new JButton();

    	setTitle("Customer Search");
    	setName("this");
    	// Closing the window from its frame counts as Cancel, so execute returns CANCEL_OPTION.
    	this.addWindowListener(new WindowAdapter()
    	{
    		public void windowClosing(WindowEvent event)
    		{
    			Object object = event.getSource();
    			if (object == CustomerSearchDialog.this)
    				cancelButtonActionPerformed();
    		}
    	});
    	getContentPane().setLayout(new BorderLayout(0,0));
    	customerSearchPanel.setName("customerSearchPanel");
    	customerSearchPanel.addMouseListener(new java.awt.event.MouseAdapter()
    	{
	    	public void mouseClicked(MouseEvent event)
		    {
			    Object object = event.getSource();
			    if (object == customerSearchPanel)
				    customerSearchPanelMouseClicked();
		    }
    	});
    	getContentPane().add(customerSearchPanel, BorderLayout.CENTER);
    	jPanel1.setName("jPanel1");
    	jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
    	okButton.setMnemonic('o');
    	okButton.setText("OK");
    	okButton.setName("CustomerSearchOKbtn");
    	okButton.addActionListener(new java.awt.event.ActionListener()
    	{
    		public void actionPerformed(java.awt.event.ActionEvent event) {
                okButtonActionPerformed();
            }
    	});
    	jPanel1.add(okButton);
    	cancelButton.setMnemonic('c');
    	cancelButton.setText("Cancel");
    	cancelButton.setName("CustomerSearchCancelbtn");
    	cancelButton.addActionListener(new java.awt.event.ActionListener()
    	{
    		public void actionPerformed(java.awt.event.ActionEvent event) {
                cancelButtonActionPerformed();
            }
    	});
    	jPanel1.add(cancelButton);
    	getContentPane().add(jPanel1, BorderLayout.SOUTH);
    	pack();
    	// Centres the dialog over the parent frame passed to the constructor.
    	setLocationRelativeTo(getOwner());
    }

}
