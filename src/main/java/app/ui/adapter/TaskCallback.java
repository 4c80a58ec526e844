/*
 * Single no-argument callback that implementers supply as work to run.
 */
package app.ui.adapter;

public abstract interface TaskCallback {

	public abstract void run();

}
