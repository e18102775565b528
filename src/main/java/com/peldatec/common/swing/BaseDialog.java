/*
 * Base for dialogs that report an outcome: execute shows the dialog, then returns the modalResult
 * that subclasses set before closing.
 */
package com.peldatec.common.swing;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class BaseDialog extends JDialog
{
	public final static int mrNone = 0;
	public final static int mrOk = 1;
	public final static int mrCancel = 2;

	public int modalResult = mrNone;

	/**
	 * Returns only after the dialog closes if it is modal; a non-modal dialog returns the current
	 * modalResult at once.
	 */
	public int execute()
	{
		setVisible( true );
		return( modalResult );
	}

	public BaseDialog( Frame parent, boolean modal )
	{
		super( parent, modal );
	}
}
