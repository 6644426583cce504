package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A SQL token denoting the beginning or end of an SQL block. This token is used
 * to identify the beginning or end of block when verifying block nesting.
 */
public class SQLBlockToggleToken extends Token {

	/**
	 * Constructs a SQL block toggle token.
	 * 
	 * @param data
	 *            the token data
	 */
	public SQLBlockToggleToken(Object data) {
		// One token type serves as both start and end of a block; nesting checks decide which.
		super(data);
	}

}
