/*
 * Starts an IPCStub on a free UDP port, sends it text under an opcode, and waits up to five
 * seconds for openEditorOrShow with an argument of the expected type. Opcode 0 with a file path
 * must arrive as the file's canonical path string. Opcode 2 with "path;line;col" must arrive as a
 * DocumentPosition carrying that line and column.
 */
package alvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class IPCStubTest {
	/** starts an IPCStub on a free port, sends it text under the opcode and returns the type's argument of openEditorOrShow */
	static Object send(int opcode, String text, final Class type) throws Exception {
		final Object[] opened = new Object[1];
		final CountDownLatch done = new CountDownLatch(1);
		// A dynamic proxy implements the application interface: it returns null for every call,
		// and only records openEditorOrShow with an argument of the wanted type before releasing
		// the latch.
		IJEApplicationStub app = (IJEApplicationStub) Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(),
			new Class[]{IJEApplicationStub.class}, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) {
					if (m.getName().equals("openEditorOrShow") && type.isInstance(args[0])) {
						opened[0] = args[0];
						done.countDown();
					}
					return null;
				}
			});
		// Binding port 0 lets the system pick an unused port; it is closed again so the IPCStub
		// can bind that port as APPLICATION.
		DatagramSocket free = new DatagramSocket(0);
		IPCStub.APPLICATION = free.getLocalPort();
		free.close();
		assertTrue(new IPCStub(app).init());
		IPCStub.Send(IPCStub.APPLICATION, opcode, text);
		// Without a matching call within five seconds the await returns false and the test fails
		// instead of hanging.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return opened[0];
	}

	@Test
	public void openFileOpcodeReachesOpenEditorOrShow() throws Exception {
		File f = File.createTempFile("Open", ".java");
		assertEquals(f.getCanonicalPath(), send(0, f.getPath(), String.class));
	}

	@Test
	public void openAtLineAndColumnTakesThreeFields() throws Exception {
		File f = File.createTempFile("Open", ".java");
		// "filename;lineno;colnr" as the help gives it
		DocumentPosition opened = (DocumentPosition) send(2, f.getPath() + ";12;4", DocumentPosition.class);
		assertEquals(12, opened.line);
		assertEquals(4, opened.col);
	}
}
