package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A token denoting a SQL statement delimiter.
 */
public class SQLDelimiterToken extends Token {

	/**
	 * Constructs a SQL delimiter token.
	 * 
	 * @param data
	 *            the token data
	 */
	public SQLDelimiterToken(Object data) {
		// Kept as its own type so statement boundaries can be found by class.
		super(data);
	}

}
