/*
 * Shows a modal dialog where the user reorders locations in a tree loaded from the server and
 * saves the new order back. Opening the dialog fetches the tree through eveManager, optionally
 * including inactive locations. Sibling nodes can then be moved with the up/down buttons, the
 * popup menu (which can also reverse the selection's order), or drag and drop through a custom
 * transfer handler. Every reordering path edits the shared DefaultTreeModel, reselects the moved
 * nodes and sets the modified flag. OK sends the whole model only when that flag is set.
 */
package com.peldatec.client.modules.location.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.producttree.TreeTransfer;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.NodeItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Modal dialog whose tree model is replaced on each load and handed back to the server on save;
 * callers construct it and then call setVisible(true).
 */
public class LocationTreeDialog extends javax.swing.JDialog 
{
	
    private static final Logger LOGGER = FBLogger.getLogger(LocationTreeDialog.class);
    
 // <editor-fold defaultstate="collapsed" desc=" Instance Variables ">
    private EVEManager eveManager;
    /**
     * Transfer handler installed on treSort; it keeps drag and drop within one parent and applies
     * the drop to the shared model.
     */
    private TreeTransfer tt;
    /**
     * Set by every reordering path (drop, move up, move down, reverse) and cleared only by a
     * successful saveTree; btnOKActionPerformed reads it to decide whether to contact the server.
     */
    private Boolean modified = Boolean.FALSE;
// </editor-fold>
    

// <editor-fold defaultstate="collapsed" desc=" Constructors ">
    public LocationTreeDialog(java.awt.Frame parent, EVEManager eveManager)
    {
        // Passing true makes the dialog modal, so the caller's setVisible(true) blocks until OK or
        // Cancel disposes it.
        super(parent, true);
        
        this.eveManager = eveManager;
        this.initComponents();
        
        // Setting the preferred, minimum and maximum sizes to the same 400x500 fixes the dialog at
        // that size.
        Dimension size = new Dimension(400, 500);
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
        
        // Pressing Enter in the dialog activates OK, which saves any reordering.
        this.getRootPane().setDefaultButton(btnOK);
        
        // Discontiguous selection lets the user pick nodes under different parents, which is why
        // enableControls and canImport both check that all selected nodes share one parent.
        treSort.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        treSort.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
        {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt)
            {
                // Re-evaluates the move controls on every selection change, including changes made
                // with the keyboard.
                enableControls();
            }
        });
        // The root is hidden, so its children appear as the top level; enableControls refuses to
        // move those children.
        treSort.setRootVisible(false);
        
        // canImport decides whether a drag may drop at the current location, and importData then
        // applies it through moveNodeInTree.
        tt = new TreeTransfer()
        {
            @Override
            public boolean canImport(TransferSupport support)
            {
                // only support drops (not clipboard paste)
                Component comp = support.getComponent();
                if (!(comp instanceof JTree))
                {
                    return false;
                }
                
                // Rejecting non-drops means keyboard or clipboard paste into the tree is refused,
                // so only mouse drags reorder.
                if (!support.isDrop())
                    {
                    return false;
                    }
                
                // Rejects the drag if any dragged node holds a LocationGroupFPO or the nodes do
                // not all share the first node's parent; using nodes[0] requires getNodes() to
                // return at least one node.
                NodeItem[] nodes = getNodes();
                NodeItem parent = (NodeItem) nodes[0].getParent();
                for (NodeItem node : nodes)
                {
                    // Only allow Move If Target is in Same Parent
                    if(node.getUserObject() instanceof LocationGroupFPO)
                    {
                        return false;
                    }
                    if(parent != node.getParent())
                    {
                        return false;
                    }
                }
                
                // Because the component is a JTree and this is a drop, the drop location is a
                // JTree.DropLocation.
                JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
                
                // The drop is accepted when the row under the pointer is a sibling of the dragged
                // nodes or is their own parent. For example, with group G holding A, B and C,
                // dragging C onto A or onto G is allowed, but dragging it onto a node under
                // another group is not.
                NodeItem target = (NodeItem) dropLocation.getPath().getLastPathComponent();
                NodeItem targetParent = (NodeItem) target.getParent();
                
                // Only Allow Nodes Dropped On Same Level As their Parent
                return (targetParent == parent || target == parent);
            }
            
            @Override
            public boolean importData(TransferSupport support)
            {
                // Guards the cast below for any import that does not come from a tree drop.
                if(!(support.getDropLocation() instanceof JTree.DropLocation))
                {
                    return false;
                }
                
                JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
                
                NodeItem target = (NodeItem) dropLocation.getPath().getLastPathComponent();
                // A child index of 0 or more means the pointer is between rows and the path is the
                // parent, so the target becomes the child at that index; with index -1 the drop is
                // onto the row itself and the last path component is the target.
                if(dropLocation.getChildIndex() >= 0)
                {
                    NodeItem parent = (NodeItem) dropLocation.getPath().getLastPathComponent();
                    target = (NodeItem) parent.getChildAt(dropLocation.getChildIndex());
                }
                    
                // The dragged nodes are passed on as they are; getNodes() is the same source
                // canImport checked.
                moveNodeInTree(target, getNodes());
                modified = Boolean.TRUE;
                
                return true;
            }
            
            // Moves the dragged nodes relative to target and reselects them. A group target
            // receives them as its first children, in array order. Any other target has each node
            // removed and reinserted into its old parent at target's current index, so the node
            // ends up just before target. It always returns true, even when an exception is
            // caught.
            public boolean moveNodeInTree(NodeItem target, NodeItem[] nodes)
            {
                try
                {
                    DefaultTreeModel treeModel = (DefaultTreeModel) treSort.getModel();
                    NodeItem targetParent = (NodeItem) target.getParent();
                    NodeItem currentParent = (NodeItem) nodes[0].getParent();
                    
                    for (int i = 0; i < nodes.length; i++)
                    {
                        // This branch is taken when the drop was directly on the parent group,
                        // since canImport allows only the parent or a sibling; node i goes to
                        // child index i, so the dragged nodes lead the group in array order.
                        if (target.getUserObject() instanceof LocationGroupFPO)
                        {
                            treeModel.removeNodeFromParent(nodes[i]);
                            treeModel.insertNodeInto(nodes[i], target, i);
                        }
                        else if (target != nodes[i])
                        {
                            treeModel.removeNodeFromParent(nodes[i]);
                            // The index is read after the removal, so it accounts for the node
                            // already taken out. With A, B, C, D, dropping D onto B removes D (A,
                            // B, C), finds B at 1, and inserts D there, giving A, D, B, C.
                            treeModel.insertNodeInto(nodes[i], currentParent, targetParent.getIndex(target));
                        }
                    }
                    
                    // The remove and insert steps drop the moved nodes from the selection, so they
                    // are selected again at their new rows.
                    reselectRows(nodes);
                }
                catch(Exception e)
                {
                    // A failed move is logged and reported to the user, but the caller still sees
                    // true and importData still sets the modified flag.
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                    UtilGui.showErrorMessageDialog("Error trying to Move location.", "Error");
                }
                
                return true;
            }
        };
        
        treSort.setTransferHandler(tt);
        
        // Renderer to Show Node Tool Tips
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
        {
            @Override
            public Component getTreeCellRendererComponent(JTree tree,
                                                          Object value,
                                                          boolean sel,
                                                          boolean expanded,
                                                          boolean leaf,
                                                          int row,
                                                          boolean hasFocus)
            {
                // The leaf flag is replaced by isLeaf so that group nodes get folder icons even
                // when they have no children.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, isLeaf(value, leaf), row, hasFocus);
                // Every value is cast to NodeItem here, so the model must contain only NodeItem
                // nodes for rendering to work.
                setToolTipText(((NodeItem) value).getToolTip());
                return this;
            }
            
            // Returns false for any node holding a LocationGroupFPO and otherwise keeps the tree's
            // own answer, so an empty group still looks like a folder.
            private boolean isLeaf(Object value, boolean isLeaf)
            {
                if(value instanceof NodeItem)
                {
                    NodeItem node = (NodeItem) value;
                    Object userObject = node.getUserObject();
                    
                    if(userObject instanceof LocationGroupFPO)
                    {
                        isLeaf = false;
                    }
                }
                
                return isLeaf;
            }
        };
        // The open and closed folder icons are loaded from the classpath; a group node is drawn
        // open or closed as it is expanded or collapsed.
        renderer.setOpenIcon(new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder.png")));
        renderer.setClosedIcon(new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder_closed.png")));
        renderer.setLeafIcon(null); // removes leaf icons
        treSort.setCellRenderer(renderer);
        
        // No node is selected yet, so this starts the dialog with every move control disabled.
        enableControls();
    }
// </editor-fold>
    
    private void reselectRows(NodeItem[] nodes)
    {
        // Maps each node to its current visible row after the model edits and selects those rows,
        // restoring the selection in the nodes' new positions.
        int[] rows = new int[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            rows[i] = treSort.getRowForPath(new TreePath(nodes[i].getPath()));
        }

        treSort.setSelectionRows(rows);
    }
    
    private void getTree()
    {
    	try
    	{
            // The request is built for the server's Location handler; the checkbox decides whether
            // inactive locations are included.
            EVEvent event = eveManager.createRequest("Location", "getSortTree");
            // When the box is unchecked, the request asks only for active locations; when it is
            // checked, no flag is sent at all.
            if(!chkShowInactive.isSelected())
            {
                event.add("activeFlag", Boolean.TRUE);
            }
            // Blocks until the server replies, and the reply replaces the request event.
            event = eveManager.sendAndWait(event);
            
            // check for error message
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION)
            {
            	// show error messageBox
                String error = event.getString("errorMessage");
                // On a server error the previous model stays in place and the tree is disabled, so
                // no reordering can happen until a later load succeeds.
                UtilGui.showErrorMessageDialog(error, "Server Returned an Error");
                treSort.setEnabled(false);
            }
            else
            {
                // The server's model replaces the current one, which discards any local reordering
                // made against the old model.
                DefaultTreeModel dtm = event.getObject("SortTreeData", DefaultTreeModel.class);
                treSort.setModel(dtm);
                treSort.setEnabled(true);
            }
        }
    	catch (Exception e)
    	{
            // Any exception while loading, including a failed cast of the returned object,
            // disables the tree in the same way as a server error.
            UtilGui.showErrorMessageDialog("Error in loading tree from database.", "Tree Error");
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            treSort.setEnabled(false);
        }
        
    	// expand the tree
    	this.treSort.expandAll();
    }
    
    /**
     * Sends the whole current model to the server without waiting for a reply. The modified flag
     * is cleared only when it is sent. If sending fails or throws, the method returns false and
     * the flag stays set.
     */
    public boolean saveTree()
    {
        // get the current tree model
        try
        {
            // The entire current model is sent under the same key that getTree reads, so the
            // server receives the full tree, not just the nodes that moved.
            EVEvent event = eveManager.createRequest("Location", "saveSortTree");
            event.addObject("SortTreeData", (DefaultTreeModel) this.treSort.getModel());
        	if (!eveManager.send(event))
        	{
        	    return false;
        	}
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
        
        // set the flag to false they just saved
        this.modified = false;
        return true;
    }
    
    public void enableControls()
    {
        // Controls start enabled and are disabled by the first failing check, so a single bad node
        // disables the whole set.
        boolean enabled = true;
        
        NodeItem[] nodes = this.treSort.getSelectedNodes();
        
        // The tree gives an empty array when nothing is selected.
        if (nodes != null && nodes.length > 0)
        {
            // All other selected nodes are compared with the first node's parent, so a selection
            // spread over two groups disables the controls.
            NodeItem parent = (NodeItem) nodes[0].getParent();
            
            // Do Checks
            for (NodeItem node : nodes)
            {
            	// Nodes directly under the hidden root, the visible top level, are never movable
            	// with the buttons or the menu.
            	if (((NodeItem) node.getParent()).isRoot())
            	{
                    enabled = false;
                    break;
            	}
            	
                NodeItem currentParent = (NodeItem) node.getParent();
                
                if (currentParent != parent)
                {
                    enabled = false;
                    break;
                }
            }
        }
        else
        {
            enabled = false;
        }
        
        // The buttons and the three popup items always share one enabled state, so every menu
        // action relies on the same checks.
        this.btnMoveUp.setEnabled(enabled);
        this.btnMoveDown.setEnabled(enabled);
        this.mniMoveUp.setEnabled(enabled);
        this.mniMoveDown.setEnabled(enabled);
        this.mniReverseOrder.setEnabled(enabled);
    }
    
    /**
     * Moves the selected siblings together to the slot just below the lowest selected one. It
     * relies on enableControls having ensured a non-empty selection under one parent. With A, B,
     * C, D and A, B selected, the highest index is 1 and becomes 2; removing A and inserting it at
     * 2 gives B, C, A, D, then B gives C, A, B, D.
     */
    private void moveSelectionDown()
    {
        NodeItem[] nodes = this.treSort.getSelectedNodes();
        
        // want the node index of the lowest node in the selection
        NodeItem parent = (NodeItem) nodes[0].getParent();
        
        int currentIndex;
        
        // largest index of the selected nodes
        int highestIndex = Integer.MIN_VALUE;
        
        for (NodeItem node : nodes)
        {
            currentIndex = parent.getIndex(node);
            
            if (currentIndex > highestIndex)
            {
                highestIndex = currentIndex;
            }
        }
        
        // move down if not already at the last index
        if(highestIndex != parent.getIndex(parent.getLastChild()))
        {
            // If the lowest selected node is already the last child, the index is left unchanged.
            // With C, D selected in A, B, C, D, the index stays 3, each node is removed and put
            // back at 3, and the order ends where it started.
            ++highestIndex;
        }
        
        DefaultTreeModel treeModel = (DefaultTreeModel) treSort.getModel();
        
        // insert in the nodes to the new index
        for (NodeItem node : nodes)
        {
            // Each node is removed before insertion, so the index is applied to a list one
            // shorter, which places the nodes after the node that used to follow them.
            treeModel.removeNodeFromParent(node);
            treeModel.insertNodeInto(node, parent, highestIndex);
        }
        
        reselectRows(nodes);
        this.modified = true;
    }
    
    /**
     * Moves the selected siblings together to the slot above the topmost one. It is the mirror of
     * moveSelectionDown and has the same one-parent precondition from enableControls.
     */
    private void moveSelectionUp()
    {
        NodeItem[] nodes = this.treSort.getSelectedNodes();
        
        // want the node index of the highest node in the selection
        NodeItem parent = (NodeItem) nodes[0].getParent();
        
        int currentIndex;
        
        // smallest index of the selected nodes
        int lowestIndex = Integer.MAX_VALUE;
        
        for (NodeItem node : nodes)
        {
            currentIndex = parent.getIndex(node);
            
            if (currentIndex < lowestIndex)
            {
                lowestIndex = currentIndex;
            }
        }
        
        // move up if not already at the first index
        if(lowestIndex != 0)
        {
            --lowestIndex;
        }
        
        DefaultTreeModel treeModel = (DefaultTreeModel) this.treSort.getModel();
        
        // reverse sort the nodes and insert them
        for (int i = nodes.length - 1; i >= 0; i--)
        {
            // The nodes are inserted in reverse so that each one lands in front of the one
            // inserted before it, keeping their order. With A, B, C, D and [C, D] selected, the
            // index 2 becomes 1; D goes in at 1 (A, D, B, C), then C goes in at 1 (A, C, D, B).
            treeModel.removeNodeFromParent(nodes[i]);
            treeModel.insertNodeInto(nodes[i], parent, lowestIndex);
        }
        
        reselectRows(nodes);
        this.modified = true;
    }
    
    /**
     * The tree is reloaded whenever this is called while the dialog is hidden, so each opening
     * shows the server's current order; hiding a visible dialog does not reload.
     */
    @Override
    public void setVisible(boolean visible)
    {
        if(!isVisible())
        {
            this.getTree();
        }
        
        super.setVisible(visible);
    }
    
    /**
     * Called from both press and release because the popup trigger fires on different mouse events
     * on different platforms; the menu appears only when something is selected.
     */
    private void showThePopup(java.awt.event.MouseEvent evt)
    {
        if (this.treSort.getSelectionCount() > 0 && evt.isPopupTrigger())
        {
            this.mnuTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    
    /**
     * Swaps the selected nodes pairwise from both ends of the array toward the middle, so the
     * first trades places with the last, the second with the second-last, and a middle node of an
     * odd count stays put. With A, B, C and [A, C] selected, the result is C, B, A.
     */
    private void reverseSelectionOrder()
    {
        NodeItem[] nodes = this.treSort.getSelectedNodes();
        
        // must be top most node
        NodeItem parent = (NodeItem) nodes[0].getParent();
        
        DefaultTreeModel treeModel = (DefaultTreeModel) this.treSort.getModel();
        int indexFirst;
        
        // swap the selected nodes pairwise, working inwards from both ends of the selection
        int length = nodes.length - 1;
        for(int i = 0; i < nodes.length / 2; i++)
        {
           // The first node's index is saved before its removal, because the second node is later
           // inserted at exactly that slot.
           indexFirst = parent.getIndex(nodes[i]);
           
           treeModel.removeNodeFromParent(nodes[i]);
           treeModel.insertNodeInto(nodes[i], parent, parent.getIndex(nodes[length - i]));
           
           treeModel.removeNodeFromParent(nodes[length - i]);
           treeModel.insertNodeInto(nodes[length - i], parent, indexFirst);
        }

        reselectRows(nodes);
        // The flag is set even when the swap leaves the order unchanged, such as a single selected
        // node.
        modified = true;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /** This method is called from within the constructor to initialize the form. */
    private void initComponents()
    {
        // Builds the layout: the title on top, the tree with a vertical move toolbar and the
        // inactive checkbox in the middle, and OK and Cancel at the bottom. The popup menu is
        // built after pack because it is not part of the window's layout.
        pnlTitle = new com.dortevia.gui.panel.TitlePanel();
        pnlMain = new javax.swing.JPanel();
        pnlSort = new javax.swing.JPanel();
        scrSort = new javax.swing.JScrollPane();
        treSort = new com.jdc.components.JTree2();
        tbrLocation = new com.dortevia.gui.button.FBSideToolbar();
        btnMoveUp = new com.dortevia.gui.button.FBSideToolbarButton();
        btnMoveDown = new com.dortevia.gui.button.FBSideToolbarButton();
        chkShowInactive = new javax.swing.JCheckBox();
        pnlButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        mnuTree = new javax.swing.JPopupMenu();
        mniMoveUp = new javax.swing.JMenuItem();
        mniMoveDown = new javax.swing.JMenuItem();
        mniReverseOrder = new javax.swing.JMenuItem();

        // Closing the window disposes it without going through OK, so no save happens.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Location Sort Order");
        setName("LocationSortOrderDialog"); // NOI18N
        getContentPane().setLayout(new java.awt.BorderLayout());

        pnlTitle.setModuleTitle("Location Sort Order");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle"); // NOI18N
        getContentPane().add(pnlTitle, java.awt.BorderLayout.NORTH);

        pnlMain.setName("LocationSortOrderMainPnl"); // NOI18N
        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlSort.setBorder(new javax.swing.border.EmptyBorder(5, 5, 0, 0));
        pnlSort.setName("LocationSortOrderSortPnl"); // NOI18N
        pnlSort.setLayout(new java.awt.BorderLayout());

        scrSort.setName("LocationSortOrderSortScr"); // NOI18N

        treSort.setAutoscrolls(true);
        // Drag must be enabled for the transfer handler installed in the constructor ever to
        // receive a drop.
        treSort.setDragEnabled(true);
        treSort.setName("LocationSortOrderTreeSortTre"); // NOI18N
        // Click re-evaluates the controls; press and release both check for the popup trigger.
        treSort.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                treSortMouseClicked();
            }
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                treSortMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                treSortMouseReleased(evt);
            }
        });
        scrSort.setViewportView(treSort);

        pnlSort.add(scrSort, java.awt.BorderLayout.CENTER);

        pnlMain.add(pnlSort, java.awt.BorderLayout.CENTER);

        tbrLocation.setBorder(null);
        tbrLocation.setOrientation(javax.swing.SwingConstants.VERTICAL);
        tbrLocation.setRollover(true);
        tbrLocation.setName("LocationSortOrderMoveToolbar"); // NOI18N
        tbrLocation.setOpaque(false);

        btnMoveUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); // NOI18N
        btnMoveUp.setToolTipText("Move Up");
        btnMoveUp.setName("LocationSortOrderMoveUpBtn"); // NOI18N
        btnMoveUp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnMoveUpActionPerformed();
            }
        });

        tbrLocation.add(btnMoveUp);

        btnMoveDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); // NOI18N
        btnMoveDown.setToolTipText("Move Down");
        btnMoveDown.setName("LocationSortOrderMoveDownBtn"); // NOI18N
        btnMoveDown.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnMoveDownActionPerformed();
            }
        });

        tbrLocation.add(btnMoveDown);

        pnlMain.add(tbrLocation, java.awt.BorderLayout.EAST);

        chkShowInactive.setText("Show inactive locations");
        chkShowInactive.setName("LocationSortOrderShowInactiveChk"); // NOI18N
        chkShowInactive.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                chkShowInactiveActionPerformed();
            }
        });

        pnlMain.add(chkShowInactive, java.awt.BorderLayout.SOUTH);

        getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);

        pnlButtons.setBorder(new javax.swing.border.EtchedBorder());
        pnlButtons.setName("pnlButtons"); // NOI18N
        pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnOK.setText("OK");
        btnOK.setName("LocationSortOrderOkBtn"); // NOI18N
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOKActionPerformed();
            }
        });

        pnlButtons.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.setName("LocationSortOrderCancelBtn"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed();
            }
        });

        pnlButtons.add(btnCancel);

        getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);

        // Sizes the window and centres it on its owner; the constructor then overrides the size
        // with its fixed 400x500 dimensions.
        pack();
        setLocationRelativeTo(getOwner());

        mnuTree.setName("LocationSortOrderPopup"); // NOI18N

        mniMoveUp.setText("Move Up");
        mniMoveUp.setName("LocationSortOrderMoveUpMni");
        mniMoveUp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniMoveUpActionPerformed();
            }
        });

        mnuTree.add(mniMoveUp);

        mniMoveDown.setText("Move Down");
        mniMoveDown.setName("LocationSortOrderMoveDownMni");
        mniMoveDown.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniMoveDownActionPerformed();
            }
        });

        mnuTree.add(mniMoveDown);

        mniReverseOrder.setText("Reverse Order");
        mniReverseOrder.setName("LocationSortOrderReverseOrderMni");
        mniReverseOrder.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mniReverseOrderActionPerformed();
            }
        });

        mnuTree.add(mniReverseOrder);
    }// </editor-fold>//GEN-END:initComponents
    
    private void chkShowInactiveActionPerformed()//GEN-FIRST:event_chkShowInactiveActionPerformed
    {//GEN-HEADEREND:event_chkShowInactiveActionPerformed
        // Reloads from the server with the new active filter, replacing the current model; the
        // modified flag is left as it was.
        this.getTree();
        // The controls are re-evaluated against whatever is selected in the reloaded tree.
        enableControls();
    }//GEN-LAST:event_chkShowInactiveActionPerformed
    
    private void mniReverseOrderActionPerformed()//GEN-FIRST:event_mniReverseOrderActionPerformed
    {//GEN-HEADEREND:event_mniReverseOrderActionPerformed
        reverseSelectionOrder();
    }//GEN-LAST:event_mniReverseOrderActionPerformed
   
    private void mniMoveDownActionPerformed()//GEN-FIRST:event_mniMoveDownActionPerformed
    {//GEN-HEADEREND:event_mniMoveDownActionPerformed
        this.moveSelectionDown();
    }//GEN-LAST:event_mniMoveDownActionPerformed
    
    private void mniMoveUpActionPerformed()//GEN-FIRST:event_mniMoveUpActionPerformed
    {//GEN-HEADEREND:event_mniMoveUpActionPerformed
        this.moveSelectionUp();
    }//GEN-LAST:event_mniMoveUpActionPerformed
    
    private void treSortMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_treSortMouseReleased
    {//GEN-HEADEREND:event_treSortMouseReleased
        showThePopup(evt);
    }//GEN-LAST:event_treSortMouseReleased

    private void treSortMousePressed(java.awt.event.MouseEvent evt)//GEN-FIRST:event_treSortMousePressed
    {//GEN-HEADEREND:event_treSortMousePressed
        showThePopup(evt);
    }//GEN-LAST:event_treSortMousePressed

    private void treSortMouseClicked()//GEN-FIRST:event_treSortMouseClicked
    {//GEN-HEADEREND:event_treSortMouseClicked
        // Controls are re-evaluated on mouse clicks. The selection listener set in the constructor
        // also updates them for keyboard selection changes.
        this.enableControls();
    }//GEN-LAST:event_treSortMouseClicked
    
    private void btnMoveDownActionPerformed()//GEN-FIRST:event_btnMoveDownActionPerformed
    {//GEN-HEADEREND:event_btnMoveDownActionPerformed
        this.moveSelectionDown();
    }//GEN-LAST:event_btnMoveDownActionPerformed
    
    private void btnMoveUpActionPerformed()//GEN-FIRST:event_btnMoveUpActionPerformed
    {//GEN-HEADEREND:event_btnMoveUpActionPerformed
        this.moveSelectionUp();
    }//GEN-LAST:event_btnMoveUpActionPerformed
    
    private void btnCancelActionPerformed()//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
        // Cancel never contacts the server, so reordering done in the dialog is dropped with it.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnCancelActionPerformed
    
    private void btnOKActionPerformed()//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
        // The server is contacted only if something was reordered. If it could not be sent, the
        // user is told and the dialog stays open with the reordering.
        if (this.modified)
        {
            // The save only sends the model without waiting for a reply, so success means it was
            // sent, not that the server applied it.
            if (!this.saveTree())
            {
                UtilGui.showErrorMessageDialog("Sort order not saved.", "Tree Error");
                return;
            }
        }
        // The dialog closes only after a successful save or when nothing was reordered.
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_btnOKActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private com.dortevia.gui.button.FBSideToolbarButton btnMoveDown;
    private com.dortevia.gui.button.FBSideToolbarButton btnMoveUp;
    private javax.swing.JButton btnOK;
    private javax.swing.JCheckBox chkShowInactive;
    private javax.swing.JMenuItem mniMoveDown;
    private javax.swing.JMenuItem mniMoveUp;
    private javax.swing.JMenuItem mniReverseOrder;
    private javax.swing.JPopupMenu mnuTree;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlMain;
    private javax.swing.JPanel pnlSort;
    private com.dortevia.gui.panel.TitlePanel pnlTitle;
    private javax.swing.JScrollPane scrSort;
    private com.dortevia.gui.button.FBSideToolbar tbrLocation;
    /**
     * Besides the standard JTree API, the dialog uses this tree's getSelectedNodes and expandAll.
     */
    private com.jdc.components.JTree2 treSort;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
    
}
