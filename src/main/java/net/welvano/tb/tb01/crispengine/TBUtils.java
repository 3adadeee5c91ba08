package net.welvano.tb.tb01.crispengine;

import cytaren.util.Errors;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Helpers for solutions, scripts and random test data.
 */
public class TBUtils {
	
	/**
	 * One shared unseeded Random, so the random data differs from run to run.
	 */
	private static Random random = new Random();
	
	/**
	 * A null tree gives null.
	 */
	public static Solution solutionFromTree (Tree tree) {
		if (tree == null) return null;
		// The tree is read back as a Solution through TreeUtil.
		return TreeUtil.treeToObject(Solution.class, tree);
	}
	
	/**
	 * Each entry becomes a named string child; a null map gives an empty tree.
	 */
	public static Tree mapToTree (Map<String,String> map) {
		Tree t = new Tree();
		if (map != null)
			for (String key : map.keySet())
				t.setString(key, map.get(key));
		return t;
	}
	
	/**
	 * Arguments alternate key and value.
	 */
	public static Map<String,String> additionalInfos (String... keysAndValues) {
		Map<String,String> map = new LinkedHashMap<>();
		// An odd last key is dropped. A repeated key overwrites the earlier value but keeps its
		// first position.
		for (int i = 0; i+1 < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i+1]);
		return map;
	}
	
	/**
	 * Empty parts are kept, so joining the parts with the separator gives s again.
	 */
	public static String[] split (String s, String separator) {
		// The quoting makes the separator literal, so "." is not a regex. The -1 limit keeps
		// trailing empty parts, e.g. "a,," split on "," gives ["a", "", ""].
		return s.split(Pattern.quote(separator), -1);
	}
	
	public static String commonPrefix (String a, String b) {
		// Stops at the first mismatch or at the end of the shorter string, e.g. "abc" and "abd"
		// give "ab".
		int i = 0;
		while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
		return a.substring(0, i);
	}
	
	public static String commonSuffix (String a, String b) {
		int i = 0;
		// Compares from the end, e.g. "running" and "sing" give "ing".
		while (i < a.length() && i < b.length()
			&& a.charAt(a.length()-1-i) == b.charAt(b.length()-1-i)) i++;
		return a.substring(a.length()-i);
	}
	
	public static boolean outputsContainInputs (Script script) {
		// A null output fails the check, and an empty script gives true.
		for (Example e : script)
			if (e.output == null || ! e.output.contains(e.input)) return false;
		return true;
	}
	
	/**
	 * Both bounds are included.
	 */
	public static int randint (int min, int max) {
		// randint(1, 8) draws one of 8 values. With max below min the bound is zero or negative,
		// and nextInt throws.
		return min + random.nextInt(max-min+1);
	}
	
	public static char randletter () {
		// Gives lowercase ASCII a to z only.
		return (char) ('a' + random.nextInt(26));
	}
	
	public static String randword () {
		// Gives a length of 1 to 8 letters.
		return randword(1, 8);
	}
	
	public static String randword (int minLength, int maxLength) {
		int n = randint(minLength, maxLength);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(randletter());
		return b.toString();
	}
	
	public static String repr (Solution solution) {
		// A null solution gives "null". The text is the same one that keys the function pool.
		return String.valueOf(solution);
	}
	
	/**
	 * The solution's output for the example, or null if there is no solution or it fails. A
	 * Solution2 also gets the example's additional info.
	 */
	public static String safeCall (Solution solution, Example example) {
		if (solution == null) return null;
		try {
			// Only a Solution2 gets the example's additionalInfo.
			if (solution instanceof Solution2)
				return ((Solution2) solution).compute(example.input, example.additionalInfo);
			return solution.compute(example.input);
		} catch (Throwable t) {
			// Any Throwable is swallowed, errors included, so a failing candidate just gives no
			// output.
			Errors.silentException(t);
			return null;
		}
	}
}
