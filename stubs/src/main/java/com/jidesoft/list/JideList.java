// Stand-in for JIDE's com.jidesoft.list.JideList, written for this project: the JIDE list is a Swing
// JList here (the JIDE Common Layer's searchables and ListShrinkSearchableSupport work on it).
package com.jidesoft.list;

import javax.swing.JList;

@SuppressWarnings("rawtypes") // like JIDE's, it takes list models of any element type
public class JideList extends JList {
}
