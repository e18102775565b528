/*
 * Panel that shows a URL as a link with an edit button beside it. Callers load it with init, which
 * also takes the ComponentController that is marked modified after an edit. The button opens
 * EditURLDialog, and a confirmed edit updates the stored URL and the shown link together, while
 * getUrl reads the current value back.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A reusable panel that will allow you to set and display a URL to an application such as a PDF or MRP file, or to the web.
 * This panel will use a dialog to edit the URL.
 */
public class FBEditableUrlLink extends JPanel {
    
    private String url;
    private ComponentController cc;
    
    /**
     * Creates new form FBEditableUrlLink
     */
    public FBEditableUrlLink() {
        initComponents();
    }
    
    /**
     * Call this before the edit button can be used, because a confirmed edit calls setModified on
     * the controller; a null controller is replaced by a new one so that call always has a target.
     */
    public void init(String url, ComponentController cc) {
        this.url = url;
        
        // If there is no component controller we should make one.
        if (cc != null) this.cc = cc;
        else this.cc = new ComponentController();
        
        setUrlLink(url);
    }

    private void setUrlLink(String url) {
        // An empty URL resets the label text to "URL:" with a tooltip saying no URL is set;
        // otherwise the URL becomes the link and its tooltip.
        if (Util.isEmpty(url)) {
            lnkUrl.setLink(new FBLinkInternet("", ""));
            lnkUrl.setText("URL:");
            lnkUrl.setToolTipText("The URL has not been set.");
        } else {
            lnkUrl.setLink(new FBLinkInternet(url, url));
            lnkUrl.setToolTipText(url);
        }
    }
    
    public String getUrl() {
        return url;
    }
    
    /**
     * Stores the value only; the shown link and tooltip change only through init or a confirmed
     * edit.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private void editURLButtonActionPerformed() {
        EditURLDialog editURLDialog = new EditURLDialog();
        editURLDialog.setURL(url);
        boolean ok = editURLDialog.execute();

        // A cancelled dialog leaves the URL, the link and the controller untouched. Any confirmed
        // edit marks the controller modified, even one that returns the same text.
        if (ok) {
            url = editURLDialog.getURL();
            setUrlLink(url);
            cc.setModified(true);
        }
    }
    
    /**
     * Only the edit button is switched; the panel's own enabled state and the link label are left
     * as they were.
     */
    public void setEnabled(boolean enabled) {
        btnEditUrl.setEnabled(enabled);
    }
    
    private void initComponents() {

        lnkUrl = new FBLinkLabel();
        btnEditUrl = new FBButton();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        lnkUrl.setText("URL:"); // NOI18N
        lnkUrl.setToolTipText("<html>\nUniform Resource Locator (URL) also known as a internet address. <br>\nCan be used to link to an internet or local document.<br>\nEdit the URL with the button to the right.\n</html>");
        lnkUrl.setMinimumSize(new Dimension(35, 14));
        lnkUrl.setName("lnkUrl"); // NOI18N
        add(lnkUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        btnEditUrl.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png"))); // NOI18N
        btnEditUrl.setToolTipText("Edit the URL");
        btnEditUrl.setMaximumSize(new Dimension(23, 23));
        btnEditUrl.setMinimumSize(new Dimension(23, 23));
        btnEditUrl.setPreferredSize(new Dimension(23, 23));
        btnEditUrl.setName("btnEditUrl"); // NOI18N
        btnEditUrl.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                editURLButtonActionPerformed();
            }
        });
        add(btnEditUrl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }
    
    private FBButton btnEditUrl;
    private FBLinkLabel lnkUrl;
}
