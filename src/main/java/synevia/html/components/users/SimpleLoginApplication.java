/*
 * Implements the user store behind the login states with one static NCArray shared by every
 * instance. The array is loaded from getUserFile() when empty and written back when a session ends
 * or the application is destroyed. Each instance keeps its own login flag and its own copy of the
 * logged-in user's record. setCurrentState lets only "login", "register" and "remember" through
 * before login. Changes to the list are made under a lock on the shared array, and subclasses
 * supply the user file and the state to enter after login.
 */
package synevia.html.components.users;

import java.io.File;
import java.util.Enumeration;

import javax.servlet.http.HttpSession;

import synevia.collections.INCEnumerateable;
import synevia.collections.NCArray;
import synevia.collections.NCSet;
import synevia.data.FileEnumeration;
import synevia.data.IRecord;
import synevia.data.TableSupport;
import synevia.data.impl.BasicRecord;
import synevia.data.impl.FieldMetaInfo;
import synevia.html.DispatchServlet;

/**
 * user administration and login NCArray-implemented variant
 */
public abstract class SimpleLoginApplication extends LoginApplication {

	protected IRecord userRec;
	IRecord registerRec;
	static NCArray users = new NCArray( 100);
	boolean userLoggedIn = false;
	NCSet unAuthenticatedStates = new NCSet( 7);

	public SimpleLoginApplication(DispatchServlet servlet, HttpSession s) {
		super(servlet, s);
		unAuthenticatedStates.add( "login");
		unAuthenticatedStates.add( "register");
		unAuthenticatedStates.add( "remember");
		loadUsers();
	}

	public abstract File getUserFile();
	public abstract String getFirstState();

	public void loadUsers() {
		synchronized( users) {
			try {
				// Only an instance that finds the list empty reads the file; later sessions reuse
				// the loaded records. Any exception is printed and swallowed, leaving the list as
				// it is.
				if ( users.size() == 0) {
					FileEnumeration fe = null;
					try {
						users.addAll( fe = new FileEnumeration( getUserFile(), editableUserData()));
					} finally {
						if ( fe != null) fe.close();
					}
				}
			} catch( Exception e) { e.printStackTrace();}
		}
	}

	public String doLogin(String name, String pwd) {
		Enumeration Users = TableSupport.SelectAll( users.enumerate(),
													new String[] { "name", "pwd" },
													new String[] { name, pwd });
		if ( Users.hasMoreElements()) {
			userRec = (IRecord) Users.nextElement();
			// userRec holds the object returned by copy(), not the element found in the shared
			// list.
			userRec = (IRecord) userRec.copy();
			userLoggedIn = true;
			return getFirstState();
		}
		else { return null; }
	}

	/**
	 * only allow access to states other than the unauthenticated ones when logged in
	 */
	public void setCurrentState( String id) {
		// The null test covers the call LoginApplication's constructor makes before this class's
		// field initializers run. unAuthenticatedStates is still null then, so that first call
		// takes the else branch and selects "login". After construction, any id outside the set
		// also yields "login" until a login succeeds.
		if ( unAuthenticatedStates != null &&
				(getUserLoggedIn() || unAuthenticatedStates.contains( id))) {
			super.setCurrentState( id);
		} else {
			super.setCurrentState( "login");
		}
	}
	public void setUserLoggedIn( boolean on) { userLoggedIn = on; }
	public boolean getUserLoggedIn() { return userLoggedIn; }

	public String getFullTemplateName(String n) {
		// For "login.html" this yields "html/login.html" where the separator is "/".
		return new StringBuffer("html").append(File.separator).append(n).toString();
	}

	public void updateUsers(Enumeration newUsers) {
	}

	public void deleteUser(IRecord data) {
		String name = data.getStringValue("name");
		System.out.println("deleting:" + name);
		if (name == null) {
			return;
		}
		synchronized( users) {
			for (int i = 0; i < users.size(); i++) {
				if (name.equals(((IRecord) users.at(i)).getStringValue("name"))) {
					users.remAt(i);
					// Stepping back makes the loop test index i again after remAt, which matters
					// when removal moves later records down.
					i--;
				}
			}
		}
	}

	public INCEnumerateable getUsers() {
		return users;
	}

	public String addUser(IRecord rec) {
		String name = rec.getStringValue("name");
		// This check comes before the lock is taken; e.g. "alice" has five characters and is
		// rejected.
		if (name.length() < 6)
			return "Please specify a name of minimal six characters length";
		synchronized( users) {
			Enumeration occupied = TableSupport.SelectAll(users.enumerate(), new String[] { "name" }, new String[] { name });
			if (occupied.hasMoreElements()) {
				System.out.println(occupied.nextElement());
				return "This name is already occupied";
			}
			String pwd = rec.getStringValue("pwd");
			if (!rec.getStringValue("pwd1").equals(pwd))
				return "The passwords do not match. Please reenter password(s).";
			// the user file holds the columns of editableUserData(), as loadUsers reads them
			IRecord user = editableUserData();
			// Each column is filled by its id, so fields outside editableUserData, such as pwd1,
			// are left out of the stored record.
			for (int i = 0; i < user.getColumnCount(); i++)
				user.setStringValue(i, rec.getStringValue(user.getMetaInfo(i).getId()));
			users.add( user);
		}
		return null;
	}

	public IRecord getCurrentUser() {
		return userRec;
	}

	public IRecord getUserData(String name) {
		Enumeration Users = TableSupport.SelectAll( users.enumerate(), new String[] { "name" }, new String[] { name });
		if ( Users.hasMoreElements()) {
			return (IRecord) Users.nextElement();
		}
		else { return null; }
	}

	public void sessionHasBeenTerminated() {
		System.out.println( "sessionHasBeenTerminated()----------------");
		try {
			synchronized( users) {
				// Saves the whole shared list, including changes made by other sessions, before
				// LoginApplication releases the login lock.
				saveUsers();
			}
		} catch( Exception e) { e.printStackTrace();}
		super.sessionHasBeenTerminated();
	}

	void saveUsers() throws Exception {
		TableSupport.StoreToFile( users.enumerate(), getUserFile());
	}
	public void destroy() {
		if ( users != null) {
			synchronized( users) {
				try {
					saveUsers();
					users = null;
				} catch( Exception e) { e.printStackTrace();}
			}
		}
	}
	
	public IRecord newUserData() { return registerUserMetaData(); }
	/**
	 * Builds a new record on every call, with columns name, pwd, remembertext and the pick-list
	 * remember; loadUsers reads the file with this layout.
	 */
	public IRecord editableUserData() {
		IRecord result = null;
		NCArray fields = new NCArray(5);
		FieldMetaInfo nameInfo = new FieldMetaInfo("name", 0, 1000);
		nameInfo.setPrefLength(10);
		fields.add(nameInfo);
		nameInfo = new FieldMetaInfo("pwd", 0, 1004);
		nameInfo.setPrefLength(8);
		fields.add(nameInfo);
		nameInfo = new FieldMetaInfo("remembertext", 0, 1004);
		nameInfo.setPrefLength(16);
		fields.add(nameInfo);
		nameInfo = new FieldMetaInfo("remember", 0, 1002);
		nameInfo.setPossibleValues(new String[] { "Birthday of your mum", "Birthday of your first child", "Name of your first girlfriend", "Your family nickname" });
		fields.add(nameInfo);
		result = new BasicRecord(fields);
		return result;
	}
	public IRecord registerUserMetaData() {

		// Built once per instance and cached, so newUserData and registerUserMetaData hand back
		// the same record object each time.
		if (registerRec == null) {
			IRecord result = null;
			NCArray fields = new NCArray(5);
			FieldMetaInfo nameInfo = new FieldMetaInfo("name", 0, 1004);
			nameInfo.setPrefLength(10);
			fields.add(nameInfo);
			nameInfo = new FieldMetaInfo("pwd", 0, 1006);
			nameInfo.setPrefLength(8);
			fields.add(nameInfo);
			nameInfo = new FieldMetaInfo("pwd1", 0, 1006);
			nameInfo.setPrefLength(8);
			fields.add(nameInfo);
			nameInfo = new FieldMetaInfo("remembertext", 0, 1004);
			nameInfo.setPrefLength(16);
			fields.add(nameInfo);
			nameInfo = new FieldMetaInfo("remember", 0, 1002);
			nameInfo.setPossibleValues(new String[] { "Birthday of your mum", "Birthday of your first child", "Name of your first girlfriend", "Your family nickname" });
			fields.add(nameInfo);
			result = new BasicRecord(fields);
			registerRec = result;
		}
		return registerRec;
	}
}
