package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A SQL token denoting the beginning of an SQL block. This token is used to
 * identify the beginning of block when verifying block nesting.
 */
public class SQLBlockBeginToken extends Token {

	/**
	 * Constructs a SQL block begin token.
	 * 
	 * @param data
	 *            the token data
	 */
	public SQLBlockBeginToken(Object data) {
		// Kept as its own type so nesting checks can tell block starts apart by class.
		super(data);
	}

}
