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
	@Test
	public void openFileOpcodeReachesOpenEditorOrShow() throws Exception {
		final String[] opened = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		IJEApplicationStub app = (IJEApplicationStub) Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(),
			new Class[]{IJEApplicationStub.class}, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) {
					if (m.getName().equals("openEditorOrShow") && args[0] instanceof String) {
						opened[0] = (String) args[0];
						done.countDown();
					}
					return null;
				}
			});
		DatagramSocket free = new DatagramSocket(0);
		IPCStub.APPLICATION = free.getLocalPort();
		free.close();
		assertTrue(new IPCStub(app).init());
		File f = File.createTempFile("Open", ".java");
		IPCStub.Send(IPCStub.APPLICATION, 0, f.getPath());
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(f.getCanonicalPath(), opened[0]);
	}

	@Test
	public void openAtLineAndColumnTakesThreeFields() throws Exception {
		final DocumentPosition[] opened = new DocumentPosition[1];
		final CountDownLatch done = new CountDownLatch(1);
		IJEApplicationStub app = (IJEApplicationStub) Proxy.newProxyInstance(ClassLoader.getSystemClassLoader(),
			new Class[]{IJEApplicationStub.class}, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] args) {
					if (m.getName().equals("openEditorOrShow") && args[0] instanceof DocumentPosition) {
						opened[0] = (DocumentPosition) args[0];
						done.countDown();
					}
					return null;
				}
			});
		DatagramSocket free = new DatagramSocket(0);
		IPCStub.APPLICATION = free.getLocalPort();
		free.close();
		assertTrue(new IPCStub(app).init());
		File f = File.createTempFile("Open", ".java");
		IPCStub.Send(IPCStub.APPLICATION, 2, f.getPath() + ";12;4"); // "filename;lineno;colnr" as the help gives it
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(12, opened[0].line);
		assertEquals(4, opened[0].col);
	}
}
