/*
 * Configuration panel for the JDBC plugin, whose components are looked up by name from the layout
 * that getJIBName returns. init binds the four text fields, the button and the choice, clears the
 * text fields and empties the choice. It then wires the button to actionConnect on the object held
 * in hack.
 */
package plugins;

import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;

import java.awt.Choice;
import java.awt.TextField;

class JDBCOptions extends JIBPanel
{
		TextField pwdFld;
		TextField driverFld;
		TextField userFld;
		TextField urlFld;
		JWTextButton jwBtn;
		Choice awtChoice;
		/**
		 * JDBCPlugin.init stores the plugin itself here before constructing the panel, which makes
		 * the plugin the button's target.
		 */
		static Object hack;

		public JDBCOptions(IClassCreator awin)
		{
			super(awin);
		}

		public void init()
		{
			// These casts assume the layout defines components with exactly these names and types.
			pwdFld = (TextField) getComponent("pwdFld");
			driverFld = (TextField) getComponent("driverFld");
			userFld = (TextField) getComponent("userFld");
			urlFld = (TextField) getComponent("urlFld");
			jwBtn = (JWTextButton) getComponent("jwBtn");
			awtChoice = (Choice) getComponent("awtChoice");

			TextField textfield[] = {
			pwdFld, driverFld, userFld, urlFld
		};
			for (int i = 0; i < textfield.length; i++)
			{
				textfield[i].setText("");
			}

			jwBtn.addTarget(hack, "actionConnect");

			awtChoice.removeAll();
		}

		public String getJIBName()
		{
			return "JDBCConfig.jib";
		}
}
