/*
 * Callback that receives the index of a Grid field whose text changed.
 */
package rua.exp.rua02;

public interface GridListener {
	void fieldChanged(int i);
}
