package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A SQL token that denotes a comment. This token is used to identify a comment
 * when verifying the end of a SQL statement.
 */
public class SQLCommentToken extends Token {

	/**
	 * Constructs a SQL comment token.
	 * 
	 * @param data
	 *            the token data
	 */
	public SQLCommentToken(Object data) {
		// Kept as its own type so statement-end checks can skip comments.
		super(data);
	}

}
