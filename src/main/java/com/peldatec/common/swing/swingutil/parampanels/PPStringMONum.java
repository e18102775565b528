/*
 * Provides a report parameter panel for a manufacture order number: a text field with a search
 * button that opens a search dialog for that field. The constructor strips a leading "moNum" from
 * the parameter name to get a root. That root drives both the label text and the key that
 * getParamMap writes, so the two stay consistent. getText and getParamMap turn an empty field into
 * the "%" wildcard. For required panels only, getErrorMsg checks the entered number with a
 * blocking server request.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.mo.dialogs.MOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPStringMONum extends JPanel implements ParamPanel {

    private String paramName;
    private String paramDefault;
    private boolean required;
    private String paramRoot;

    /**
     * paramName must be assigned before initComponents, which uses getParamName() to name the text
     * field and button. The default text is set last because the field exists only after
     * initComponents.
     */
    public PPStringMONum(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        getParamRoot(paramName);

        initComponents();

        txtMOSearch.setText(paramDefault);
    }

    /**
     * This sets paramRoot rather than returning anything. "moNumStart" gives "Start", a bare
     * "moNum" gives "" (shown by getDisplayText as "MO Number"), and a name without the prefix is
     * kept whole.
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("moNum")) {
            paramRoot = paramName.substring(5);
        } else {
            paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtMOSearch.setToolTipText(tooltipText);
    }

    /**
     * An empty field yields "%" so the query matches any value; getValue, by contrast, returns the
     * raw, possibly empty text.
     */
    public String getText() {
        if (txtMOSearch.getText().length() < 1) {
            return "%";
        } else {
            return txtMOSearch.getText();
        }
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        String txt = getText();
        // The prefix is added back, so "moNumStart" round-trips to the same key; a name lacking
        // the prefix gets it prepended, e.g. "startMo" becomes "moNumstartMo".
        paramMap.put("moNum" + paramRoot, txt);

        return paramMap;
    }

    public String getErrorMsg() {
        // Optional panels skip both the blank check and the server lookup, so any text passes.
        if (!required)
            return "";
        if (txtMOSearch.getText().length() < 1)
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Manufacture Order", "getMO");
        request.add("moNum", txtMOSearch.getText());
        // sendAndWait blocks the calling thread until the server replies; only an exception reply
        // marks the number as invalid, and any other reply returns "".
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
            return getDisplayText() + " has an invalid value. " + txtMOSearch.getText() + " is not a valid MO number.\n";
        return "";
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public Object getValue() {
        return txtMOSearch.getText();
    }

    /**
     * value must be a String; any other type fails the cast with a ClassCastException.
     */
    public void setValue(Object value) {
        txtMOSearch.setText((String) value);
    }

    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot.equals("")) {
            return "MO Number";
        } else
            return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the manufacture order number.";
    }


    private void moSearchButtonActionPerformed() {
        MOSearchDialog.doMOSearch(txtMOSearch);
    }

    /**
     * The null check covers calls made before initComponents has created the field. Only the field
     * and button change state, because the panel's own enabled flag is not passed to super.
     */
    public void setEnabled(boolean value) {
        if (txtMOSearch != null) {
            txtMOSearch.setEnabled(value);
            btnMOSearch.setEnabled(value);
        }
    }

    private void initComponents() {
        setPreferredSize(new Dimension(500, 25));
        // A left-aligned FlowLayout with zero gaps places the 100-pixel field and the 21-pixel
        // button side by side inside the 500x25 panel.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtMOSearch = new JTextField();
        btnMOSearch = new JButton();
        txtMOSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtMOSearch.setMinimumSize(new Dimension(100, 21));
        txtMOSearch.setPreferredSize(new Dimension(100, 21));
        txtMOSearch.setName("txtMOSearch" + getParamName());
        add(txtMOSearch);

        btnMOSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnMOSearch.setMinimumSize(new Dimension(21, 21));
        btnMOSearch.setPreferredSize(new Dimension(21, 21));
        btnMOSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moSearchButtonActionPerformed();
            }
        });

        btnMOSearch.setName("btnMOSearch" + getParamName());
        add(btnMOSearch);

    }


    JTextField txtMOSearch;
    JButton btnMOSearch;

}
