package com.mirozo.manager.debug.ui.editor;

import org.eclipse.jface.text.rules.Token;

/**
 * A SQL token that denotes a parameter. This token is used to identify a
 * parameter when verifying the parameter.
 */
public class SQLParameterToken extends Token {

	/**
	 * Constructs a SQL parameter token.
	 *
	 * @param data the token data
	 */
	public SQLParameterToken(Object data) {
		// Kept as its own type so parameters can be told apart by class.
		super(data);
	}

}
