/*
 * Presents a modal options window for the data export module, with a General tab for two integer
 * limits, a Logging tab for the server log level, and an Advanced tab for a support login. Each
 * time the dialog is shown, show() calls loadData to read the two limits from system properties
 * and the log level from the server, then setData to fill the fields. OK runs saveData, which
 * validates through getData, sends the properties and the log level to the server without waiting,
 * and copies the properties into local system properties before the dialog closes. The support
 * login posts the company name, username and password to a support address and records the result
 * on the module client, whose logged-in flag decides whether the logout button is visible.
 */
package com.peldatec.client.modules.dataexport.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.dataexport.DataExportModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Company;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBPasswordField;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog
{
	private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

    /**
     * Raw map keyed by property name. loadData fills it with Integer values, and getData replaces
     * both entries with their String forms before saveData reads it.
     */
    private HashMap properties = null;
    /**
     * Stays null when the protected constructor is used. setVisible and the support login handlers
     * read it through getModuleClient.
     */
    private DataExportModuleClient moduleClient;

	protected OptionsDialog()
	{
        // Builds the components only, with no parent frame, no module client and no default
        // button.
        initComponents();
	}

	public OptionsDialog(DataExportModuleClient moduleClient)
	{
		// Modal dialog owned by the frame that UtilGui returns.
		super(UtilGui.getParentFrame(), true);
        this.moduleClient = moduleClient;
        initComponents();
        // Pressing Enter where the root pane handles it triggers OK, which saves and closes.
        getRootPane().setDefaultButton(btnOk);
    }

    public DataExportModuleClient getModuleClient()
    {
        return moduleClient;
    }

    @Override
	public void setVisible(boolean visible)
	{
		// Reads the module client's public flag directly, so the logout button follows the login
		// state at every setVisible call, including the setVisible(false) in closeDialog.
		if (getModuleClient().supportLoggedIn)
		{
            btnLogout.setVisible(true);
        }
		else
		{
            btnLogout.setVisible(false);
        }
        super.setVisible(visible);
    }

	private void okButtonActionPerformed()
	{
		// A false result leaves the dialog open, both for validation failures and for any
		// exception caught inside saveData.
		if (!saveData())
		{
			// prevents dialog from closing when something is improperly filled out on the dialog
			return;
		}
		closeDialog();
	}

    private void closeDialog()
    {
		// Closing saves nothing by itself. Only okButtonActionPerformed calls saveData first, and
		// the window close button comes straight here.
		setVisible(false);
        dispose();
	}

	public boolean saveData()
	{
		// Any exception from validation or the server calls is logged and turned into false, so OK
		// does not close the dialog.
		try
		{                                  
			if (!getData())
			{
				return false;
			}

            EVEvent request;
            // Sent with send rather than sendAndWait, so no reply is read and a server-side
            // failure is not seen here.
            request = EVEManagerUtil.getEveManager().createRequest("Property", "setProperties");
            request.addObject("propertyList", properties);
            EVEManagerUtil.getEveManager().send(request);

            // save log level
            EVEvent logLevelRequest = EVEManagerUtil.getEveManager().createRequest("Server", "saveLogLevel");
            // The level travels as its label text from getLogLevel, not as the slider number.
            logLevelRequest.add(KeyConst.LOG_LEVEL, getLogLevel());
            EVEManagerUtil.getEveManager().send(logLevelRequest);

			// Every value is a String at this point because getData overwrote both Integer entries
			// from loadData. A null key or value is skipped, since System.setProperty rejects
			// nulls.
			for (Object o : properties.entrySet())
			{
				Map.Entry e = (Map.Entry) o;
				String key = (String) e.getKey();
				String value = (String) e.getValue();

				if (key != null && value != null)
				{
					System.setProperty(key, value);
				}
			}

			return true;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return false;
	}

    private String getLogLevel()
    {
        // The slider runs from 1 to 4, so subtracting one gives an index from 0 to 3 into the
        // label array. For example, slider value 1 reads index 0.
        return FBLogger.LOG_LEVEL_LABELS[levelSlider.getValue() - 1];
    }

	private void loadData()
	{
		// A fresh map on each show, so values from an earlier session are dropped.
		properties = new HashMap();
		properties.put(SystemPropertyConst.DATA_EXPORT_SQL_HISTORY_SIZE.getName(), SystemPropertyConst.DATA_EXPORT_SQL_HISTORY_SIZE.getInteger());
		properties.put(SystemPropertyConst.DATA_EXPORT_MAX_SERVER_LOG_LINES.getName(), SystemPropertyConst.DATA_EXPORT_MAX_SERVER_LOG_LINES.getInteger());

        // get log level
        EVEvent logLevelRequest = EVEManagerUtil.getEveManager().createRequest("Server", "getLogLevel");
        // Blocks until the server replies. The reply's label is turned back into a slider position
        // through LOG_LEVEL_MAP, and the value is unboxed to an int for setValue.
        EVEvent logLevelResponse = EVEManagerUtil.getEveManager().sendAndWait(logLevelRequest);
        String currentLogLevel = logLevelResponse.getString(KeyConst.LOG_LEVEL);
        // When the new value differs from the current one, the slider's change listener fires and
        // levelSliderStateChanged updates levelLabel.
        levelSlider.setValue(FBLogger.LOG_LEVEL_MAP.get(currentLogLevel));
    }

	private boolean getData() throws Exception
	{
		// Reads the field as an int. Whatever getInt throws is passed up to saveData, which logs
		// it and returns false.
		int sqlHistorySize = txtSqlHistorySize.getInt();

		// check for minimum value
		if (sqlHistorySize < 5)
		{
			UtilGui.showMessageDialog("The query history size must be greater than five.", "Invalid Number", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int maxServerLines = txtMaxServerLogLines.getInt();
		// 50 is the smallest accepted value. For example, 49 fails and 50 passes.
		if (maxServerLines < 50)
		{
			UtilGui.showMessageDialog("The max server log lines must be 50 or greater.", "Invalid Number", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Stored as decimal text, so 120 becomes "120". Both entries are written only after both
		// checks pass, so a failed check leaves the map as loadData left it.
		properties.put(SystemPropertyConst.DATA_EXPORT_SQL_HISTORY_SIZE.getName(), Integer.toString(sqlHistorySize));
		properties.put(SystemPropertyConst.DATA_EXPORT_MAX_SERVER_LOG_LINES.getName(), Integer.toString(maxServerLines));

		return true;
	}

	private void setData()
	{
		// The cast relies on loadData having just stored Integer values. show() always runs
		// loadData before setData.
		int sqlHistorySize = (Integer) properties.get(SystemPropertyConst.DATA_EXPORT_SQL_HISTORY_SIZE.getName());
		txtSqlHistorySize.setInt(sqlHistorySize);

		txtMaxServerLogLines.setInt((Integer) properties.get(SystemPropertyConst.DATA_EXPORT_MAX_SERVER_LOG_LINES.getName()));
    }

    private void btnLogoutActionPerformed()
    {
        // Clears the login state on the module client only. No request is sent to the support
        // service.
        getModuleClient().setSupportLoggedIn(false);
        getModuleClient().setSupportUsername("");
        UtilGui.showMessageDialog("You have successfully logged out.", "Support Logout Success", JOptionPane.INFORMATION_MESSAGE);
        btnLogout.setVisible(false);
    }

    private void btnLoginActionPerformed()
    {
        // get company name
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Company", "getCompanyDetails");
        // Company id 1 is requested, and the reply's company name is sent as the c form field of
        // the login.
        request.add(KeyConst.COMPANY_ID, 1);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        Company company = response.getObject(KeyConst.COMPANY, Company.class);

        validateLogin(company.getName());
        // The password field is cleared after every attempt, successful or not, because
        // validateLogin handles its own connection errors.
        txtPassword.setText("");
    }
    
    private void validateLogin(String companyName)
    {
        try
        {
            String url = URLConst.FB_SUPPORT_LOGIN.getUrl();
            StringBuilder form = new StringBuilder();
            // Each value is encoded on its own, so a character such as & in a name cannot split
            // the form into extra fields.
            form.append("c=").append(encodeParam(companyName));
            form.append("&name=").append(encodeParam(getUsername()));
            form.append("&pass=").append(encodeParam(getPassword()));

            // Spaces in the configured address are escaped as %20 before the URL is built. Other
            // characters are used as they stand.
            URL webSite = new URL(url.replaceAll(" ", "%20"));
            URLConnection connection = webSite.openConnection();
            // the credentials go in the POST body, not in the address, which proxies and logs keep
            connection.setDoOutput(true);
            try(OutputStream out = connection.getOutputStream())
            {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }

            StringBuilder response = new StringBuilder();
            // Reads the reply with the platform default charset.
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream())))
            {
                String inputLine;

                // readLine drops line endings and the lines are joined with nothing between them,
                // so a reply of "Valid" followed by a newline still matches below.
                while ((inputLine = reader.readLine()) != null)
                {
                    response.append(inputLine);
                }
            }

            // Success needs the whole body to equal "Valid" exactly, with matching case. For
            // example, "valid" or "Valid." counts as a failed login.
            if (!Util.isEmpty(response) && "Valid".equals(response.toString()))
            {
                getModuleClient().setSupportLoggedIn(true);
                // Records the login time on the module client next to the flag and the username.
                getModuleClient().setSupportLoginTime(new Date());
                getModuleClient().setSupportUsername(getUsername());
                // The timeout shown is read from the module client's field. It is not checked or
                // enforced in this dialog.
                String message = "You have successfully logged in as " + getUsername() + ".\nYour session will expire in " + getModuleClient().supportTimeoutLimit + " minutes.";
                UtilGui.showMessageDialog(message, "Support Login Success", JOptionPane.INFORMATION_MESSAGE);
                btnLogout.setVisible(true);
            }
            else
            {
                UtilGui.showMessageDialog("Support login is invalid.", "Support Login Failed", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (MalformedURLException e)
        {
            LOGGER.log(Level.WARN, "Unable to create url for support login.");
            UtilGui.showMessageDialog("You are unable to connect to the support login.", "Unable to login.", JOptionPane.ERROR_MESSAGE);
        }
        catch (IOException e)
        {
            LOGGER.log(Level.WARN, "Stream is invalid.");
            UtilGui.showMessageDialog("You are unable to connect to the support login.", "Unable to login.", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String encodeParam(String value) throws UnsupportedEncodingException
    {
        // String.valueOf turns a null into the text "null". URLEncoder writes a space as +, which
        // is then replaced by %20, while a real plus is already %2B. For example, "a b" becomes
        // "a%20b" and "a+b" becomes "a%2Bb".
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }

    private String getUsername()
    {
        return txtUsername.getText();
    }

    private String getPassword()
    {
        // Builds a new String from the field's char array on every call.
        return new String(txtPassword.getPassword());
    }

    private void txtUsernameKeyPressed(java.awt.event.KeyEvent e)
    {
        // Enter in the username field starts a login, just like the login button.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            btnLoginActionPerformed();
        }
    }

    private void txtPasswordKeyPressed(java.awt.event.KeyEvent e)
    {
        // Enter in the password field starts a login too, and the field is cleared afterwards in
        // btnLoginActionPerformed.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            btnLoginActionPerformed();
        }
    }

    private void levelSliderStateChanged()
    {
        // Runs on every slider change, including each step of a drag, so the label always names
        // the level that would be saved.
        levelLabel.setText(getLogLevel());
    }

    @Override
	public void show()
	{
		// Reloads the stored values on every show, so edits from a session closed without OK are
		// lost.
		loadData();
		setData();
		// pack resizes the dialog to its preferred size, replacing the fixed size set at the end
		// of initComponents.
		pack();
		super.show();
	}

	private void initComponents()
	{
		// The bundle named dataExport must be on the classpath, or getBundle throws and the dialog
		// cannot be built.
		ResourceBundle bundle = ResourceBundle.getBundle("dataExport");
		TitlePanel pnlTitle = new TitlePanel();
		JPanel pnlButtons = new JPanel();
		btnOk = new JButton();
		JPanel pnlContent = new JPanel();
		FBTabbedPane pnlTabs = new FBTabbedPane();
		JPanel pnlGeneral = new JPanel();
		JPanel pnlGeneralFields = new JPanel();
		JLabel lblSqlHistorySize = new JLabel();
		txtSqlHistorySize = new FBTextFieldInt();
		JLabel lblMaxLines = new JLabel();
		txtMaxServerLogLines = new FBTextFieldInt();
		JPanel vSpacer1 = new JPanel(null);
		JPanel pnlLogging = new JPanel();
		JPanel pnlLevelText = new JPanel();
		JLabel lblLevelDetail = new JLabel();
		levelLabel = new JLabel();
		JPanel pnlLevel = new JPanel();
		JLabel lblLow = new JLabel();
		levelSlider = new JSlider();
		JLabel lblHigh = new JLabel();
		JPanel pnlAdvanced = new JPanel();
		JPanel pnlSupportFields = new JPanel();
		JLabel lblSupport = new JLabel();
		JLabel lblUsername = new JLabel();
		txtUsername = new FBTextField();
		JLabel lblPassword = new JLabel();
		txtPassword = new FBPasswordField();
		JButton btnLogin = new JButton();
		btnLogout = new JButton();

		//======== this ========
		setTitle(bundle.getString("OptionsDialog.this.title"));
		setModal(true);
		setName("this");
		// Closing the window only hides and disposes the dialog. Nothing is validated or saved.
		addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					closeDialog();
				}
			});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
		pnlTitle.setModuleTitle(bundle.getString("OptionsDialog.pnlTitle.moduleTitle"));
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== pnlButtons ========
		{
			pnlButtons.setBorder(new EtchedBorder());
			pnlButtons.setName("pnlButtons");
			pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- btnOk ----
			btnOk.setText(bundle.getString("OptionsDialog.btnOk.text"));
			btnOk.setName("SOOptionsOKButton");
			btnOk.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						okButtonActionPerformed();
					}
				});
			pnlButtons.add(btnOk);
		}
		// Only an OK button is added here. Closing the window is the way to leave without saving.
		contentPane.add(pnlButtons, BorderLayout.PAGE_END);

		//======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new BorderLayout());

			//======== pnlTabs ========
			{
				pnlTabs.setBorder(null);
				pnlTabs.setName("pnlTabs");

				//======== pnlGeneral ========
				{
					pnlGeneral.setBorder(null);
					pnlGeneral.setName("pnlGeneral");
					pnlGeneral.setLayout(new BorderLayout());

					//======== pnlGeneralFields ========
					{
						pnlGeneralFields.setBorder(null);
						pnlGeneralFields.setName("jPanel6");
						pnlGeneralFields.setLayout(new GridBagLayout());
						((GridBagLayout)pnlGeneralFields.getLayout()).columnWidths = new int[] {146, 0};
						((GridBagLayout)pnlGeneralFields.getLayout()).rowHeights = new int[] {36, 0, 0, 0};
						((GridBagLayout)pnlGeneralFields.getLayout()).columnWeights = new double[] {0.0, 1.0};
						((GridBagLayout)pnlGeneralFields.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

						//---- lblSqlHistorySize ----
						lblSqlHistorySize.setText(bundle.getString("OptionsDialog.lblSqlHistorySize.text"));
						lblSqlHistorySize.setPreferredSize(new Dimension(99, 20));
						lblSqlHistorySize.setName("lblSqlHistorySize");
						pnlGeneralFields.add(lblSqlHistorySize, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(10, 10, 6, 6), 0, 0));

						//---- txtSqlHistorySize ----
						txtSqlHistorySize.setInt(10);
						txtSqlHistorySize.setName("txtSqlHistorySize");
						pnlGeneralFields.add(txtSqlHistorySize, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(10, 0, 6, 10), 0, 0));

						//---- lblMaxLines ----
						lblMaxLines.setText("Max Server Log Lines:");
						lblMaxLines.setPreferredSize(new Dimension(99, 20));
						lblMaxLines.setName("lblMaxLines");
						pnlGeneralFields.add(lblMaxLines, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 10, 6, 6), 0, 0));

						//---- txtMaxServerLogLines ----
						txtMaxServerLogLines.setName("txtMaxServerLogLines");
						pnlGeneralFields.add(txtMaxServerLogLines, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 6, 10), 0, 0));

						//---- vSpacer1 ----
						vSpacer1.setName("vSpacer1");
						// The vertical weight of 1.0 on this empty row takes up the extra height,
						// so the two fields stay at the top.
						pnlGeneralFields.add(vSpacer1, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 6), 0, 0));
					}
					pnlGeneral.add(pnlGeneralFields, BorderLayout.CENTER);
				}
				pnlTabs.addTab(bundle.getString("OptionsDialog.pnlGeneral.title"), pnlGeneral);

				//======== pnlLogging ========
				{
					pnlLogging.setName("pnlLogging");
					pnlLogging.setLayout(new GridBagLayout());

					//======== pnlLevelText ========
					{
						pnlLevelText.setName("panel2");
						pnlLevelText.setLayout(new FlowLayout());

						//---- lblLevelDetail ----
						lblLevelDetail.setText("Server Logging Detail Level:");
						lblLevelDetail.setName("jLabel1");
						pnlLevelText.add(lblLevelDetail);

						//---- levelLabel ----
						levelLabel.setText("Info");
						levelLabel.setName("levelLabel");
						pnlLevelText.add(levelLabel);
					}
					pnlLogging.add(pnlLevelText, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

					//======== pnlLevel ========
					{
						pnlLevel.setName("jPanel2");
						pnlLevel.setLayout(new FlowLayout());

						//---- lblLow ----
						lblLow.setText("Low");
						lblLow.setName("jLabel3");
						pnlLevel.add(lblLow);

						//---- levelSlider ----
						levelSlider.setMajorTickSpacing(1);
						// The minimum is set before the value and the maximum. setValue(1) then
						// lies inside both the default range and the final range of 1 to 4.
						levelSlider.setMinimum(1);
						levelSlider.setPaintTicks(true);
						// Snapping to ticks with a spacing of 1 keeps the value a whole position,
						// which getLogLevel needs as an array index.
						levelSlider.setSnapToTicks(true);
						levelSlider.setToolTipText("<html>Setting the logging level will determine what type of information is logged from the Fishbowl server.\n<br/>It is recommended to set the logging to <b>ERROR</b> for normal use.</html>");
						levelSlider.setValue(1);
						levelSlider.setMinimumSize(new Dimension(150, 27));
						levelSlider.setName("ServerAboutLogDetailslider");
						levelSlider.setPreferredSize(new Dimension(150, 27));
						// Four positions, 1 to 4, match indexes 0 to 3 in
						// FBLogger.LOG_LEVEL_LABELS as read by getLogLevel.
						levelSlider.setMaximum(4);
						levelSlider.addChangeListener(new ChangeListener()
							{
								@Override
								public void stateChanged(ChangeEvent e)
								{
									levelSliderStateChanged();
								}
							});
						pnlLevel.add(levelSlider);

						//---- lblHigh ----
						lblHigh.setText("High");
						lblHigh.setName("jLabel2");
						pnlLevel.add(lblHigh);
					}
					pnlLogging.add(pnlLevel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlTabs.addTab("Logging", pnlLogging);

				//======== pnlAdvanced ========
				{
					pnlAdvanced.setBorder(null);
					pnlAdvanced.setName("pnlAdvanced");
					pnlAdvanced.setLayout(new BorderLayout());

					//======== pnlSupportFields ========
					{
						pnlSupportFields.setBorder(null);
						pnlSupportFields.setName("jPanel5");
						pnlSupportFields.setLayout(new GridBagLayout());
						((GridBagLayout)pnlSupportFields.getLayout()).columnWidths = new int[] {0, 98, 0};
						((GridBagLayout)pnlSupportFields.getLayout()).rowHeights = new int[] {0, 0, 28, 0, 0, 0};
						((GridBagLayout)pnlSupportFields.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
						((GridBagLayout)pnlSupportFields.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

						//---- lblSupport ----
						lblSupport.setText(bundle.getString("OptionsDialog.lblSupport.text"));
						lblSupport.setName("lblSupport");
						pnlSupportFields.add(lblSupport, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(8, 10, 0, 10), 0, 0));

						//---- lblUsername ----
						lblUsername.setHorizontalAlignment(SwingConstants.LEFT);
						lblUsername.setText(bundle.getString("OptionsDialog.lblUsername.text"));
						lblUsername.setFocusable(false);
						lblUsername.setHorizontalTextPosition(SwingConstants.LEFT);
						lblUsername.setName("lblUsername");
						pnlSupportFields.add(lblUsername, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(8, 10, 0, 0), 0, 0));

						//---- txtUsername ----
						txtUsername.setName("txtUsername");
						txtUsername.addKeyListener(new KeyAdapter()
							{
								@Override
								public void keyPressed(KeyEvent e)
								{
									txtUsernameKeyPressed(e);
								}
							});
						pnlSupportFields.add(txtUsername, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
							GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
							new Insets(6, 10, 0, 10), 0, 0));

						//---- lblPassword ----
						lblPassword.setText(bundle.getString("OptionsDialog.lblPassword.text"));
						lblPassword.setName("lblInsufficientInv");
						lblPassword.setPreferredSize(new Dimension(113, 22));
						pnlSupportFields.add(lblPassword, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
							new Insets(6, 10, 0, 0), 0, 0));

						//---- txtPassword ----
						txtPassword.setName("txtPassword");
						txtPassword.addKeyListener(new KeyAdapter()
							{
								@Override
								public void keyPressed(KeyEvent e)
								{
									txtPasswordKeyPressed(e);
								}
							});
						pnlSupportFields.add(txtPassword, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(6, 10, 0, 10), 0, 0));

						//---- btnLogin ----
						btnLogin.setText(bundle.getString("OptionsDialog.btnLogin.text"));
						btnLogin.setName("btnLogin");
						btnLogin.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									btnLoginActionPerformed();
								}
							});
						pnlSupportFields.add(btnLogin, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(10, 5, 0, 0), 0, 0));

						//---- btnLogout ----
						btnLogout.setText(bundle.getString("OptionsDialog.btnLogout.text"));
						btnLogout.setName("btnLogout");
						btnLogout.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									btnLogoutActionPerformed();
								}
							});
						pnlSupportFields.add(btnLogout, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(10, 5, 0, 0), 0, 0));
					}
					pnlAdvanced.add(pnlSupportFields, BorderLayout.CENTER);
				}
				pnlTabs.addTab(bundle.getString("OptionsDialog.pnlAdvanced.tab.title"), pnlAdvanced);
			}
			pnlContent.add(pnlTabs, BorderLayout.NORTH);
		}
		contentPane.add(pnlContent, BorderLayout.CENTER);
		// Starting size. show() calls pack, which later replaces it.
		setSize(475, 315);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Created in initComponents, which every constructor calls before any other method uses these
	 * fields.
	 */
	private JButton btnOk;
	private FBTextFieldInt txtSqlHistorySize;
	private FBTextFieldInt txtMaxServerLogLines;
	private JLabel levelLabel;
	private JSlider levelSlider;
	private FBTextField txtUsername;
	private FBPasswordField txtPassword;
	private JButton btnLogout;
}
