/*
 * Collects an RMA number through a text field with a search button, for use as a string report
 * parameter. The constructor derives paramRoot before building the components, then shows the
 * default unless it is the wildcard %. getText and getParamMap turn a blank field back into %, so
 * the wildcard round-trips through an empty field. When the parameter is required, getErrorMsg
 * rejects a blank field and then checks the number with the server through a blocking RMA
 * getDetails request.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.rma.dialogs.RMASearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Util;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PPStringRMANum extends JPanel implements ParamPanel {

    private String paramName;

    private String paramDefault;

    private boolean required;

    /**
     * paramName minus a leading rmaNum. For example, rmaNumFrom gives paramRoot From, and
     * getParamMap re-adds the prefix to produce the key rmaNumFrom.
     */
    private String paramRoot;

    private javax.swing.JTextField txtRMASearch;

    private javax.swing.JButton btnRMASearch;


    public PPStringRMANum(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        // paramName is already stored here, so the component names built in initComponents include
        // it.
        getParamRoot(paramName);
        initComponents();
        
        // Only the exact wildcard is kept out of the field; any other default, including an empty
        // one, is copied into it.
        if (!"%".equals(paramDefault)) {
            txtRMASearch.setText(paramDefault);
        }
    }

    private void getParamRoot(String paramName) {
        if (paramName.startsWith("rmaNum")) {
            paramRoot = paramName.substring("rmaNum".length());
        } else {
            paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtRMASearch.setToolTipText(tooltipText);
    }

    public String getText() {
        if (txtRMASearch.getText().length() < 1) {
            return "%";
        } else {
            return txtRMASearch.getText();
        }
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        String txt = getText();
        paramMap.put("rmaNum" + paramRoot, txt);
        return paramMap;
    }

    /**
     * Optional panels return an empty string without any check. Required panels fail on blank text
     * without contacting the server. Otherwise sendAndWait blocks the calling thread until the RMA
     * service answers, and only an exception-type response counts as invalid.
     */
    public String getErrorMsg() {
        if (required) {
            if (txtRMASearch.getText().length() < 1) {
                return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
            } 
            
          	EVEvent request = EVEManagerUtil.getEveManager().createRequest("RMA", "getDetails");
           	request.add("rmaNum", txtRMASearch.getText());
        	final EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        	if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
        		return getDisplayText() + " has an invalid value. " + txtRMASearch.getText() + " is not a valid RMA number.\n";
        	}
        } 

        return "";
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    /**
     * Returns the raw field text: unlike getText, a blank field gives an empty string rather than
     * %.
     */
    public Object getValue() {
        return txtRMASearch.getText();
    }

    /**
     * Expects a String; any other non-null type fails the cast.
     */
    public void setValue(Object value) {
        txtRMASearch.setText((String) value);
    }


    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty()) {
            return "RMA Number";
        } else {
            return Util.addSpacesToCamelBackStr(paramRoot);
        }
    }

    public String getLabelTooltipText() {
        return "Please enter the RMA number.";
    }

    private void rmaSearchButtonActionPerformed() {
        RMASearchDialog.doRMASearch(txtRMASearch);
    }
    
    /**
     * The guard makes calls harmless before initComponents creates the field; the field and the
     * search button are toggled together.
     */
    public void setEnabled(boolean value) {
        if (txtRMASearch != null) {
            txtRMASearch.setEnabled(value);
            btnRMASearch.setEnabled(value);
        }
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // A fixed 500 by 25 panel with a left-aligned, gap-free flow holding a 200 pixel field
        // followed by a 21 pixel square button.
        setPreferredSize(new java.awt.Dimension(500, 25));
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
        txtRMASearch = new javax.swing.JTextField();
        btnRMASearch = new javax.swing.JButton();
        
        txtRMASearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtRMASearch.setMinimumSize(new java.awt.Dimension(100, 21));
        txtRMASearch.setPreferredSize(new java.awt.Dimension(200, 21));
        txtRMASearch.setName("txtRMASearch" + getParamName()); // NOI18N
        add(txtRMASearch);
        
        btnRMASearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnRMASearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnRMASearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnRMASearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rmaSearchButtonActionPerformed();
            }
        });
        btnRMASearch.setName("btnRMASearch" + getParamName()); // NOI18N
        add(btnRMASearch);
        
    }

}
