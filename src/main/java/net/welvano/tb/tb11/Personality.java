/*
 * Base for personalities: an ISimpleSolution carrying a cookie Tree for state between compute
 * calls, starting empty.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import net.welvano.tb.common.ISimpleSolution;

public abstract class Personality implements ISimpleSolution {
	protected Tree cookies = new Tree();

	public Tree getCookies() {
		return cookies;
	}

	public void setCookies(Tree cookies) {
		this.cookies = cookies;
	}

}
