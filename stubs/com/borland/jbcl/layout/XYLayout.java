/*
 * STAND-IN for JBuilder's XYLayout (com.borland.jbcl.layout), which no registry serves.
 * A small working replacement: places each component at its XYConstraints.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/** Layout de posiciones absolutas. */
public class XYLayout implements LayoutManager2 {

	private final Map<Component, XYConstraints> restricciones = new HashMap<Component, XYConstraints>();
	private int width;
	private int height;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		restricciones.put(comp, (XYConstraints) constraints);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		restricciones.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		for (Component comp : parent.getComponents()) {
			XYConstraints c = restricciones.get(comp);
			if (c == null) {
				continue;
			}
			Dimension pref = comp.getPreferredSize();
			comp.setBounds(insets.left + c.x, insets.top + c.y,
					c.width < 0 ? pref.width : c.width, c.height < 0 ? pref.height : c.height);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container parent) {
	}
}
