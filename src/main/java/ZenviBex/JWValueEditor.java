package ZenviBex;

import java.awt.Component;

/*------------------------------------------------------------------------------*/
public interface JWValueEditor
{
  // stop the editing
  void stopEditing ();

  // return the representing GUI element in the table
  Component getRepresentation ();

  // initialize after this GUI element has been shown
  void initAfterShowing ();
}
