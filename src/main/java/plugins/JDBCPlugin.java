/*
 * Plugin that tests a database connection using the driver, URL, user and password typed into the
 * shared JDBCOptions panel. actionConnect, reached from the panel's button, loads the driver and
 * opens a connection. It prints a test query and the table list to standard output, closes the
 * connection, and reports success or the SQL error chain in a modal message. storeProperty and
 * loadProperty persist the four field values as UTF strings under the stream key
 * "plugins.JDBCPlugin", in matching order.
 */
package plugins;

import ZenviBex.Confirm;
import ZenviBex.JApplication;

import java.awt.Component;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;

import synevia.tools.PropWriter;

public class JDBCPlugin extends JEBasicPlugin
{
    Hashtable connections=new Hashtable(10);
    static {
        JApplication.PutImage("jdbcPlugin", "zahnrad.gif");
    }

	public void init(IJEApplicationStub app)
    {
        super.init(app);
        // Publishes this plugin as the button target that JDBCOptions.init reads.
        JDBCOptions.hack=this;

		// options is static, so every instance of this plugin shares one panel and the most recent
		// init replaces it.
		options=new JDBCOptions(app);
    }

    /**
     * Prints each row as tab-separated column values using 1-based column indexes; the result set
     * is consumed here but closed by the caller.
     */
    void printResultSet(ResultSet res) throws SQLException {

        ResultSetMetaData rm=res.getMetaData();
        while (res.next()) {
             for (int x=1;x<=rm.getColumnCount();x++) {
                   System.out.print(res.getString(x)+"\t\t");
             }
             System.out.println();
        }
    }

    public Object actionConnect(Object obj,Object obj2) {
        String[] messages={"connected successfully"};
        String urlName=options.urlFld.getText();
        String driverName=options.driverFld.getText();
        String userName=options.userFld.getText();
        String pwd=options.pwdFld.getText();

        try {
              // loading Driver for JDBC
              Class.forName(driverName);

              // creating connection to db
              Connection con=DriverManager.getConnection(urlName,userName,pwd);
              try {

              // create a statement and make a testquery
              Statement st=con.createStatement();
              System.out.println("nutzer");
              // This test query uses a fixed table name; if the table is missing, the SQLException
              // is reported the same way as a connection failure.
              ResultSet res=st.executeQuery("SELECT * FROM Nutzer");
              printResultSet(res);
              res.close();
              System.out.println("Meta");
              DatabaseMetaData rm=con.getMetaData();
              // Lists every table matching the "%" pattern, with an empty schema pattern.
              res=rm.getTables(null,"","%",null);
              printResultSet(res);
              res.close();

              } finally {
              // close connection
              con.close();
              }

        } catch (ClassNotFoundException ex) {
              messages=
                  new String[] {"Driver class not found"};
        } catch (SQLException ex) {
            ex.printStackTrace();
            messages=
                new String[10];
            SQLException nex=ex;

            for (int i=0;i<messages.length;i++) {
                if (nex!=null) {
                    messages[i]="SQL-Error:"+nex.getErrorCode()+", "+nex.getMessage();
                    nex=nex.getNextException();
                } else {
                    break;
                }
            }
        }

        // Success is recognised when the array still holds only the single initial message.
        if (messages.length==1 && messages[0].equals("connected successfully")) {
             Confirm.ModalMsg((Frame)options.getFrame(),"Connected",messages);
        } else {
             Confirm.ModalMsg((Frame)options.getFrame(),"Error",messages);
        }
        if (messages[0].equals("connected Successfully")) {
        }

        return null;
    }


	public String getDescription()
	{
		return "This plugin enables some Database services via JDBC.";
	}

	public String getGlobalMenuName()
	{
		return "JDBCOptions";
	}

	public void actionRequested(Object target) {
        // stub not needed here
    }

	public Component getConfigPanel()
	{
		return options;
	}

    /**
     * Shared by all instances and null until init has run, so init must come before storeProperty
     * or loadProperty.
     */
    public static JDBCOptions options;

    public void storeProperty(PropWriter pwriter) throws Exception
    {

		DataOutputStream ooo =
		pwriter.createStream("plugins.JDBCPlugin");

		// The write order password, driver, user, URL must match the read order in loadProperty.
		ooo.writeUTF(options.pwdFld.getText());
		ooo.writeUTF(options.driverFld.getText());
		ooo.writeUTF(options.userFld.getText());
		ooo.writeUTF(options.urlFld.getText());
    }
    public void loadProperty(PropWriter pwriter) throws Exception
    {
        System.out.println("++++ currentprops:"+app.getGlobalPropertyFileVersion());

		DataInputStream ooo=
			pwriter.getStream("plugins.JDBCPlugin");
        // The stream is fetched before this check, and files below version 12 leave the fields as
        // they are.
        if (app.getGlobalPropertyFileVersion()<12) {
            // property files older than version 12 are not read
            return;
        }
		options.pwdFld.setText(ooo.readUTF());
		options.driverFld.setText(ooo.readUTF());
		options.userFld.setText(ooo.readUTF());
		options.urlFld.setText(ooo.readUTF());

    }

}
