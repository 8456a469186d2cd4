/*
 * Runnable that performs JackParser.Init, so ParseLab can run it on its own thread.
 */
import Jack.JackParser;

class ParserInit implements Runnable {
	public void run() {
		JackParser.Init();
	}
}
