/*
 * Shows a chosen website in a collapsible dashboard pane, switching between an address-entry panel
 * and a browser with a navigation toolbar. The address is kept in two maps: options, exposed
 * through the settings accessors and getOption, and myOptions, which the constructor and
 * populateOptions read. Either address field stores its text through setOption and then calls
 * handleOptions, which passes the address to loadWebsite. Both branches of loadWebsite call close
 * first, so the browser field never holds two browsers at once; close must also be called when the
 * component is discarded.
 */
package com.peldatec.common.swing.swingutil.gadgets;

import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.util.FishbowlBrowser;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebsiteGadgetComponent extends CollapsiblePaneGadget
{
	private String defaultWebsite = "";
	/**
	 * Mirror of options that keeps a null value as given instead of turning it into an empty
	 * string.
	 */
	private Map<String, String> myOptions;
	private FishbowlBrowser browser;
	
	private final String WEBSITE = "website";
	
	public WebsiteGadgetComponent(Gadget gadget)
	{
		// setDefaultOptions adds the website option, which turns on the options panel that is set
		// up with setOptionsPanel below.
		super(gadget);
		myOptions = new HashMap<String, String>();
		setName(gadget.getName());
		initOptions();
		// Builds the panels and fields; it must come before initGadgetComponent, setOptionsPanel
		// and loadWebsite, which all use them and would otherwise meet null fields.
		initComponents();
		initGadgetComponent();
		setOptionsPanel(pnlOptions);
		// Starts from the address initOptions just stored, which is defaultWebsite.
		loadWebsite(myOptions.get(WEBSITE));
	}
	
	@Override
	public void setDefaultOptions()
	{
		setOption(WEBSITE, defaultWebsite);
	}

	private void initOptions()
	{
		// Replaces both maps, so anything stored while the superclass constructor ran is dropped
		// and the address restarts at defaultWebsite.
		options = new HashMap<String, String>();

		myOptions = new HashMap<String, String>();
		setOption(WEBSITE, defaultWebsite);
	}
	
	@Override
	public void populateOptions()
	{
		txtUrl.setText(myOptions.get(WEBSITE));
	}

	@Override
	public void saveOptions()
	{
		setOption(WEBSITE, txtUrl.getText());
	}

	public GadgetComponent initGadgetComponent()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBorder(BorderFactory.createEmptyBorder(6, 6, 6,
			6));
		getContentPane().add(pnlContent);
		return this;
	}

	private void setOption(String key, String value)
	{
		// options never gets null for a value, while myOptions keeps it as given:
		// setOption(WEBSITE, null) puts "" in options and null in myOptions.
		options.put(key, value != null ? value : "");
		// When setOption runs before the constructor body, as through setDefaultOptions during
		// super(gadget), myOptions is still null, so it is created here.
		if(myOptions == null)
		{
			myOptions = new HashMap<String, String>();
		}
		myOptions.put(key, value);
	}

	public Object getOption(String key)
	{
		// Reads options, not myOptions, so a null stored through setOption comes back as "".
		return options.get(key);
	}

	@Override
	public void handleOptions()
	{
		// Only the website entry has an effect: it is copied into myOptions and loaded. If a map
		// given to setSettings has no website key, nothing reloads.
		for(Map.Entry<String, String> entry : options.entrySet())
		{
			if(WEBSITE.equals(entry.getKey()))
			{
				String website = entry.getValue();
				setOption(WEBSITE, website);
				loadWebsite(website);
			}
		}
		// loadWebsite swapped the children of pnlContent, so layout has to be redone.
		revalidate();
	}

	@Override
	public Map<String, String> getSettings()
	{
		return options;
	}

	@Override
	public void setSettings(Map<String, String> settings)
	{
		// Keeps the caller's map object itself; myOptions and the browser stay as they are until
		// handleOptions runs.
		options = settings;
	}

	private void loadWebsite(String website)
	{
		// An empty address closes any browser already running and shows the entry panel.
		if(Util.isEmpty(website))
		{
			close();
			pnlContent.removeAll();
			pnlContent.add(pnlDefault);
		}
		else
		{
			// Each load discards the old browser and builds a new one, calling clearCache and
			// clearCookies on it before any page loads.
			close();
			browser = new FishbowlBrowser();
			browser.clearCache();
			browser.clearCookies();
			// Only main-frame loads update the address bar, so it shows the URL the page finished
			// on, and loads of inner frames leave it unchanged.
			browser.onFinishedLoading(event -> {
				FrameLoadFinished finished = event;
				if (finished.frame().isMain()) {
					txtUrlAddress.setText(finished.url());
				}
			});
			BrowserView browserView = browser.getBrowserView();
			browser.setContentParent(browserView);

			// removeAll first so the entry panel or an older browser view does not stay beside the
			// toolbar and the new view.
			pnlContent.removeAll();
			pnlContent.add(pnlButtons, BorderLayout.NORTH);
			pnlContent.add(browserView, BorderLayout.CENTER);
			
			browser.loadUrl(website);
		}
	}
	
	/**
	 * Copying the address into txtUrl as well keeps the options panel and the Home button on the
	 * same address as the one just loaded.
	 */
	private void btnSubmitActionPerformed()
	{
		setOption(WEBSITE, txtUrl2.getText());
		txtUrl.setText(txtUrl2.getText());
		handleOptions();
	}
	
	/**
	 * Runs on every focus loss even when the text is unchanged, and handleOptions then builds a
	 * new browser, so leaving the field reloads the page from scratch.
	 */
	private void txtUrlFocusLost()
	{
		setOption(WEBSITE, txtUrl.getText());
		handleOptions();
	}
	
	private void txtUrl2ActionPerformed()
	{
		btnSubmitActionPerformed();
	}
	
	private void txtUrlActionPerformed()
	{
		txtUrlFocusLost();
	}
	
	private void btnBackActionPerformed()
	{
		// The toolbar is only shown while a browser exists, but after close the field is null and
		// this check turns a press into a no-op.
		if (browser == null) {
			return;
		}
		browser.goBack();
	}
	
	private void btnForwardActionPerformed()
	{
		if (browser == null) {
			return;
		}
		browser.goForward();
	}
	
	private void btnRefreshActionPerformed()
	{
		if (browser == null) {
			return;
		}
		browser.reload();
	}
	
	private void btnHomeActionPerformed()
	{
		if (browser == null) {
			return;
		}
		// Goes back to the saved address from txtUrl inside the current browser, without building
		// a new one.
		browser.loadUrl(txtUrl.getText());
	}
	
	private void txtUrlAddressActionPerformed()
	{
		if (browser == null) {
			return;
		}
		// Loads the typed address in the same browser; the stored website option stays as it was.
		browser.loadUrl(txtUrlAddress.getText());
	}

	public void close()
	{
		// Setting browser to null makes a second call do nothing and tells the navigation handlers
		// that no browser is open.
		if (browser != null) {
			browser.close();
			browser = null;
		}
	}
	
	private void initComponents()
	{
		pnlContent = new JPanel();
		pnlOptions = new JPanel();
		JLabel lblUrl = new JLabel();
		txtUrl = new FBTextField();
		pnlDefault = new JPanel();
		JLabel lblUrl2 = new JLabel();
		txtUrl2 = new FBTextField();
		JButton btnSubmit = new JButton();
		pnlButtons = new JPanel();
		btnBack = new FBButton();
		btnForward = new FBButton();
		btnRefresh = new FBButton();
		btnHome = new FBButton();
		txtUrlAddress = new FBTextField();


		//======== pnlContent ========
		pnlContent.setPreferredSize(new Dimension(454, 235));
		pnlContent.setMinimumSize(new Dimension(500, 5000));
		pnlContent.setName("pnlContent");
		pnlContent.setLayout(new BorderLayout());

		//======== pnlOptions ========
		pnlOptions.setName("pnlOptions");
		// In each GridBagLayout the last weight of 1.0E-4 belongs to an extra empty column or row;
		// here the 1.0 in column 1 gives the address field all spare width.
		pnlOptions.setLayout(new GridBagLayout());
		((GridBagLayout)pnlOptions.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)pnlOptions.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlOptions.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout)pnlOptions.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- lblUrl ----
		lblUrl.setText("Website:");
		lblUrl.setName("lblUrl");
		pnlOptions.add(lblUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		//---- txtUrl ----
		txtUrl.setName("txtUrl");
		// Saving on focus loss as well as on Enter commits the address when the user simply leaves
		// the field.
		txtUrl.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				txtUrlFocusLost();
			}
		});
		txtUrl.addActionListener(e -> txtUrlActionPerformed());
		pnlOptions.add(txtUrl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		
		//======== pnlDefault ========
		pnlDefault.setName("pnlDefault");
		pnlDefault.setLayout(new GridBagLayout());
		((GridBagLayout)pnlDefault.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
		((GridBagLayout)pnlDefault.getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)pnlDefault.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
		((GridBagLayout)pnlDefault.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

		//---- lblUrl2 ----
		lblUrl2.setText("Website:");
		lblUrl2.setName("lblUrl2");
		pnlDefault.add(lblUrl2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		//---- txtUrl2 ----
		txtUrl2.setName("txtUrl2");
		txtUrl2.addActionListener(e -> txtUrl2ActionPerformed());
		// Spanning columns 1 and 2 puts the OK button, in column 2 of the next row, under the
		// right end of the field.
		pnlDefault.add(txtUrl2, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		//---- btnSubmit ----
		btnSubmit.setText("OK");
		btnSubmit.setName("btnSubmit");
		btnSubmit.addActionListener(e -> btnSubmitActionPerformed());
		pnlDefault.add(btnSubmit, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));


		//======== pnlButtons ========
		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new GridBagLayout());
		((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
		((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- btnBack ----
		btnBack.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/nav_left16.png")));
		btnBack.setToolTipText("Back");
		btnBack.setName("btnBack");
		btnBack.addActionListener(e -> btnBackActionPerformed());
		pnlButtons.add(btnBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0));

		//---- btnForward ----
		btnForward.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/nav_right16.png")));
		btnForward.setToolTipText("Forward");
		btnForward.setName("btnForward");
		btnForward.addActionListener(e -> btnForwardActionPerformed());
		pnlButtons.add(btnForward, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 0, 5, 5), 0, 0));

		//---- btnRefresh ----
		btnRefresh.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/update16.png")));
		btnRefresh.setName("btnRefresh");
		btnRefresh.addActionListener(e -> btnRefreshActionPerformed());
		pnlButtons.add(btnRefresh, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 0, 5, 5), 0, 0));

		//---- btnHome ----
		btnHome.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/home16.png")));
		btnHome.setName("btnHome");
		btnHome.addActionListener(e -> btnHomeActionPerformed());
		pnlButtons.add(btnHome, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 0, 5, 5), 0, 0));

		//---- txtUrlAddress ----
		txtUrlAddress.setName("txtUrlAddress");
		txtUrlAddress.addActionListener(e -> txtUrlAddressActionPerformed());
		pnlButtons.add(txtUrlAddress, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 0, 5, 5), 0, 0));
	}


	/**
	 * Assigned only in initComponents, so all these fields are null until the constructor has
	 * called it.
	 */
	private JPanel pnlContent;
	private JPanel pnlOptions;
	private FBTextField txtUrl;
	private JPanel pnlDefault;
	private FBTextField txtUrl2;
	private JPanel pnlButtons;
	private FBButton btnBack;
	private FBButton btnForward;
	private FBButton btnRefresh;
	private FBButton btnHome;
	private FBTextField txtUrlAddress;
}
