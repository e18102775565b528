/*
 * Lets the user pick product-tree categories for the product being created. The constructor loads
 * the whole tree with a blocking "Product"/"getProductTree" server request. Add validates the
 * selection, then hangs a local product node under each selected category and records those
 * categories in addedNodes. Clear forgets them and reloads the tree. Once the product exists,
 * addProductToTree sends one "updateTreeNode" request per recorded category; getSummary describes
 * the categories, and isHidden exposes the "don't show" box to the wizard.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ProductModule;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JTree2;
import com.jdc.components.NodeItem;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class ProductTreeStep extends WizardStep implements Summarizable {

	public static final String TITLE = "Product tree";
	/**
	 * The wizard uses this key both to skip the step and to save its hidden flag.
	 */
	public static final String HIDE_STEP = "hideNewPartProductTree";
	
	private EVEManager eveManager;
	/**
	 * Category nodes chosen with Add. A category already given the product's node rejects a second
	 * Add, and Clear replaces the list with an empty one.
	 */
	private List<NodeItem> addedNodes;

	private String productNumber;
	private String productDescription;
	
	/**
	 * initComponents must run before getTree, because getTree writes to productTree.
	 */
	public ProductTreeStep(EVEManager eveManager, String productNumber, String productDescription) {
		this.eveManager = eveManager;
		this.productNumber = productNumber;
		this.productDescription = productDescription;
		this.addedNodes = new ArrayList<NodeItem>();
		initComponents();		
		getTree();
	}
	
	public List<NodeItem> getAddedNodes(){
		return addedNodes;
	}
	
	/**
	 * If the server replies with an exception message, or anything throws, an error dialog is
	 * shown and the tree is disabled. The previous model is left in place, and the error is not
	 * passed on to the caller.
	 */
	protected void getTree() {
		try {
			EVEvent event = eveManager.createRequest("Product", "getProductTree");
			event.add("objectID",ProductModule.SOURCE_TREE_LIST);
			event = eveManager.sendAndWait(event);
			
			// MSG_EXCEPTION is the server's error message type
			if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
				String error = event.getString("errorMessage");
				UtilGui.showErrorMessageDialog(error, "Server Returned an Error");
				productTree.setEnabled(false);
				return;
			}
			
			DefaultTreeModel dtm = (DefaultTreeModel) event.getObject("repositoryData");
			productTree.setModel(dtm);
			productTree.setEnabled(true);
		} catch (Exception e) {
			UtilGui.showErrorMessageDialog("Error in loading tree from database.", "Error");
			productTree.setEnabled(false);
			return;
		}
	}

  public String getStepContentTitle() {
    return TITLE;
  }

  /**
   * For categories "Tools" and "Bolts" this gives "Product was added to:\n\tTools\n\tBolts\n". The
   * wizard later turns the newlines into HTML breaks.
   */
  public String getSummary() {
  	StringBuilder summary = new StringBuilder();
  	if (addedNodes.size() > 0) {
  		summary.append("Product was added to:\n");
  		for (NodeItem addedNode : addedNodes) {
  			summary.append("\t").append(addedNode.getText()).append("\n");
  		}
  	}
  	else {
  		summary.append("Product was not added to any categories.\n");
  	}
  	return summary.toString();
  }

  public String getStepTitle() {
    return TITLE;
  }

  public String getStepInstructions() {
    return "Add product to selected categories.";
  }

  @Override
  public boolean isStepValid() {
    return true;
  }

  /**
   * The wizard reads this on finish to remember whether to skip the step next time.
   */
  public boolean isHidden() {
    return chkDontShow.isSelected();
  }

	public void setProductTree(JTree2 productTree) {
		this.productTree = productTree;
	}

	public JTree2 getProductTree() {
		return productTree;
	}

	/**
	 * Builds each request from the saved product's number, description and id plus the category
	 * id. The local nodes made by Add are not sent. updateNode's result is ignored, so a failing
	 * category only shows a dialog and the loop carries on.
	 */
	public void addProductToTree(ProductFPO product) {
		NodeItem nd;
		
		for (NodeItem item : this.getAddedNodes()) {
			TreeNodeData productItem = new TreeNodeData(product.getNum(), product.getDescription(), item.getId(),
					product.getId());
			
			nd = new NodeItem();
			nd.setUserObject(productItem);

			updateNode(nd);
		}
	}

	/**
	 * The whole selection is checked before anything changes. Any product node, or any category
	 * that already has a child named "number-description" (e.g. "P100-Bolt"), aborts the Add with
	 * nothing recorded. A null selection does nothing.
	 */
	protected void btnAddToProductTreeMouseClicked()
	{
		String nodeText;
		NodeItem nodeItem;
		NodeItem childNode;
		NodeItem[] selectedNodes = productTree.getSelectedNodes();
		
		if (selectedNodes == null)
			return;
		
		nodeText = this.productNumber + "-" + this.productDescription;
		for(NodeItem item : selectedNodes) {
			if (((TreeNodeData) item.getUserObject()).getProductID() != 0) {
				UtilGui.showMessageDialog("Cannot add children to Product Items.", "Illegal Add", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			for (int i = 0; i < item.getChildCount(); i++) {
				childNode = (NodeItem) item.getChildAt(i);
				
				if (childNode.getText().equals(nodeText)) {
					UtilGui.showMessageDialog(
							"Cannot add " + this.productNumber + " to category " + item.getText()
							+ ".  Products in categories must be unique.",
							"Illegal Add", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Recording happens before the local nodes are added, and only once validation has passed.
		addedNodes.addAll(Arrays.asList(selectedNodes));

		for(NodeItem item : selectedNodes) {
			nodeItem = new NodeItem();
			nodeItem.setText(nodeText);
			nodeItem.setUserObject(new TreeNodeData(productNumber, productDescription, item.getId()));
			nodeItem.setIcon("/module/product16.png");
			productTree.add(nodeItem, item);
		}
		
		productTree.updateUI();
	}	

	/**
	 * Returns the node as sent back by the server, or null after showing an error dialog.
	 */
	public NodeItem updateNode(NodeItem data)
	{
		try
		{
			EVEvent event = eveManager.createRequest("Product", "updateTreeNode");
			event.addObject("TreeNode", data);
			event = eveManager.sendAndWait(event);
			if(event.getMessageType()==MesgConst.MSG_EXCEPTION)
			{
				String error = event.getString("errorMessage");
				UtilGui.showMessageDialog(error,"Server Returned an Error",JOptionPane.ERROR_MESSAGE);
				return null;
			}
			return (NodeItem) event.getObject("TreeNode");
		}
		catch(Exception e)
		{
			UtilGui.showMessageDialog("Error trying to Save change.","Error",JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
	
	/**
	 * Reloading from the server drops the local nodes added by Add, which were never saved.
	 */
	private void btnClearProductTreeMouseClicked()
	{
		addedNodes = new ArrayList<NodeItem>();
		this.getTree();
		productTree.updateUI();
	}	

  /**
   * The tree spans three columns in row 0, which takes all extra height. The checkbox, Clear and
   * Add share row 1, and the checkbox column takes the extra width.
   */
  private void initComponents() {
    this.scrollPane1 = new JScrollPane();
    this.productTree = new JTree2();
    this.chkDontShow = new JCheckBox();
    this.btnClearProductTree = new JButton();
    this.btnAddToProductTree = new JButton();

    // ======== this ========
    this.setName("this");
    this.setLayout(new GridBagLayout());
    ((GridBagLayout)this.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
    ((GridBagLayout)this.getLayout()).rowHeights = new int[] {0, 0, 0};
    ((GridBagLayout)this.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
    ((GridBagLayout)this.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

    // ======== scrollPane1 ========
    this.scrollPane1.setName("scrollPane1");

    // ======== productTree ========
    this.productTree.setName("productTree");
    this.scrollPane1.setViewportView(this.productTree);
    this.add(this.scrollPane1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 0), 0, 0));

    // ---- chkDontShow ----
    this.chkDontShow.setText("Don\'t show this step again.");
    this.chkDontShow.setToolTipText("Hide this step for future parts.");
    this.chkDontShow.setName("chkDontShow");
    this.add(this.chkDontShow, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 5), 0, 0));

    // ---- btnClearProductTree ----
    this.btnClearProductTree.setText("Clear");
    this.btnClearProductTree.setToolTipText("Add to selected categories.");
    this.btnClearProductTree.setName("btnClearProductTree");
    this.btnClearProductTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        btnClearProductTreeMouseClicked();
      }
    });
    this.add(this.btnClearProductTree, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 5), 0, 0));

    // ---- btnAddToProductTree ----
    this.btnAddToProductTree.setText("Add");
    this.btnAddToProductTree.setToolTipText("Add to selected categories.");
    this.btnAddToProductTree.setName("btnAddToProductTree");
    this.btnAddToProductTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        btnAddToProductTreeMouseClicked();
      }
    });
    this.add(this.btnAddToProductTree, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  private JScrollPane scrollPane1;
  private JTree2 productTree;
  private JCheckBox chkDontShow;
  private JButton btnClearProductTree;
  private JButton btnAddToProductTree;
}
