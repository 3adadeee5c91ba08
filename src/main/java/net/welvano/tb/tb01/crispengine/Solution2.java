package net.welvano.tb.tb01.crispengine;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.common.Solution;

/**
 * A solution that also receives the additional inputs of an example.
 */
public abstract class Solution2 extends Solution {
	
	/**
	 * TBUtils.safeCall picks this overload and passes the example's additionalInfo.
	 */
	public abstract String compute (String input, Map<String,String> inputs);
	
	@Override
	public String compute (String input) {
		// Without extra inputs, the call gets a new empty map.
		return compute(input, new HashMap<String,String>());
	}
}
