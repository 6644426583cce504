/*
 * Status codes for a node, each with a colour; the colours are static constants created once with
 * the interface and shared by all users. Status.getStatusColor maps a code to its colour.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.swt.graphics.Color;

public interface INodeStatus{
	public final static int INVALID=-1;
	public final static int NEW=1;
	public final static int CHANGE=3;
	public final static int RAW=0;
	public final static int EXIST=2;
	public final static int FIXED=4;
	
	public final static Color INVALID_COLOR=new Color(null,255,255,0);
	public final static Color NEW_COLOR=new Color(null,0,255,0);
	public final static Color CHANGE_COLOR=new Color(null,255,0,0);
	public final static Color RAW_COLOR=new Color(null,0,0,0);
	public final static Color EXIST_COLOR=new Color(null,0,0,255);
	public final static Color FIXED_COLOR=new Color(null,0,255,255);

	public int getStatus();

	public static class Status{
		public static Color getStatusColor(int status){
			switch(status){
			case INVALID: return INVALID_COLOR;
			case NEW: return NEW_COLOR;
			case CHANGE: return CHANGE_COLOR;
			case RAW: return RAW_COLOR;
			case EXIST: return EXIST_COLOR;
			case FIXED: return FIXED_COLOR;
			// Any unknown code, for example 7, gets RAW_COLOR, which is black.
			default: return RAW_COLOR;
			}
		}
	}
}
