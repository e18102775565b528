/*
 * Builds a left-aligned, bold navigation button titled with a client module's title and links the
 * two: the module keeps a reference to the button, and a click asks the parent Client to show that
 * module. All colors come from NavButton keys in UIManager.
 */
package com.peldatec.client;

import com.peldatec.client.modules.ClientModule;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class NavButton extends JideButton {

	public NavButton(Client parent, ClientModule module) {
		super();
		setText(module.getModuleTitle());
		setForeground(UIManager.getColor("NavButton.foreground"));
		setName(module.getModuleTitle());
		setVerticalTextPosition(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.RIGHT);
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(getFont().deriveFont(getFont().getStyle() | Font.BOLD));
		module.setNavButton(this);
		addActionListener((ActionEvent evt) -> parent.showModule(module));
		// Outer 2-pixel line in the nav background color, with inner padding of 10 above and
		// below, 35 on the left and none on the right.
		setBorder(BorderFactory.createCompoundBorder(new LineBorder(UIManager.getColor("NavButton.background"), 2), new EmptyBorder(10, 35, 10, 00)));

		Color bg = UIManager.getColor("NavButton.highlightBackground");
		Color fg = UIManager.getColor("NavButton.highlightForeground");

		// button states 2, 1 and 3 all use the highlight colors
		this.setBackgroundOfState(2, bg);
		this.setForegroundOfState(2, fg);
		this.setBackgroundOfState(1, bg);
		this.setForegroundOfState(1, fg);
		this.setBackgroundOfState(3, bg);
		this.setForegroundOfState(3, fg);
	}

}
