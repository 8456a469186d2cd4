/*
 * Holds only an EditPanel reference, with no behaviour of its own.
 */
package debugger;

import Jxe.EditPanel;

public class DBGTextPanel {
  EditPanel editPanel;

}
