package ZenviBex;

import DalbeRen.JUnsafeVector;

/**
 * Runs added jobs one at a time in the order added; an exception is printed and the loop goes on.
 */
public class WorkerThread extends Thread {
	JUnsafeVector runnables=new JUnsafeVector();
	
	
	public void run() {
		while(true)
			try {
				Runnable r=null;
				// Sleeps while the queue is empty; addJob wakes it. (wait/notify rather than
				// suspend/resume: a self-suspended thread can keep the VM from exiting.)
				synchronized (runnables) {
					if (runnables.size()<=0) runnables.wait();
					if (runnables.size()>0) {
						r=(Runnable) runnables.elementAt(0);
						runnables.removeElementAt(0);
					}
				}
				if (r!=null) r.run();
			} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void addJob(Runnable r) {
		synchronized (runnables) {
			runnables.addElement(r);
			runnables.notify();
		}
	}
}
