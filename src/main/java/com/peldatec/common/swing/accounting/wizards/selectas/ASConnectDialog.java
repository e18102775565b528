/*
 * Shows a dialog that waits while a SelectASManager tries to connect to an accounting system on a
 * background thread, then reports the result. Both constructors that take a manager build the
 * components, pick the prompt and failure texts, and start a ConnectToQB worker. The worker shares
 * the successful and canceled flags with the dialog, and callers read the result through
 * getSuccessful. On success the worker hides the dialog; on failure it stops the progress bar and
 * shows the failure text. Cancel sets canceled, hides the dialog, records a message on the manager
 * and interrupts the worker.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.common.data.accounting.SelectASManager;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.PropertyUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ASConnectDialog extends JDialog {
	/**
	 * Set in runConnection before the worker thread starts and read only by the worker's failure
	 * branch. Thread.start makes the value visible to that thread.
	 */
	private String connectFailedMsg;

    private SelectASManager selectASManager = null;
    /**
     * Kept so that Cancel can interrupt the worker.
     */
    private Thread connectToQBThread;
    /**
     * Volatile because the worker thread writes it and another thread reads it through
     * getSuccessful. It becomes true only when accountingSystemConnect returns true and Cancel had
     * not been pressed by then.
     */
    private volatile boolean successful = false;
    /**
     * Volatile because Cancel writes it on the event thread and the worker reads it after
     * accountingSystemConnect returns.
     */
    private volatile boolean canceled = false;
	
	/**
	 * Only sets the owner frame. No components are built, no manager is stored and no connection
	 * is started.
	 */
	public ASConnectDialog () {
		super(UtilGui.getParentFrame());
	}
	
	public ASConnectDialog(SelectASManager man) {
		this();
        runConnection(man);
	}

	public ASConnectDialog(Frame parent, SelectASManager man) {
		super(parent);
		runConnection(man);
	}


    /**
     * Order matters here. The manager is stored first, the components are created next because
     * setText below needs the text area, and the thread starts last so the worker sees every field
     * already set.
     */
    private void runConnection(SelectASManager man) {
        selectASManager = man;

        initComponents();
        // Each mouse-wheel or arrow step scrolls 12 pixels.
        scrContent.getVerticalScrollBar().setUnitIncrement(12);

       // Both branches set the failure text and the prompt, which replaces the text initComponents
       // put in the text area. Only the wording differs, depending on PropertyUtil.isAu().
       if(PropertyUtil.isAu()){
           connectFailedMsg = "A connection to Reckon Accounts/QuickBooks was not able to be established.  Check the following:\n\n"
                                                                        + "1. Check to make sure Reckon Accounts/QuickBooks is installed and running 'on the same machine' as the one running the Fishbowl Server.\n"
                                                                        + "2. Check to make sure Reckon Accounts/QuickBooks is at least version 2009 or newer and has the latest updates.\n"
                                                                        + "3. Check to make sure a user is logged into Reckon Accounts/QuickBooks with administrative rights and in single-user mode.\n"
                                                                        + "4. If you are running Microsoft Vista, make sure you have User Account Control turned on.";
           connectionPromptTextArea.
                   setText(
                           "Fishbowl is now trying to connect to Reckon Accounts/QuickBooks.  "
                           + "\n\n"
                           + "When we first try to connect to Reckon Accounts/QuickBooks, it will pop up a dialog in which it asks when to allow Fishbowl access to the company file.  Select the \"yes, always\" option and then select the user created in the first step as the user to login as.  Once you click \"Continue\", a dialog will come up asking if you are you want to grant access to Fishbowl, select \"Yes\".  A summary dialog will come up in which you can press \"Done\".  "
                           + "\n\n\n");
       }else{
           connectFailedMsg = "A connection to QuickBooks was not able to be established.  Check the following:\n\n"
                                                                        + "1. Check to make sure QuickBooks is installed and running 'on the same machine' as the one running the Fishbowl Server.\n"
                                                                        + "2. Check to make sure QuickBooks is at least version 2009 or newer and has the latest updates.\n"
                                                                        + "3. Check to make sure a user is logged into QuickBooks with administrative rights and in single-user mode.\n"
                                                                        + "4. If you are running Microsoft Vista, make sure you have User Account Control turned on.";
           connectionPromptTextArea.
                   setText(
                           "Fishbowl is now trying to connect to QuickBooks.  "
                           + "\n\n"
                           + "When we first try to connect to QuickBooks, it will pop up a dialog in which it asks when to allow Fishbowl access to the company file.  Select the \"yes, always\" option and then select the user created in the first step as the user to login as.  Once you click \"Continue\", a dialog will come up asking if you are you want to grant access to Fishbowl, select \"Yes\".  A summary dialog will come up in which you can press \"Done\".  "
                           + "\n\n\n");
       }
        // The dialog itself is passed in as the worker's parent, so the worker hides this dialog
        // and sets the cursor on it.
        connectToQBThread = new Thread (new ConnectToQB(this), "ASConnectDialog-runConnection");
        connectToQBThread.start  ();
		// Applied after pack in initComponents, so it overrides the 6x26 minimum set there. A
		// window smaller than 400x400 is enlarged to that size.
		setMinimumSize(new Dimension(400, 400));
        
	}

	/**
	 * Records the cancellation on the manager before ending the worker, so code reading the
	 * manager's error message sees "User Canceled Connect". successful stays false.
	 */
	private void cancelButtonActionPerformed() {
		canceled = true;
		setVisible(false);
        selectASManager.setErrorMessage("User Canceled Connect");
        // Interrupt only sets the thread's interrupt flag. If accountingSystemConnect returns
        // after canceled is set, the worker's !canceled check takes it down the failure branch, so
        // successful stays false.
        connectToQBThread.interrupt();
	}

    /**
     * Returns false while the worker runs, after a failed or canceled attempt, and when the
     * no-argument constructor started no connection.
     */
    public boolean getSuccessful(){
        return successful;
    }

    /**
     * An inner class rather than a static one, so run reads and writes the dialog's fields and
     * components directly.
     */
    public class ConnectToQB implements Runnable{
        private Component parent;

        public ConnectToQB(Component parent) {
            this.parent = parent;
        }

        public void run() {
            // getRoot checks the component itself first. The dialog is a Window, so root is the
            // dialog, and the wait cursor covers only this dialog.
            Component root = SwingUtilities.getRoot(parent);
            root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Placeholder message while the connect attempt is running.

            selectASManager.setErrorMessage("The connection to QuickBooks has not yet been made...Please Wait...");

            // On success the flag is set, the dialog hides and the placeholder message is cleared
            // to an empty string. On failure the dialog stays open with the progress bar stopped,
            // so the user has to dismiss it with Cancel.
            if ( selectASManager.accountingSystemConnect() && !canceled) {
                successful=true;
                parent.setVisible(false);
                selectASManager.setErrorMessage("");
            } else {
                // The UI changes are posted to the event thread. The manager's message is read
                // when the runnable runs, so it shows the placeholder set above unless
                // accountingSystemConnect replaced it. If Cancel was pressed, it shows "User
                // Canceled Connect" on the now-hidden dialog.
                SwingUtilities.invokeLater(() -> {
                progressBar1.setIndeterminate(false);
                progressBar1.setEnabled(false);
                connectionPromptTextArea.
                    setText(
                        "ERROR:\n"+connectFailedMsg+"\n\n"
                        + selectASManager.getErrorMessage());
                });
            }
            // Runs after either branch and restores the cursor set at the start of run.
            root.setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }


    /**
     * Builds the component tree, packs it and centers it on the owner. runConnection then replaces
     * the text area's text.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        dialogPane = new JPanel();
        scrContent = new JScrollPane();
        contentPanel = new JPanel();
        connectionPromptTextArea = new JTextArea();
        progressBar1 = new JProgressBar();
        buttonBar = new JPanel();
        cancelButton = new JButton();

        //======== this ========
        setMinimumSize(new Dimension(6, 26));
        setResizable(false);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== scrContent ========
            {
                scrContent.setName("scrContent");

                //======== contentPanel ========
                {
                    contentPanel.setName("contentPanel");
                    // The first row is at least 144 pixels high for the prompt. Row 1 holds no
                    // component but has weight 1.0, so extra height goes there and pushes the
                    // progress bar in row 2 to the bottom. Column 1 takes the extra width.
                    contentPanel.setLayout(new GridBagLayout());
                    ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
                    ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {144, 0, 0, 0};
                    ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

                    //---- connectionPromptTextArea ----
                    connectionPromptTextArea.setBackground(new Color(204, 204, 204));
                    connectionPromptTextArea.setEditable(false);
                    connectionPromptTextArea.setLineWrap(true);
                    connectionPromptTextArea.setText("Fishbowl is now trying to connect to QuickBooks.  When we first try to connect to QuickBooks, it will pop up a dialog in which it asks when to allow Fishbowl access to the company file.  Select the \"yes, always\" option and then select the user created in the first step as the user to login as.  Once you click \"Continue\", a dialog will come up asking if you are you want to grant access to Fishbowl, select \"Yes\".  A summary dialog will come up in which you can press \"Done\".   ");
                    connectionPromptTextArea.setWrapStyleWord(true);
                    connectionPromptTextArea.setName("AccountingConnectStepPromptTxa");
                    connectionPromptTextArea.setOpaque(false);
                    // The text area spans columns 0 and 1 of row 0, is anchored to the top and
                    // stretches across. It is non-opaque, so its gray background is not painted.
                    contentPanel.add(connectionPromptTextArea, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

                    //---- progressBar1 ----
                    progressBar1.setIndeterminate(true);
                    progressBar1.setName("progressBar1");
                    // The bar stays indeterminate until the worker's failure branch stops it and
                    // disables it.
                    contentPanel.add(progressBar1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                scrContent.setViewportView(contentPanel);
            }
            dialogPane.add(scrContent, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 0 has all the weight and column 1 is an empty 85-pixel gap, so the Cancel
                // button in column 2 sits at the right edge with a width of at least 80 pixels.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- cancelButton ----
                cancelButton.setText("Cancel");
                cancelButton.setName("cancelButton");
                // Runs on the event thread, concurrently with the worker that may still be inside
                // accountingSystemConnect.
                cancelButton.addActionListener(e -> cancelButtonActionPerformed());
                buttonBar.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        // Centering happens after pack, so it uses the packed size; runConnection later enlarges
        // the window to its 400x400 minimum.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel dialogPane;
    private JScrollPane scrContent;
    private JPanel contentPanel;
    /**
     * Shows the connection prompt first; after a failure it shows the error text built in the
     * worker.
     */
    private JTextArea connectionPromptTextArea;
    private JProgressBar progressBar1;
    private JPanel buttonBar;
    private JButton cancelButton;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
