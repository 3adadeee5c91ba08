/*
 * Splits the input into tokens, one per output line: a run of letters, digits and underscores
 * forms one token, every other non-whitespace character is a token of its own, and whitespace only
 * separates tokens.
 */
package net.welvano.tb.tb09;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.Solution;

/**
	Diese Extraktor-Lösung macht einen "simplen" Lexer.
*/

public class sol_simpleLexer extends Solution {

	@Override
	public String compute(String input) {
		int i = 0;
		List<String> tokens = new ArrayList();
		while (i < input.length()) {
			char ch = input.charAt(i);
			int tokenStart = i;
			
			if (whiteSpace(ch)) {
				do {
					i++;
				} while (i < input.length() && whiteSpace(input.charAt(i)));
				
				// White space is not retained
			} else {
				if (alphanum(ch)) {
					do {
						i++;
					} while (i < input.length() && alphanum(input.charAt(i)));
				} else {
					i++;
				}
				// Example: "a_1+ b" yields "a_1", "+" and "b", joined as "a_1\n+\nb".
				tokens.add(input.substring(tokenStart, i));
			}
		}
		// Empty or whitespace-only input produces no tokens.
		return StringUtil.join("\n", tokens);
	}

	private boolean alphanum(char ch) {
		return Character.isLetterOrDigit(ch) || ch == '_';
	}

	private boolean whiteSpace(char ch) {
		return Character.isWhitespace(ch) || ch == '\r' || ch == '\n';
	}

}
