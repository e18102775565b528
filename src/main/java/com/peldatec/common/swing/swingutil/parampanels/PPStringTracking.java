package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Used to set tracking info.
 * 
 **/
public class PPStringTracking extends JPanel implements ParamPanel {

    private String paramName;
    private String paramDefault;
    private String paramRoot;

    private javax.swing.JLabel lblPart;
    private javax.swing.JPanel panel1;
    private com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum pnlPart;
    private com.peldatec.common.swing.swingutil.TrackingPanel trackingPanel;

    /**
	 * Creates new form PPStringTracking
	 * 
	 */
    public PPStringTracking(String iParamName, String iParamDefault) {
        paramName = iParamName;
        paramDefault = iParamDefault;
        // Strips a leading "tracking1" so both map keys in getParamMap share one root, e.g.
        // "tracking1Foo" gives root "Foo" and keys "tracking1Foo" and "tracking2Foo".
        getParamRoot(iParamName);
        initComponents();
        // The tracking grid stays hidden until a part is chosen; updateTrackingPanel makes it
        // visible only after a tracking list comes back.
        trackingPanel.setVisible(false);
        pnlPart.init(false, false, null);
        // Every change of the part combo reloads the tracking panel, which sends one blocking
        // server request per change.
        pnlPart.getComboBox().addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                jinPartStateChanged();
            }
        });

    }

    /**
     * Returns null when no part is selected, so callers must treat null as "nothing to show"
     * rather than as an empty list.
     */
    private ArrayList<PartTracking> getPartTrackingList() {
        if (pnlPart.getSelectedData() != null) {
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Part", "getPartTracking");
            request.add(KeyConst.PART_NUM, pnlPart.getSelectedData().getNumber());
            // sendAndWait blocks the calling thread, which here is the Swing event thread when
            // triggered from the combo listener.
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
            return (ArrayList<PartTracking>) response.getObject(KeyConst.PART_TRACKING_LIST);
        }
        return null;
    }

    /**
	 * That method sets the toolTipText for all components within the child panel and nested child panels
	 * @param tooltipText
	 * 			the tooltip text to be set
	 */
    public void setToolTipText(String tooltipText) {
        pnlPart.setToolTipText(tooltipText);
    }

    /**
     * With no part selected this clears any tracking rows from an earlier part and hides the
     * panel.
     */
    private void updateTrackingPanel() {
        ArrayList<PartTracking> partTrackingList = getPartTrackingList();
        // Search mode is set before initType so the panel is built for searching with an empty
        // starting selection.
        trackingPanel.setSelectionMode(TrackingPanel.SelectionMode.SEARCH, new ArrayList());
        trackingPanel.initType(new ComponentController(), partTrackingList == null ? new ArrayList<PartTracking>() : partTrackingList);
        trackingPanel.setVisible(partTrackingList != null);
        repaint();
    }

    /**
     * Sends the part's numeric ID as text, or "" when nothing is selected; getValue sends the
     * part's value string instead.
     */
    public String getCurrentPart() {
        PartSearchRowData part = pnlPart.getSelectedData();
        if (part != null) {
            return Integer.toString(part.getID());
        }
        return "";
    }

    /**
     * Always builds a new Tracking from the panel's current rows, even when the panel is hidden or
     * no part is chosen.
     */
    public Tracking getCurrentTracking() {
        Tracking t = new TrackingImpl();
        t.setTrackingItemList(trackingPanel.getTrackingList(false, false));
        return t;
    }

    /**
     * "tracking1" is 9 characters, hence substring(9); a name without that prefix is used whole as
     * the root.
     */
    private void getParamRoot(String iParamName) {
        if (iParamName.startsWith("tracking1"))
            paramRoot = iParamName.substring(9);
        else
            paramRoot = iParamName;
    }

    /**
	 * Returns a hash map containing parameter names and their associated values.
	 * 
	 * 
	 * @return Returns a hash map containing parameter names and their associated values.
	 */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tracking1" + paramRoot, getCurrentPart());
        map.put("tracking2" + paramRoot, getCurrentTracking().getXml());
        return map;
    }

    /**
	 * Method to verify the values of this component
	 * 
	 * @return an error message describing the validation error
	 */
    public String getErrorMsg() {
        return "";
    }

    /**
	 * Returns a string representing the parameter name
	 * 
	 * 
	 * @return Returns a string representing the parameter name
	 */
    public String getParamName() {
        return paramName;
    }

    /**
	 * Returns a string representing the default parameter value
	 * 
	 * 
	 * @return Returns a string representing the default parameter value
	 */
    public String getParamDefault() {
        return paramDefault;
    }

    /**
     * Always returns a two-item list of part value and tracking XML, with two empty strings when
     * no part is selected.
     */
    public Object getValue() {
        ArrayList<String> res = new ArrayList<String>();
        PartSearchRowData part = pnlPart.getSelectedData();
        if (part != null) {
            res.add(part.getValue());
            res.add(getCurrentTracking().getXml());
        } else {
            res.add("");
            res.add("");
        }
        return res;
    }

    /**
     * Only the first list item, the part, is restored; the tracking rows are rebuilt from the
     * server for that part.
     */
    public void setValue(Object oPartList) {
        // Expects a list of at least one String, as produced by getValue.
        ArrayList<String> iPartList = (ArrayList<String>) oPartList;
        pnlPart.setValue(iPartList.get(0));
        updateTrackingPanel();
        repaint();

    }

    /**
	 * returns the component used to populate the value
	 * 
	 * 
	 * @return Returns the component used to populate the value
	 */
    public Component getComponent() {
        return null;
    }

    /**
	 * Returns the label for this component
	 * 
	 * 
	 * @return Returns the label for this component
	 */
    public String getLabelText() {
        return "Part:";
    }

    public String getLabelTooltipText() {
        return null;
    }

    /**
	 * That method is called by a parameter panel to notify a RequestDialog that it should enable or disable this panel.
	 * Some panels treat this as a full enable/disable, some treat it as read-only and change the background color
	 * 
	 * @param value
	 * 			boolean value to determine if the panel should be enabled/disabled
	 */
    public void setEnabled(boolean value) {
    }

    public boolean requestFocusInWindow() {
        return false;
    }

    private void jinPartStateChanged() {
        updateTrackingPanel();
    }

    private void initComponents() {

        lblPart = new javax.swing.JLabel();
        panel1 = new javax.swing.JPanel();
        pnlPart = new PPStringPartNum();
        trackingPanel = new com.peldatec.common.swing.swingutil.TrackingPanel();

        setPreferredSize(new java.awt.Dimension(500, 230));
        setMinimumSize(new java.awt.Dimension(500, 100));
        setName("this");
        setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) getLayout()).columnWidths = new int[] { 40, 182, 0, 0 };
        ((java.awt.GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0 };
        ((java.awt.GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0001 };
        ((java.awt.GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 1.0, 0.0001 };
        lblPart.setText("Part:");
        lblPart.setName("lblPart");
        add(lblPart, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        panel1.setName("panel1");
        panel1.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 150, 0 };
        ((java.awt.GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0 };
        ((java.awt.GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 1.0, 0.0001 };
        ((java.awt.GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 0.0001 };
        pnlPart.setPreferredSize(new java.awt.Dimension(150, 21));
        pnlPart.setMinimumSize(new java.awt.Dimension(100, 21));
        pnlPart.setName("pnlPart");
        panel1.add(pnlPart, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0),
                0, 0));

        add(panel1, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

        trackingPanel.setPreferredSize(new java.awt.Dimension(100, 500));
        trackingPanel.setMinimumSize(new java.awt.Dimension(100, 500));
        trackingPanel.setName("trackingPanel");
        // Spans three columns with full weight so the tracking grid takes all extra space below
        // the part row.
        add(trackingPanel, new java.awt.GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER,
                java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    }

}
