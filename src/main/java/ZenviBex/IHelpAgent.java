/*
 * Help agent that can be shown, placed by a window, and sent components or text.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Window;

public interface IHelpAgent {
  public void showAgent(boolean show);
  public boolean isAgentShowing();
  public void helpEvent(Component c); 
  public void helpEvent(String text);
  public void setAgentPosition(Window new_location_window);
}
