/*
 * Displays server and reports log text in two tabs of a fixed-size dialog, with buttons to fetch
 * fresh logs, copy the server log, send the logs with a reason, and close. The constructor builds
 * the layout and must finish before the Ctrl+Shift+R shortcut is bound. A caller then passes both
 * log texts to init, which fills the text panes and shows the dialog. Refresh and send both build
 * a "Data" module request through the shared event manager and pass it to sendAndWait. The two
 * text panes are the only state the handlers share.
 */
package com.peldatec.client.modules.dataexport.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.eve.dialogs.UploadReasonDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class ServerLogDialog extends JDialog {
    /**
     * Together with DIALOG_WIDTH these give the size returned by getPreferredSize, which pack()
     * then applies, so the dialog opens at 1000 by 650 pixels whatever the log length.
     */
    private static final int DIALOG_HEIGHT = 650;
    private static final int DIALOG_WIDTH = 1000;

    public ServerLogDialog() {
        // The parent frame becomes the owner, which initComponents later uses to center the dialog
        // over it.
        super(UtilGui.getParentFrame());
        initComponents();
        // This must follow initComponents, because btnRefresh is only created there; registering
        // the Ctrl+Shift+R shortcut earlier would pass null.
        ButtonAction.registerCtrlShiftKeyEvent(btnRefresh, KeyEvent.VK_R);
    }

    /**
     * Return a prefered size for this dialog.
     * @return a prefered size for this dialog.
     */
    @Override
    public Dimension getPreferredSize() {
        // Window.pack() sizes the window from this value, so the fixed size wins over the
        // preferred size of the text panes, and longer content scrolls inside the JScrollPanes.
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Initilizes the contents of the dialog.
     * @param   serverLog       the content of the server log.
     * @param   reportsLog      the contents of the reports log.
     */
    public void init(final String serverLog, final String reportsLog) {
        // Both texts are set before setVisible so the dialog never appears with empty panes; in
        // this class only this method shows the dialog, so call it once after construction.
        txtServerLog.setText(serverLog);
        txtReportsLog.setText(reportsLog);
        setVisible(true);
    }

    /**
     * Called when the OK button is clicked.
     */
    private void btnOkActionPerformed() {
        // Hiding first and then disposing releases the window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Called when the Copy button is clicked.
     */
    private void btnCopyActionPerformed() {
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Only the server log is copied, whichever tab is selected, so the reports log never
        // reaches the clipboard from here. The null owner means no callback when another
        // application takes over the clipboard.
        clipboard.setContents(new StringSelection(txtServerLog.getText()), null);
    }

    /**
     * Called when the Refresh button is clicked.
     */
    private void btnRefreshActionPerformed() {
        // Asks the "Data" module's getServerLog handler for the current logs; the reply carries
        // both texts, keyed by KeyConst.LOG_SERVER and KeyConst.LOG_REPORTS.
        final EVEvent request = EVEManagerUtil.getEveManager().createRequest("Data", "getServerLog");
        final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        // Both panes are overwritten, so any text the user typed into them is lost on refresh.
        txtServerLog.setText(response.getString(KeyConst.LOG_SERVER));
        txtReportsLog.setText(response.getString(KeyConst.LOG_REPORTS));
    }

    /**
     * Sends the logs only after the user supplies a reason, then confirms with a message dialog.
     */
    private void btnSendToFbActionPerformed() {
        final UploadReasonDialog reasonDialog = new UploadReasonDialog();
        // An empty reason, as Util.isEmpty judges it, returns before any request is built, so
        // nothing is sent.
        if (Util.isEmpty(reasonDialog.getMessage())) return;

        final EVEvent request = EVEManagerUtil.getEveManager().createRequest("Data", "sendLogs");
        // The reason travels under KeyConst.REASON. The response of sendAndWait is not read, so
        // the confirmation appears once the call returns, whatever the reply holds.
        request.add(KeyConst.REASON, reasonDialog.getMessage());
        EVEManagerUtil.getEveManager().sendAndWait(request);

        UtilGui.showMessageDialog("Logs have been sent to Fishbowl.", "Logs Sent", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        JPanel dialogPane = new JPanel();
        mainTabbedPane = new FBTabbedPane();
        JPanel pnlServer = new JPanel();
        JScrollPane pnlServerScroll = new JScrollPane();
        txtServerLog = new JTextPane();
        JPanel pnlReports = new JPanel();
        JScrollPane pnlReportsScroll = new JScrollPane();
        txtReportsLog = new JTextPane();
        JPanel pnlButtons = new JPanel();
        btnSendToFb = new FBSideToolbarButton();
        btnRefresh = new FBSideToolbarButton();
        FBButton btnCopy = new FBButton();
        JButton btnOk = new JButton();

        //======== this ========
        setTitle("Server Log");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== mainTabbedPane ========
            {
                mainTabbedPane.setName("mainTabbedPane");

                //======== pnlServer ========
                {
                    pnlServer.setName("pnlServer");
                    // Weights of 1.0 on the first column and row let the single cell take all
                    // extra space, and the BOTH fill below stretches the scroll pane into it; the
                    // 1.0E-4 entries belong to the empty trailing column and row.
                    pnlServer.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlServer.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlServer.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlServer.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlServer.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                    //======== pnlServerScroll ========
                    {
                        pnlServerScroll.setName("pnlServerScroll");

                        //---- txtServerLog ----
                        txtServerLog.setName("txtServerLog");
                        pnlServerScroll.setViewportView(txtServerLog);
                    }
                    pnlServer.add(pnlServerScroll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                mainTabbedPane.addTab("Server", pnlServer);

                //======== pnlReports ========
                {
                    pnlReports.setName("pnlReports");
                    // This is the same one-cell stretching layout as the server tab.
                    pnlReports.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlReports.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlReports.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)pnlReports.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlReports.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                    //======== pnlReportsScroll ========
                    {
                        pnlReportsScroll.setName("pnlReportsScroll");

                        //---- txtReportsLog ----
                        txtReportsLog.setName("txtReportsLog");
                        pnlReportsScroll.setViewportView(txtReportsLog);
                    }
                    pnlReports.add(pnlReportsScroll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                mainTabbedPane.addTab("Reports", pnlReports);
            }
            // At CENTER the tabs get all the space left after the button row takes its preferred
            // height at SOUTH.
            dialogPane.add(mainTabbedPane, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
                pnlButtons.setName("pnlButtons");
                // Column 0 holds no component but has weight 1.0, so it absorbs all extra width
                // and pushes send, refresh, copy and OK (columns 1 to 4) to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {282, 38, 43, 0, 80};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 0.0, 0.0};

                //---- btnSendToFb ----
                btnSendToFb.setToolTipText("Send logs to Fishbowl.");
                btnSendToFb.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
                btnSendToFb.setName("btnSendToFb");
                btnSendToFb.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnSendToFbActionPerformed();
                    }
                });
                // Every button except OK gets a 5-pixel right inset as spacing to its neighbour.
                pnlButtons.add(btnSendToFb, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnRefresh ----
                btnRefresh.setToolTipText("Refresh");
                btnRefresh.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/navigation/refresh.png")));
                // The Alt+R mnemonic works in addition to the Ctrl+Shift+R shortcut bound in the
                // constructor.
                btnRefresh.setMnemonic('R');
                btnRefresh.setName("btnRefresh");
                btnRefresh.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnRefreshActionPerformed();
                    }
                });
                pnlButtons.add(btnRefresh, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCopy ----
                btnCopy.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/edit/copy.png")));
                btnCopy.setToolTipText("Copy to clipboard");
                btnCopy.setMargin(new Insets(5, 5, 5, 5));
                btnCopy.setName("btnCopy");
                btnCopy.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnCopyActionPerformed();
                    }
                });
                pnlButtons.add(btnCopy, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnOkActionPerformed();
                    }
                });
                pnlButtons.add(btnOk, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack() sizes the window via getPreferredSize above, and it must run before
        // setLocationRelativeTo so that centering uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private FBTabbedPane mainTabbedPane;
    /**
     * Shared by init, refresh and copy; the copy handler reads only this pane.
     */
    private JTextPane txtServerLog;
    /**
     * Written by init and refresh, and never read by this class.
     */
    private JTextPane txtReportsLog;
    private FBSideToolbarButton btnSendToFb;
    /**
     * Kept as a field so the constructor can bind the keyboard shortcut to it after
     * initComponents.
     */
    private FBSideToolbarButton btnRefresh;
}
