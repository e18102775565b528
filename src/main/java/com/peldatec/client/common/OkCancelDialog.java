/*
 * Shows a caller-supplied panel in a modal dialog with OK and Cancel buttons beneath it, and
 * reports which choice ended it. The static show methods build the dialog and block on
 * setVisible(true) until a button handler or the window close hides it. They then dispose it and
 * read the stored result. The result starts as CHOICE_CANCEL and only the OK handler sets
 * CHOICE_OK, so closing the window also counts as cancel.
 */
package com.peldatec.client.common;

import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OkCancelDialog extends JDialog{




	public static final int CHOICE_CANCEL = 1;
	public static final int CHOICE_OK = 0;

	public static int show(Component parentComp,JPanel panel,String title)
	{
		return show(parentComp, panel, title, null);
	}
	/**
	 * When buttonText is not null it must hold at least two entries: index 0 relabels OK and index
	 * 1 relabels Cancel.
	 */
	public static int show(Component parentComp,JPanel panel,String title,String[] buttonText)
	{
		// Any parent that is not a JFrame, including null, gets a new throwaway JFrame as owner,
		// and that frame is disposed once the dialog closes.
		JFrame parentFrame = ( parentComp instanceof JFrame) ? (JFrame)parentComp : new JFrame();
		OkCancelDialog dialog = new OkCancelDialog(parentFrame, true);
		dialog.setName("dlgOkCancel");
		dialog.setTitle(title);
		if(buttonText != null)
		{
			dialog.setOkButtonText(buttonText[0]);
			dialog.setCancelButtonText(buttonText[1]);
		}
		dialog.getContentPane().add(panel,BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(parentComp);
		// The dialog is modal, so this call returns only after a handler or the close box hides
		// it.
		dialog.setVisible(true);
		dialog.dispose();
		if(parentFrame != parentComp)
			parentFrame.dispose();
		return dialog.getResult();
	}
	
	protected OkCancelDialog(Frame parentFrame,boolean modal)
	{
		super(parentFrame,modal);
		initComponents();
		setIconImage(UtilGui.getParentFrame().getIconImage());
		// Pressing Enter in the dialog fires OK.
		getRootPane().setDefaultButton(okButton);
	}
	
	/**
	 * Stays CHOICE_CANCEL unless OK is pressed, because closing the window never assigns it.
	 */
	private int result = CHOICE_CANCEL;
	
	protected int getResult(){return result;}
	
	private void initComponents() {
		JPanel buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("");
		setModal(true);
		setResizable(false);
		setName("this");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("okButton");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				okButtonActionPerformed();
			}
		});
		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setName("cancelButton");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});
		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// This packs only the button bar; show adds the panel afterwards and packs and positions
		// the dialog again.
		pack();
		setLocationRelativeTo(getOwner());
	} 

	private void cancelButtonActionPerformed() {
		result = CHOICE_CANCEL;
		setVisible(false);
	}

	private void okButtonActionPerformed() {
		result = CHOICE_OK;
		setVisible(false);
	} 
	
	/**
	 * Leaves result unchanged, so the window-close path reports whatever was last stored,
	 * CHOICE_CANCEL by default.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public String getOkButtonText()
	{
		return okButton.getText();
	}
	public void setOkButtonText(String okButtonText)
	{
		okButton.setText(okButtonText);
	}

	public String getCancelButtonText()
	{
		return cancelButton.getText();
	}
	public void setCancelButtonText(String cancelButtonText)
	{
		cancelButton.setText(cancelButtonText);
	}

	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	
	
	
}
