package ZenviBex;

import java.awt.Container;

/**
 * IB_Creator calls init on these unless they also implement IBuilderInstanceCreator.
 */
public interface IJComponent {
  //could all iframe definitions be standardized?
  //JApplDefaultFrame,JApplHelpFrame, DBAdminAdminFrame,Configurator,Wizardframe,
  //DBAPrefFrame, LSListFrame, ScriptEditor, BuilderFrame, JWFuncRepository, DataDict
  public void init();
  public Container getFrame();
  public JApplication getApplication ();
}
