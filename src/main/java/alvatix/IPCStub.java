package alvatix;

import ZenviBex.Confirm;
import ZenviBex.ZenviBexUtil;

import java.awt.Frame;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

/**
*					interprocess communication class, mostly used to comunicate with
*					running AnyJ. Mechanism is UDP based, so losses may occur.
*/
public class IPCStub implements Runnable {
	DatagramSocket socket;
	
	/**
	 * Fixed size of every packet sent and received: one opcode byte plus up to 219 message chars.
	 */
	public static int packetSize = 220;
	
	public static int APPLICATION = 8910; //def port for application (editor)
	/**
	 * 8912 with the default application port.
	 */
	public static int DEBUGGER = APPLICATION + 2;
	
	/**
	* Udp based send of anything , just arrive there...(hopefully)
	* @param port UDP port
	* @param opcode the opcode, stored in the first byte of the packet
	* @param s the messave to be send, separate params with ;
	*/
	public static void Send(int port, int opcode, String s) {
		try {
			// Each char is cast to one byte, keeping only its low 8 bits. A message over 219 chars
			// overruns bts, and the exception is only printed, so nothing is sent. Unused bytes
			// stay zero, and the receiver strips them with trim().
			char[] cs = s.toCharArray();
			byte[] bts = new byte[packetSize];
			for(int i = 0 ; i< cs.length; i++) {
				bts[i+1] = (byte)cs[i];
			}
			// The receiver reads the opcode back as a signed byte, so values above 127 arrive
			// negative (200 becomes -56) and match no case.
			bts[0] = (byte)opcode;
			// One sending socket is shared by all calls, on a random local port from 10000 to
			// 19999.
			if(SendSocket == null)
				SendSocket = new DatagramSocket((int)(10000* Math.random())+10000);
			SendSocket.send(new DatagramPacket(bts, packetSize ,
					InetAddress.getLocalHost() , port));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	public static IPCStub This;
	/**
	*  get a {@link Vector} of the non-empty, trimmed parts
	* @param sep separator between 2 visible strings
	* @param s the separated String
	*/
	public static Vector SplitSeparatedString(String sep , String s) {
		// null gives an empty Vector instead of an exception.
		if(s==null)
			return new Vector(0);
		Vector res=new Vector(20);
		// The added trailing separator makes the loop also collect the last part, e.g. "a; ;b"
		// gives [a, b].
		if(!s.endsWith(sep))
			s=s+sep;
		String crunch;
		while(s.indexOf(sep)>=0) {
			crunch=s.substring(0,s.indexOf(sep));
			// Skips exactly one character past the part, so sep must be a single character.
			s=s.substring(crunch.length()+1);
			crunch=crunch.trim();
			if(crunch.length()>0)
				res.addElement(crunch);
		}
		return res;
	}
	
	public IPCStub() {
		
	}
	IJEApplicationStub app;
	/**
	 * Registers this instance as the static This; the last one constructed wins.
	 */
	public IPCStub(IJEApplicationStub stub) {
		app = stub;
		This = this;
	}
	/**
	* inits the socket and start listening for incoming Messages.
	* @return false on Exception (Port blocket)
	*/
	public boolean init() {
		try {
			// Only one process can bind the application port, so a second init fails and returns
			// false.
			socket = new DatagramSocket(APPLICATION);
			new Thread(this).start();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	//*******************************************************************************
	public String normalizedPath(String pth) {
		File f = new File(pth);
		try {
			return f.getCanonicalPath();
		} catch(Exception ex) {
		}
		// Falls back to the path as given when it cannot be made canonical.
		return pth;
	}
	//*******************************************************************************
	private static boolean isLocalAddress(InetAddress addr) {
		if(addr == null)
			return false;
		if(addr.isLoopbackAddress() || addr.isAnyLocalAddress())
			return true;
		try {
			// Any address bound to a local network interface counts as local; lookup errors count
			// as not local.
			return NetworkInterface.getByInetAddress(addr) != null;
		} catch(Exception ex) {
			return false;
		}
	}
	//*******************************************************************************
	/**
	* the Thread that runs in parallel.
	* expects the opcodes, params etc.
	* first byte in packet is the op-code, following chars are args,
	* separated with ; ala: param1;param2;param3;param4
	*/
	public void run() {
		DatagramPacket drcv = new DatagramPacket(new byte[packetSize], packetSize);
		String fileName=null,s=null;
		byte[] bts = null;
		int lineNo;
		Vector vs;
		while(true) {
			try {
				// Every failure inside the loop is printed and the loop keeps listening; it never
				// exits.
				socket.receive(drcv);
				if(!isLocalAddress(drcv.getAddress())) {
					System.out.println("AnyJ-IPC ignored packet from "+drcv.getAddress());
					continue;
				}
				bts = drcv.getData();
				System.out.println("AnyJ-IPC received:"+bts[0]);
				
				switch (bts[0]) {
					case 0:
						// open document: filename
						fileName = new String(bts,1,drcv.getLength()-1).trim();
						System.out.println("opening "+fileName);
						app.openEditorOrShow(normalizedPath(fileName));
						break;
					case 1:
						// open document at line: filename;line
						vs = SplitSeparatedString(";", new String(bts,1,drcv.getLength()-1).trim());
						System.out.println("opening "+vs.elementAt(0).toString());
						app.openEditorOrShow(
								new DocumentPosition(
										normalizedPath(vs.elementAt(0).toString()),
										Integer.parseInt(vs.elementAt(1).toString()),0,0));
						break;
					case 2:
						// open document at position: filename;line;col;col
						vs = SplitSeparatedString(";", new String(bts,1,drcv.getLength()-1).trim());
						System.out.println("opening "+vs.elementAt(0).toString());
						
						app.openEditorOrShow(
								new DocumentPosition(
										normalizedPath(vs.elementAt(0).toString()),
										Integer.parseInt(vs.elementAt(1).toString()),
										Integer.parseInt(vs.elementAt(2).toString()),
										vs.size() > 3 ? Integer.parseInt(vs.elementAt(3).toString()) : 0
										));
						
						break;
					case 3:
						// Thrown into the loop's own catch, so it is only printed.
						throw new RuntimeException("not longer supported");
					case 4:
						// add breakpoint: line;file
						vs = ZenviBexUtil.SplitSeparatedString(";", new String(bts,1,drcv.getLength()-1).trim());
						try {
							lineNo = Integer.parseInt(vs.elementAt(0).toString());
							fileName = vs.elementAt(1).toString();
							app.getDebugger().setBreakpoint(lineNo, new File(fileName), true);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					case 5:
						// remove breakpoint: line;file
						vs = ZenviBexUtil.SplitSeparatedString(";", new String(bts,1,drcv.getLength()-1).trim());
						try {
							lineNo = Integer.parseInt(vs.elementAt(0).toString());
							fileName = vs.elementAt(1).toString();
							app.getDebugger().setBreakpoint(lineNo, new File(fileName), false);
						} catch(Exception e) {
							e.printStackTrace();
						}
						break;
					case 6:
						app.getDebugger().sendAllBreakPoints();
						break;
					case 7:
						app.getDebugger().sendOptions();
						break;
					case 8:
						// rescan recent files
						app.updateSBFromRecentFiles(null);
						break;
					case 100:
						// log info
						s =new String(bts,1,drcv.getLength()-1);
						System.out.println(s);
						break;
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	static DatagramSocket SendSocket;
	static void printHelp() {
		ZenviBex.Confirm.ModalMsg(new Frame(), "Usage",
				new String[] {"Send commands to running AnyJ ------ (c) Example Vendor 1998-Now"
											, ""
											, "AnyJremote 1 filename;lineno \t\t\t- open editor on given file move to lineno"
											, "AnyJremote 2 filename;lineno;colnr \t- open editor on given file move to lineno, colno"
											, "AnyJremote 4 line;filename \t\t\t- add breakpoint"
											, "AnyJremote 5 line;filename \t\t\t- remove breakpoint"
											, "AnyJremote 8  \t\t\t\t\t\t\t- rescan recently edited files"
											, "AnyJremote filename \t\t\t\t\t- open editor on given file (=>Drag&Drop)"});
	}
	/**
	* invoke as "AnyJremote 2 filename;line;col" or "AnyJremote filename.java"
	*/
	public static void main(String s[]) {
		IPCStub p ;
		if(s.length==0) {
			p= new IPCStub();
			p.init();
		} else if(s.length == 1) {
			if(s[0].equals("-help")||s[0].equals("-h")
						||s[0].equals("--help")||s[0].equals("-?")
						||s[0].equals("/?")||s[0].equals("/help")||s[0].equals("/h")
			) {
				printHelp();
			} else {
				Send(APPLICATION, 0, s[0]);
				if(SendSocket != null)
					SendSocket.close();
			}
		} else if(s.length==2) {
			try {
				// A non-numeric first argument throws before anything is sent, and the error is
				// only printed.
				Send(APPLICATION, Integer.parseInt(s[0]), s[1]);
				SendSocket.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
