/*
 * Product-tree parameter panel: a read-only text field shows the chosen node's name, a button
 * opens the ProductTree dialog, and two hidden text fields hold the node's ID and the ID list
 * including its children. The three values travel together as a list in the order name, ID, ID
 * list; the constructor parses that list from its default string, getValue builds it and setValue
 * reads it. getParamMap publishes the values under three keys built from the productTree constants
 * plus paramRoot, with "0" for an empty ID list and "%" for an empty node ID.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.product.dialogs.ProductTree;
import com.peldatec.util.Util;
import com.dortevia.gui.util.UtilGui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>
 * This PPStringProductTree class handles the processing of the Product Tree
 * Parameters.
 * </p>
 */
public class PPStringProductTree extends JPanel implements ParamPanel
{

	/**
	 * Key prefixes: the first carries the ID list with children, the second the single node ID,
	 * and PRODUCT_TREE_VALUE the whole three-item list.
	 */
	public static final String PRODUCT_TREE_1 = "productTree1";
	public static final String PRODUCT_TREE_2 = "productTree2";
	public static final String PRODUCT_TREE_VALUE = "productTree3";

	private String paramName;
	private ArrayList<String> paramDefault;
	private boolean required;
	private String paramRoot;

	/** Creates new form PPStringProductTree */
	public PPStringProductTree()
	{
		initComponents();
	}

	public PPStringProductTree(String paramName, String paramDefault, boolean required)
	{

		this();

		this.paramName = paramName;
		this.paramDefault = new ArrayList<String>();
		this.required = required;
		getParamRoot(paramName);

		// Accepts the text form of a list, such as "[Tools, 12, 12,15]": the brackets are stripped
		// and splitting on ", " gives "Tools", "12" and "12,15", so an ID list written with bare
		// commas stays one piece. A null default throws NullPointerException.
		paramDefault = paramDefault.replace("[", "").replace("]", "");
		String[] values = paramDefault.split(", ");

		// With fewer than three pieces, an empty default included, the name and ID stay blank and
		// the stored default becomes "", "", "0"; pieces past the third are ignored.
		if (values.length > 2)
		{
			txtPTreeInfo.setText(values[0]);
			txtPTreeID.setText(values[1]);
			txtPTreeIDs.setText(values[2]);
			this.paramDefault.add(values[0]);
			this.paramDefault.add(values[1]);
			this.paramDefault.add(values[2]);
		}
		else
		{
			txtPTreeIDs.setText("");
			txtPTreeID.setText("");
			this.paramDefault.add("");
			this.paramDefault.add("");
			this.paramDefault.add("0");
		}
	}

	public void setTreeName(String treeName)
	{
		txtPTreeInfo.setText(treeName);
	}

	public void setTreeIdList(String treeIds)
	{
		txtPTreeIDs.setText(treeIds);
	}

	public void setTreeId(String treeId)
	{
		txtPTreeID.setText(treeId);
	}

	// if paramName is ProductTree, parmRoot = "", or take paramTo, or paramFrom, then parmRoot would be To/From
	private void getParamRoot(String paramName)
	{
		// "productTree1" is 12 characters, so "productTree1To" yields "To" and "productTree1"
		// yields ""; any other name is kept whole.
		if (paramName.startsWith(PRODUCT_TREE_1))
		{
			paramRoot = paramName.substring(12);
		}
		else
		{
			paramRoot = paramName;
		}
	}

	public void setToolTipText(String tooltipText)
	{
		txtPTreeID.setToolTipText(tooltipText);
		txtPTreeIDs.setToolTipText(tooltipText);
		txtPTreeInfo.setToolTipText(tooltipText);
	}

	public String getProductTreeWithChildrenIds()
	{
		// An empty ID list is reported as "0", unlike the node ID below, which falls back to "%".
		if (txtPTreeIDs.getText().length() < 1)
		{
			return "0";
		}
		else
		{
			return txtPTreeIDs.getText();
		}
	}

	public String getProductTreeId()
	{
		if (txtPTreeID.getText().length() < 1)
		{
			return "%";
		}
		else
		{
			return txtPTreeID.getText();
		}
	}

	public String getProductTreeName()
	{
		return txtPTreeInfo.getText();
	}

	public HashMap<String, Object> getParamMap()
	{
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(PRODUCT_TREE_1 + paramRoot, getProductTreeWithChildrenIds());
		paramMap.put(PRODUCT_TREE_2 + paramRoot, getProductTreeId());
		paramMap.put(PRODUCT_TREE_VALUE + paramRoot, getValue());
		return paramMap;
	}

	public String getErrorMsg()
	{

		// Only the name field is checked; the dialog fills it together with the two IDs.
		if (txtPTreeInfo.getText().length() < 1 && required)
		{
			return getDisplayText() + " cannot be left blank.";
		}
		else
		{
			return "";
		}
	}

	public String getParamName()
	{
		return paramName;
	}

	public ArrayList<String> getParamDefault()
	{
		// Returns the stored list itself, so a caller that changes it also changes the default.
		return paramDefault;
	}

	public Object getValue()
	{
		ArrayList<String> values = new ArrayList<String>();
		values.add(txtPTreeInfo.getText());
		values.add(txtPTreeID.getText());
		values.add(txtPTreeIDs.getText());
		return values;
	}

	public void setValue(Object value)
	{
		// Unchecked cast: the value must be an ArrayList of at least three strings in name, ID,
		// ID-list order, or ClassCastException or IndexOutOfBoundsException follows.
		ArrayList<String> values = (ArrayList<String>)value;
		txtPTreeInfo.setText(values.get(0));
		txtPTreeID.setText(values.get(1));
		txtPTreeIDs.setText(values.get(2));
	}

	public Component getComponent()
	{
		return null;
	}

	public String getLabelText()
	{
		return getDisplayText() + ":";
	}

	public String getDisplayText()
	{
		if (Util.isEmpty(paramRoot))
		{
			return "Product Tree";
		}
		else
		{
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public String getLabelTooltipText()
	{
		return "Click the button to select a product tree node.";
	}

	private void pTreeSearchButtonActionPerformed()
	{
		ProductTree pTreeSearch = new ProductTree(false);
		pTreeSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		pTreeSearch.setVisible(true);
		// Read as [0] ID list, [1] name, [2] node ID. A null result clears all three fields, while
		// a result with an empty name leaves the previous selection in place.
		Object[] pTreeInfo = pTreeSearch.getDataWithChildren();
		if (pTreeInfo != null)
		{
			if (pTreeInfo[1].toString().length() > 0)
			{
				txtPTreeInfo.setText(pTreeInfo[1].toString());
				txtPTreeIDs.setText(pTreeInfo[0].toString());
				txtPTreeID.setText(pTreeInfo[2].toString());
			}
		}
		else
		{
			txtPTreeInfo.setText("");
			txtPTreeIDs.setText("");
			txtPTreeID.setText("");
		}
	}

	public void setEnabled(boolean value)
	{
		// The null check covers calls before initComponents; all four components are created there
		// together.
		if (txtPTreeInfo != null)
		{
			txtPTreeInfo.setEnabled(value);
			txtPTreeIDs.setEnabled(value);
			txtPTreeID.setEnabled(value);
			btnPTreeSearch.setEnabled(value);
		}// end if
	}

	private void initComponents()
	{

		this.setPreferredSize(new Dimension(500, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		txtPTreeInfo = new JTextField();
		txtPTreeIDs = new JTextField();
		txtPTreeID = new JTextField();
		btnPTreeSearch = new JButton();

		txtPTreeInfo.setMinimumSize(new Dimension(100, 21));
		txtPTreeInfo.setPreferredSize(new Dimension(200, 21));
		// Not editable, so the name changes only through the dialog, the constructor, setTreeName
		// or setValue.
		txtPTreeInfo.setEditable(false);
		txtPTreeInfo.setName("txtPTreeInfo" + getParamName());
		this.add(txtPTreeInfo);

		btnPTreeSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/text/text_tree.png"))); // NOI18N
		btnPTreeSearch.setMinimumSize(new Dimension(21, 21));
		btnPTreeSearch.setPreferredSize(new Dimension(21, 21));
		btnPTreeSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pTreeSearchButtonActionPerformed();
			}
		});
		btnPTreeSearch.setName("btnPTreeSearch" + getParamName());
		this.add(btnPTreeSearch);

		// The two ID fields are configured but never added to the panel; they only hold the values
		// read by getParamMap and getValue.
		txtPTreeIDs.setVisible(false);
		txtPTreeIDs.setPreferredSize(new Dimension(50, 21));
		txtPTreeIDs.setName("txtPTreeIDs" + getParamName());
		txtPTreeID.setVisible(false);
		txtPTreeID.setPreferredSize(new Dimension(50, 21));
		txtPTreeID.setName("txtPTreeID" + getParamName());
	}

	private JButton btnPTreeSearch;
	private JTextField txtPTreeIDs;
	private JTextField txtPTreeID;
	private JTextField txtPTreeInfo;
}
