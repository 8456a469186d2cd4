/*
 * Command-line tool that prints the current stack, then reads the class file named by the first
 * argument and displays it, exiting with status 1 on any failure.
 */
package util;

import java.io.FileInputStream;

public class file {
	public static void test() {
		Thread t = Thread.currentThread();
		t.dumpStack();
	}

	public static void main(String[] args) {
		test();
		try (FileInputStream fis = new FileInputStream(args[0])) {
			ClassFile cf = new ClassFile();
			if (!cf.read(fis)) {
				System.out.println("Unable to read class file.");
				System.exit(1);
			}
			cf.display(System.out);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
