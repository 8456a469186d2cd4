/*
 * Background thread that drains text from a ClineProcess and passes it to p.out one line at a
 * time. run calls privateRead in an endless loop, turns tabs into four spaces, drops other control
 * characters and flushes the buffer at each newline. While p.out is null, every character,
 * newlines included, is kept raw until a later newline flushes it all. stopMe flushes any partial
 * line and then stops the thread.
 */
package synevia.tools;

class Sucker extends Thread{                                              // Sucker

  ClineProcess p;
  public Sucker(ClineProcess p){ this.p=p; }
  /**
   * Holds the current unfinished line, and also serves as the lock shared by run and stopMe.
   */
  StringBuffer buffer = new StringBuffer(200);

  //-----------------------------------------------------------------------
  public void stopMe(){                                                   // stop
    // the buffer's lock keeps run from appending while it is flushed and stopped
    synchronized(buffer){
    if(buffer.length()>0 && p.out!=null){
      p.out.printLine(buffer.toString());
      buffer.setLength(0);
    }
    System.out.println("sucker stopping");
    // Thread.stop ends run wherever it is. Calling it while holding the buffer lock means run
    // cannot be in the middle of appending.
    stop();
    }
  }
  //-----------------------------------------------------------------------
  public void run(){                                                         // run
    for(;;){
      char ch=0;String s="";
      // An empty string ends the inner loop, but the outer loop calls privateRead again straight
      // away.
      while((s=p.privateRead()).length()>0){
        System.out.println(new StringBuffer("sucker read:").append(ch).toString());
        synchronized(buffer){
        for(int i=0;i<s.length();i++){
          ch=s.charAt(i);
          // With no output attached, characters are buffered unfiltered.
          if(p.out!=null){
            if(ch=='\n'){
              p.out.printLine(buffer.toString());
              buffer.setLength(0);
            } else if(ch=='\t'){
              buffer.append("    ");
            } else if((ch>=' ')){
              buffer.append(ch);
            }
          } else buffer.append(ch);
        }
        }
      }
    }
  }
}
