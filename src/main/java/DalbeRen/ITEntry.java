/*
 * Holds the int key and the value that IntTable stores in one slot.
 */
package DalbeRen;

import java.io.Serializable;

 public class ITEntry implements Serializable {
         int key;
         Object value;

         ITEntry() {}
     }
