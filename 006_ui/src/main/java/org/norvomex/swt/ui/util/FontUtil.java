package org.norvomex.swt.ui.util;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;

import org.eclipse.jface.resource.DataFormatException;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * 字体工具类
 */
public class FontUtil
{
	/**
	 * Read once at class load through Display.getCurrent(), so the class must first be touched on
	 * the UI thread; on any other thread getCurrent() is null and loading fails.
	 */
	public static final int DPI_HEIGHT = Display.getCurrent().getDPI().y;

	
	/**
	 * 初始化UI字体
	 */
	public static void initUIFonts()
	{
		FontRegistry registry = JFaceResources.getFontRegistry();
		// The banner font is rebound to the dialog font's data, so every later banner-font lookup
		// gets dialog-font data.
		FontData[] dialogFontData = JFaceResources.getDialogFont().getFontData();
		registry.put(JFaceResources.BANNER_FONT, dialogFontData);
	}
	
    /**
     * Converts a string representation of a label font in a
     * <code>FontData</code> instance.
     * 
     * @param value
     *            the string representation of the label font
     * 
     * @return the actual <code>FontData</code> instance
     * @throws MissingResourceException
     *            if the string cannot be parsed
     * 
     * @see StringConverter#asFontData(String)
     */
    private static FontData makeFontData(String value)
    		throws MissingResourceException
    {
        try
        {
            // Surrounding whitespace is trimmed before parsing, but the original untrimmed value
            // goes into the exception message and key.
            return StringConverter.asFontData(value.trim());
        }
        catch (DataFormatException e)
        {
            throw new MissingResourceException("Wrong font data format. Value is: \"" + value + "\"",
                    FontUtil.class.getName(), value);
        }
    }
    
	/**
	 * SWT 系统默认字体
	 */
	public static final Font systemFont = Display.getCurrent().getSystemFont();

	/**
	 * Style-only variant of the system font; the -1 height keeps its size. Must follow systemFont,
	 * since getFont(int, int) reads it while this initializer runs.
	 */
	public static final Font boldSystemFont = getFont(-1, SWT.BOLD);

	public static final Font italicSystemFont = getFont(-1, SWT.ITALIC);
	
	private static List<String> fontList = null;
	
	private FontUtil()
	{
	}

	public static List<String> getFontList()
	{
	    if (fontList == null)
	    {
	        // Family names come from AWT, but only those SWT can also list as scalable on this
	        // display are kept. The result is built once and shared; callers that change the list
	        // change it for all.
	        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	        Display display = Display.getCurrent();
	        ArrayList<String> unavail = new ArrayList<String>(6);
	        for (int i = 0; i < fonts.length; i++)
	        {
	            FontData[] datas = display.getFontList(fonts[i], true);
	            if (datas == null || datas.length == 0)
	            {
	                unavail.add(fonts[i]);
	            }
	        }
	        fontList = new ArrayList<String>(Arrays.asList(fonts));
	        
	        if (!unavail.isEmpty())
	        {
	            fontList.removeAll(unavail);
	        }
	    }
	    return fontList;
	}
	
	/**
	 * 通过字体标识创建字体数据，其内容的格式是"(Courier New, 12, b, i)"。
	 * <ul>
	 * <li>Courier New: 字体的名称</li>
	 * <li>12 ：字体的大小</li>
	 * <li>b ： 加重</li>
	 * <li>i： 斜体</li>
	 * </ul>
	 * 
	 * @param fontKey 字体标识
	 * @return 字体数据
	 */
	public static FontData createFontData(String fontKey)
	{
	    // The key must be "(name,height[,flags...])" with no whitespace outside the brackets:
	    // substring uses the untrimmed length, so a trailing space moves the cut and keeps ")" in
	    // the last field. "(Courier New, 12, b, i)" gives name "Courier New", height 12, bold and
	    // italic. A missing height throws ArrayIndexOutOfBounds, and a non-number throws
	    // NumberFormatException.
	    String[] datas = fontKey.trim().substring(1, fontKey.length() - 1).split(",");
	    String name = datas[0].trim();
	    int height = Integer.parseInt(datas[1].trim());
	    int style = SWT.NONE; // 无加重或斜体标识
	    if (datas.length > 2)
	    {
	    	// Bold is read only from the third field, case-insensitively. Italic is read from
	    	// every field from the third on, case-sensitively, so "I" is ignored.
	    	if (datas[2].trim().toLowerCase().indexOf('b') >= 0) // 加重
	    		style = SWT.BOLD;
	    	for (int i = 2; i < datas.length; i++)
	    		if (datas[i].indexOf('i') >= 0) // 斜体
	    			style = style | SWT.ITALIC;
	    }
	    return new FontData(name, height, style);
	}

	/**
	 * 创建并返回字体标识。<br>
	 * 标识以"("字符开始，以")"字符结束。
	 * 内容是通过","分隔：<br>
	 * 字体名称、字体字号、字体加重标识、字体斜体标识。
	 * 
	 * @param fontdata SWT字体数据
	 * @return 字体标识
	 */
	private static String createFontKey(FontData fontdata)
	{
		// Output matches createFontData's format, e.g. "(Arial,10,bi)" or "(Arial,10)" for plain.
		// It keys only the first FontData, so fonts with other later entries share a key.
		StringBuffer buf = new StringBuffer();
		int style = fontdata.getStyle();
		int isBold = style & SWT.BOLD;
		int isItalic = style & SWT.ITALIC;
		buf.append("(");
		buf.append(fontdata.getName());
		buf.append(",");
		buf.append(fontdata.getHeight());
		if (0 != isBold || 0 != isItalic)
		{
			buf.append(",");
			if (0 != isBold)
				buf.append("b");
			if (0 != isItalic)
				buf.append("i");
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * 返回指定字体数据的字体
	 * 
	 * @param name 字体名称
	 * @param height 字体大小
	 * @param BOLD 加重
	 * @param ITALIC 斜体
	 * @return 字体
	 */
	public static Font createFont(String name, int height, boolean BOLD, boolean ITALIC)
	{
		int style = SWT.NONE;
		if (BOLD)
			style = SWT.BOLD;
		if (ITALIC)
			style |= SWT.ITALIC;

		return createFont(new FontData(name, height, style));
	}

	/**
	 * 创建指定字体数据的字体，如果 {@link JFaceResources#getFontRegistry()} 中不存在，则创建。
	 * 
	 * @param fontdata 字体数据
	 * @return 字体
	 */
	public static Font createFont(FontData fontdata)
	{
		String fontkey = createFontKey(fontdata);
		FontRegistry fontregistry = JFaceResources.getFontRegistry();
		// A key already present is kept as is. A font whose data gives the same key reuses the
		// stored font, not this fontdata.
		if (!fontregistry.hasValueFor(fontkey))
		{
			fontregistry.put(fontkey, new FontData[] { fontdata });
		}
		return fontregistry.get(fontkey);
	}

	/**
	 * 获得指定字体标识的字体。
	 * <ul>
	 * <li>如果 {@link JFaceResources#getFontRegistry()} 中存在值，则直接从 {@link JFaceResources#getFontRegistry()} 取出；</li>
	 * <li>否则，通过字体标识创建字体，并放入{@link JFaceResources#getFontRegistry()}中。</li>
	 * </ul>
	 * 
	 * @param fontKey 字体标识
	 * @return 字体
	 */
	public static Font getFont(String fontKey)
	{
		FontRegistry fontregistry = JFaceResources.getFontRegistry();
		// On a miss the key is parsed as a font description, so any key not yet registered must
		// follow createFontData's format.
		if (!fontregistry.hasValueFor(fontKey))
		{
			fontregistry.put(fontKey, new FontData[] { createFontData(fontKey) });
		}
		return fontregistry.get(fontKey);
	}

	/**
	 * 获取字体。 
	 * 返回基于 SWT 系统字体，并修改了字体大小和加重标识的字体。
	 * 
	 * @param height <b>字体大小</b><br>
	 * 如果是小于 zero(0) 的，则不修改
	 * @param style <b>字体加重</b><br>
	 * {@link SWT#BOLD} 加重，{@link SWT#ITALIC} 斜体，或是其组合 <br>
	 * 如果是小于 zero(0) 的，则不修改
	 * @return 修改后的 SWT 系统字体
	 */
	public static Font getFont(int height, int style)
	{
		// Both negative means nothing to change, so the shared system font is returned with no
		// registry entry.
		if (height < 0 && style < 0)
		{
			return systemFont;
		}
		String basefont = "$system"; //$NON-NLS-1$
		String fontkey;
		
		if (height >= 0 && style >= 0)
		{
			// Keys differ in where the empty field sits: height 12 with any style gives
			// "$system|12|", style 1 only gives "$system||1". This keeps height-only and
			// style-only requests apart.
			fontkey = String.format("%s|%d|%d", basefont, height, style); //$NON-NLS-1$
		} 
		else if (height >= 0)
		{
			fontkey = String.format("%s|%d|", basefont, height); //$NON-NLS-1$
		} 
		else
		{
			fontkey = String.format("%s||%d", basefont, style); //$NON-NLS-1$
		}
		
		if (!JFaceResources.getFontRegistry().hasValueFor(fontkey))
		{
			// getFontData returns new FontData objects, so changing them here leaves systemFont
			// itself unchanged.
			FontData[] fontDatas = systemFont.getFontData();
			for (int i = 0; i < fontDatas.length; i++)
			{
				FontData fontdata = fontDatas[i];
				if (height >= 0)
					fontdata.setHeight(height);
				if (style >= 0)
					fontdata.setStyle(style);
			}
			JFaceResources.getFontRegistry().put(fontkey, fontDatas);
		}
		return JFaceResources.getFont(fontkey);
	}

	/**
	 * 返回基于指定字体，并修改了字体大小和加重标识的字体。
	 * 
	 * @param font 基字体
	 * @param height <b>字体大小</b><br>
	 * 如果是小于 zero(0) 的，则不修改
	 * @param style <b>字体加重</b><br>
	 * {@link SWT#BOLD} 加重，{@link SWT#ITALIC} 斜体，或是其组合 <br>
	 * 如果是小于 zero(0) 的，则不修改
	 * @return 修改后的字体
	 */
	public static Font getFont(Font font, int height, int style)
	{
		if (height < 0 && style < 0)
		{
			return font;
		}
		
		String basefont = createFontKey(font.getFontData()[0]);
		String fontkey;
		
		if (height >= 0 && style >= 0)
		{
			fontkey = String.format("%s|%d|%d", basefont, height, style); //$NON-NLS-1$
		} 
		else if (height >= 0)
		{
			// Unlike the system variant, the height-only key has no trailing "|", so "base|12" and
			// "base|12|1" stay distinct.
			fontkey = String.format("%s|%d", basefont, height); //$NON-NLS-1$
		} 
		else
		{
			fontkey = String.format("%s||%d", basefont, style); //$NON-NLS-1$
		}
		if (!JFaceResources.getFontRegistry().hasValueFor(fontkey))
		{
			FontData[] fontDatas = font.getFontData();
			for (int i = 0; i < fontDatas.length; i++)
			{
				FontData fontData = fontDatas[i];
				if (height >= 0)
					fontData.setHeight(height);
				if (style >= 0)
					fontData.setStyle(style);
			}
			JFaceResources.getFontRegistry().put(fontkey, fontDatas);
		}
		return JFaceResources.getFont(fontkey);
	}
	
	/**
	 * 返回基于指定字体，并修改了字体名称的字体。
	 * 
	 * @param font 基字体
	 * @param xfontName 替代的字体名称
	 * @return 修改后的字体
	 */
	public static Font getFont(Font font, String xfontName)
	{
		if (xfontName == null)
			return font;
		
		String basefont = createFontKey(font.getFontData()[0]);
		String fontkey = String.format("%s|n|%s", basefont, xfontName); //$NON-NLS-1$
		
		if (!JFaceResources.getFontRegistry().hasValueFor(fontkey))
		{
			FontData[] fontDatas = font.getFontData();
			for (int i = 0; i < fontDatas.length; i++)
			{
				FontData fontData = fontDatas[i];
				fontData.setName(xfontName);
			}
			JFaceResources.getFontRegistry().put(fontkey, fontDatas);
		}
		return JFaceResources.getFont(fontkey);
	}
	
	/**
	 * 缩放指定字体，并将缩放后字体返回。
	 * 
	 * @param font 基字体
	 * @param scale 缩放量。如果为1.0则不缩放，小于1收缩，大于1放大
	 * @return 缩放后字体
	 */
	public static Font scaleFont(Font font, double scale)
	{
		if (Math.abs(scale - 1.0) < 1e-7)
		{
			return font;
		}
		
		String basefont = createFontKey(font.getFontData()[0]);
		// %f prints six decimals in the default locale, so scales that differ only past that share
		// one cached font.
		String fontkey = String.format("%s|s|%f", basefont, scale); //$NON-NLS-1$
		
		if (!JFaceResources.getFontRegistry().hasValueFor(fontkey))
		{
			FontData[] fontDatas = font.getFontData();
			for (int i = 0; i < fontDatas.length; i++)
			{
				FontData fontdata = fontDatas[i];
				// Heights are rounded up, e.g. 9 * 1.1 = 9.9 becomes 10. The 1e-9 is taken off
				// before ceil, so 10 * 1.1, a hair above 11 in floating point, stays 11.
				fontdata.setHeight((int)Math.ceil(fontdata.getHeight() * scale - 1e-9));
			}
			JFaceResources.getFontRegistry().put(fontkey, fontDatas);
		}
		return JFaceResources.getFont(fontkey);
	}
}
