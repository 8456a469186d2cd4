/*
 * Shows the JVM's free and total heap, along with the active thread count, as labels and a percent
 * bar. A daemon thread at minimum priority refreshes them every DelayInterval milliseconds. Open
 * places the panel in a 300 by 100 frame at the top-left corner. When the total heap passes
 * maxTotal, the thread forces finalization and a garbage collection, and it may raise the
 * threshold. When PROFILE is set, each sample is also appended to prof.txt.
 */
package editapp;

import ZenviBex.ActionFilter;
import ZenviBex.JPanel;
import ZenviBex.JWColor;
import ZenviBex.JWPercentBar;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Zeigt den aktuellen Gesamt/FreierSpeicher-Rahmen an
 */

public class MemWatcher extends JPanel implements Runnable {
    /**
     * Pause between samples, in milliseconds.
     */
    static int       DelayInterval   = 1000;
    static DataOutputStream out;
    /**
     * These two flags select one of two profiling line formats. They are opposites, so only one
     * format is written.
     */
    static boolean   PROFSUN         = true;
    static boolean   PROFMS          = !PROFSUN;
    /**
     * Heap-size threshold in bytes for a forced collection. It only grows, in steps of 4,000,000.
     */
    static int       maxTotal        = 11000000;

    static boolean PROFILE           = false;
    Thread t;
    JWPercentBar percBar;
    Label lab;
    Label lab1;
    Button btn;

// *als Frame*
 static void Open() {
    Frame f;
    if ( PROFILE) {try {
        out=new DataOutputStream( new FileOutputStream (new File("prof.txt")));
    } catch (Exception e) { e.printStackTrace();}
    }
    f=new Frame();
    MemWatcher mt=new MemWatcher();
    f.add("Center",mt);
    mt.init();
    f.pack();
    f.setBounds(0,0,300,100);
    f.show();
 }


public void init() {
        setLayout(new BorderLayout());
        this.setBackground(JWColor.For("background"));
        this.add("Center",percBar=new JWPercentBar());
        add("North",lab=new Label("0"));
        add("South",btn=new Button("  GC  "));
        add("West",lab1=new Label("0"));

        percBar.init();

        btn.addActionListener(new ActionFilter(this,"actionGC"));

        (t=new Thread(this)).setPriority(Thread.MIN_PRIORITY);
        t.setDaemon(true);
        t.start();
}
        public Object actionGC(Object src,Object arg)
        {
                        System.runFinalization();
                    System.gc();
                        return null;
        }


        public void run()
    {
        try {
        while(true) {
           long freeM=Runtime.getRuntime().freeMemory();
           long totalM=Runtime.getRuntime().totalMemory();
           // Suppose maxTotal is 11,000,000 and the total heap is 9,000,000 after the collection.
           // The gap is 2,000,000, which is under 4,000,000, so the threshold rises to 15,000,000.
           // A heap still above the threshold gives a negative gap and raises it too.
           if (totalM>maxTotal) {
                actionGC(null,null);
                long totalM1=Runtime.getRuntime().totalMemory();
                if (maxTotal-totalM1<4000000) maxTotal+=4000000;
           }
           if (PROFSUN&&PROFILE) {
                out.writeBytes(
                    new StringBuffer().append (freeM).append (";").append(totalM)
                        .append('\r').append('\n').toString());
           }
           if (PROFMS&&PROFILE) {
                out.writeBytes(
                    new StringBuffer().append (totalM)
                        .append('\r').append('\n').toString());
           }
          // The percentage uses integer division: 3,000,000 free of 12,000,000 shows 25%.
          lab.setText("free Mem: "+freeM+" of "+totalM
            +" ("+(100*freeM/totalM)+"%) , Threads:"+Thread.activeCount());
          percBar.setValues(freeM,totalM);
          // Any exception, including an interrupt during sleep, ends the loop for good, and the
          // display stops updating.
          Thread.sleep( DelayInterval );
        }
        }
        catch (Exception e) {e.printStackTrace();}        
    }

}
