/*
 * Draws a horizontal arrow as wide as the panel by tiling a shaft image from the left and placing
 * the head image at the right edge.
 */
package com.peldatec.client.modules.home;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ArrowPanel extends JPanel {

	private Image arrowEnd = new ImageIcon(this.getClass().getResource("/other/arrowend.png")).getImage();
	private Image arrowShaft = new ImageIcon(this.getClass().getResource("/other/arrowshaft.png")).getImage();

	public ArrowPanel() {
		Dimension size = new Dimension(10, 30);
		setPreferredSize(size);
		setMinimumSize(size);
	}

	@Override
	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int imageW, pos;

		imageW = arrowEnd.getWidth(this);
		// The head starts at width minus its own width; width 100, head 12, shaft 10 gives shafts
		// at 0 to 80 and the head at 88, drawn last over the shaft's overlap.
		int limit = width - imageW;
		imageW = arrowShaft.getWidth(this);

		for (pos = 0; pos < limit; pos += imageW) {
			g.drawImage(arrowShaft, pos, 0, this);
		}
		g.drawImage(arrowEnd, limit, 0, this);
	}
}
