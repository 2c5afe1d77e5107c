/*
 * STAND-IN for JBuilder's XYConstraints (com.borland.jbcl.layout), which no registry serves.
 * A small working replacement: the place and size of one component in an XYLayout.
 */
package com.borland.jbcl.layout;

/** Posicion y tamano de un componente; -1 en ancho o alto es el tamano preferido. */
public class XYConstraints {

	final int x;
	final int y;
	final int width;
	final int height;

	public XYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
