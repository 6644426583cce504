/*
 * Converts between ';'-joined path strings, string arrays split on a chosen separator, and arrays
 * of Eclipse IPath objects, and can rewrite a leading pattern in each entry. The two rewriting
 * methods first take or parse the array and then replace the prefix in place, so a caller's array
 * passed to createPathString is changed.
 */
package org.norvomex.swt.ui.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ResourceUtil
{
	/**
	 * Shared zero-length result returned for null input, so callers can loop over the result
	 * without a null check.
	 */
	private static final Path[] EMPTY_PATH = new Path[0];
	
	private static final String[] EMPTY_STRING = new String[0];
	
	public static String createPathString(String[] paths)
	{
		// Entries are joined with ';' and no trailing separator: {"a","b"} gives "a;b", and an
		// empty array gives an empty string.
		StringBuffer buf = new StringBuffer(255);
		for (int i = 0; i < paths.length; i++)
		{
			buf.append(paths[i]);
			if (i < paths.length - 1)
			{
				buf.append(";");
			}
		}
		return buf.toString();
	}
	
	public static String createPathString(String[] paths, String pattern, String replace)
	{
		for (int i = 0; i < paths.length; i++)
		{
			String path = paths[i];
			// Rewrites the passed array itself before joining; with pattern "lib/" and replace
			// "x/", "lib/a.jar" becomes "x/a.jar", and a null replace just strips the pattern.
			if (path.startsWith(pattern))
			{
				String newPath = path.substring(pattern.length());
				if (replace != null)
				{
					newPath = replace + newPath;
				}
				paths[i] = newPath;
			}
		}
		return createPathString(paths);
	}
	
	public static IPath[] createPathArray(String[] paths)
	{
		if (paths == null)
		{
			return EMPTY_PATH;
		}
		Path[] result = new Path[paths.length];
		for (int i = 0; i < paths.length; i++)
		{
			result[i] = new Path(paths[i]);
		}
		return result;
	}
	
	public static IPath[] createPathArray(String path)
	{
		if (path == null)
		{
			return EMPTY_PATH;
		}
		return new Path[] { new Path(path) };
	}
	
	public static IPath[] createPathArray(String path1, String path2)
	{
		// Any null argument yields the empty array, never a partial one.
		if (path1 == null || path2 == null)
		{
			return EMPTY_PATH;
		}
		return new Path[] { new Path(path1), new Path(path2) };
	}
	
	public static IPath[] createPathArray(String path1, String path2, String path3)
	{
		if (path1 == null || path2 == null || path3 == null)
		{
			return EMPTY_PATH;
		}
		return new Path[] { new Path(path1), new Path(path2), new Path(path3) };
	}
	
	public static String[] parseClasspathString(String classpath, char splitor)
	{
		if (Util.isNullOrEmpty(classpath))
		{
			return EMPTY_STRING;
		}
		int index = classpath.indexOf(classpath);
		if (index == -1)
		{
			return new String[] { classpath };
		}
		// StringTokenizer drops empty tokens, so "a;;b" split on ';' gives {"a","b"}.
		StringTokenizer tokenizer = new StringTokenizer(classpath, String.valueOf(splitor));
		ArrayList tokens = new ArrayList();
		do
		{
			if (!tokenizer.hasMoreElements())
			{
				break;
			}
			String token = (String) tokenizer.nextElement();
			tokens.add(token);
		} while (true);
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}
	
	public static String[] parseClasspathString(String classpath, String pattern, String prefix, char splitor)
	{
		String[] paths = parseClasspathString(classpath, splitor);
		for (int i = 0; i < paths.length; i++)
		{
			String path = paths[i];
			if (path.startsWith(pattern))
			{
				String newPath = path.substring(pattern.length());
				if (prefix != null)
				{
					newPath = prefix + newPath;
				}
				paths[i] = newPath;
			}
		}
		
		return paths;
	}
}
