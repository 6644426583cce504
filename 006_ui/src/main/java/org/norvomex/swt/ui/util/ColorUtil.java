package org.norvomex.swt.ui.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class for color (RGB) manipulations
 */
public class ColorUtil {
	
    public static RGB convertHexString2RGB(String colorText) {
		// Not implemented.
		return null;
	}

	public static String convertRGB2HexString(RGB rgb) {
		// Not implemented.
		return null;
	}

	/**
	 * Return the hex colorStr from RGB Color
	 * @param color
	 * @return hex colorStr
	 */
	public static String getStringFromColor(Color color) {
		
		return getStringFromRGB(color.getRGB());
	}
	
	public static String getStringFromRGB(RGB rgb) {
		// Each channel is padded to two hex digits; e.g. red 10, green 255, blue 0 gives
		// "#0aff00".
		String r = Integer.toHexString(rgb.red);
		String g = Integer.toHexString(rgb.green);
		String b = Integer.toHexString(rgb.blue);
		
		if (r.length() == 1) {
			r = "0" + r;
		}
		if (g.length() == 1) {
			g = "0" + g;
		}
		if (b.length() == 1) {
			b = "0" + b;
		}

		return "#" + r + g + b;
	}

	/**
	 * Supports system property colors as looked up by java.awt.Color#getColor
	 * and hex rgb values ("#rrggbb"); other values give white.
	 * @param str
	 */
	public static Color getColorFromString(String str) {
		RGB rgb = getRGBFromString(str);
		return new Color(Display.getCurrent(), rgb);
	}

	public static RGB toRGB(Color color) {
		return new RGB(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	public static Color toColor(RGB rgb) {
		// Created with a null device.
		return new Color(null, rgb.red, rgb.green, rgb.blue);
	}

	public static RGB getRGBFromString(String str) {
		// A system property with this name is looked up first; only when none exists is the string
		// read as hex.
		java.awt.Color color = java.awt.Color.getColor(str);
		if (color != null) {
			return new RGB(color.getRed(), color.getGreen(), color.getBlue());
		}
		// Only the exact "#rrggbb" form is parsed; any channel that fails to parse stays 255.
		if (str.startsWith("#") && str.length() == 7) {
			String rStr = str.substring(1, 3);
			String gStr = str.substring(3, 5);
			String bStr = str.substring(5, 7);
			int r = 255;
			try {
				r = Integer.parseInt(rStr, 16);
			} catch(Exception e) {}
			int g = 255;
			try {
				g = Integer.parseInt(gStr, 16);
			} catch(Exception e) {}
			int b = 255;
			try {
				b = Integer.parseInt(bStr, 16);
			} catch(Exception e) {}
			return new RGB(r, g, b);
		}
		return new RGB(255, 255, 255);
	}
	
	/**
	 * Converts an OLEColor integer value, as in OCX files to 
	 * an SWT Color object.
	 * @param value
	 * @return
	 */
	public static Color getColorFromInteger(Integer value) {	
	  int oleColor = value.intValue();

	  // The low byte is red, the next green, the third blue; e.g. 0x0000FF gives pure red.
	  return new Color(Display.getCurrent(), 
			  (oleColor & 0x000000FF), 
			  ((oleColor >> 8) & 0x000000FF), 
			  ((oleColor >> 16) & 0x000000FF));
	}
	

}
