package net.welvano.tb.tb01.crispengine.solving;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One input with its expected output. Extra inputs are kept in additionalInfo as input2, input3
 * and so on.
 */
public class Example {
	
	public String input;
	public String output;
	/**
	 * Insertion order keeps input2, input3 and so on in order in toString.
	 */
	public Map<String,String> additionalInfo = new LinkedHashMap<>();
	
	public Example (String input, String output) {
		this.input = input;
		this.output = output;
	}
	
	/**
	 * A null array means no extra inputs.
	 */
	public Example (String input, String[] extraInputs, String output) {
		this(input, output);
		// Extra inputs are numbered from 2: {"x", "y"} gives input2=x and input3=y.
		if (extraInputs != null)
			for (int i = 0; i < extraInputs.length; i++)
				additionalInfo.put("input"+(i+2), extraInputs[i]);
	}
	
	@Override
	public String toString () {
		// For example "a {input2=b} -> c".
		String info = additionalInfo.isEmpty() ? "" : " "+additionalInfo;
		return input+info+" -> "+output;
	}
}
