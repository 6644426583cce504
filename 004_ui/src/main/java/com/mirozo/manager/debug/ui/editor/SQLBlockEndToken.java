package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A SQL token denoting the end of an SQL block. This token is used to identify
 * the end of block when verifying block nesting.
 */
public class SQLBlockEndToken extends Token {

	/**
	 * Constructs a SQL block end token.
	 * 
	 * @param data
	 *            the token data
	 */
	public SQLBlockEndToken(Object data) {
		// Kept as its own type so nesting checks can tell block ends apart by class.
		super(data);
	}

}
