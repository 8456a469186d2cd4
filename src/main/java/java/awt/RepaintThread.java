/*
 * Collects repaint requests per component and replays them on this thread. addRepaint queues a
 * rectangle under its component and wakes the loop; run repaints each component over the union of
 * its rectangles, widened by 2 pixels per side, then waits while nothing new is queued.
 */
package java.awt;

import DalbeRen.JUnsafeArray;

import ZenviBex.JApplication;

import java.util.Enumeration;
import java.util.Hashtable;

class RepaintThread extends Thread {
     
Hashtable toRepaint=new Hashtable(10);
private final Object lock=new Object();
    
public void run(){
    while (true){
        Hashtable oldRepaint=null;
        synchronized(lock){
            oldRepaint=toRepaint;
            // Swapping in a fresh table under the lock lets addRepaint keep queuing while this
            // batch repaints outside it.
            toRepaint=new Hashtable(oldRepaint.size()*2+1);
        }
        Enumeration keys=oldRepaint.keys();
        JUnsafeArray ja=null;
        Component comp=null;
        Rectangle r=null;
        try{
            while(keys.hasMoreElements()){
                comp=(Component) keys.nextElement();
                ja=(JUnsafeArray) oldRepaint.get(comp);
                r=(Rectangle) ja.at(0);
                // Rectangles (0,0,10,10) and (20,0,10,10) merge to (0,0,30,10), so (-2,-2,34,14)
                // is repainted inside the loop and again after it.
                for (int i=1;i<ja.size();i++){
                    r.add((Rectangle)ja.at(i));
                    comp.repaint(r.x-2,r.y-2,r.width+4,r.height+4);
                }
                comp.repaint(r.x-2,r.y-2,r.width+4,r.height+4);
            }    
        }catch(Exception e){
            e.printStackTrace();
            JApplication.Pln("comp:"+comp+" rect:"+r);
            JApplication.Pln("ja:"+ja+" size:"+ja.size());
        }        
        // The thread sleeps only if nothing new was queued; addRepaint wakes it.
        synchronized(lock){
            while (toRepaint.size()==0){
                try{ lock.wait(); }catch(InterruptedException e){}
            }
        }
    }    
}
    
void addRepaint(Component c,Rectangle r){
    synchronized(lock){
        if (toRepaint.get(c)==null) toRepaint.put(c,new JUnsafeArray(4));
        ((JUnsafeArray)toRepaint.get(c)).add(r);
        lock.notify();
    }
    this.resume();
}
}
