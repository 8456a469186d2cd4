package synevia.html.components.users;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import synevia.collections.INCEnumerateable;
import synevia.data.IRecord;
import synevia.html.BasicHtmlTemplate;
import synevia.html.DispatchServlet;
import synevia.html.IWriteContext;
import synevia.html.ServletApplication;
import synevia.html.ServletStateContainer;

/**
 * a ServletApplication with a set of States for handling user login, password remind etc.
 * a "lockLogin" functionality ensures that additional clients cannot login if a client already exists.
 * This is a static facility.
 */
public abstract class LoginApplication extends ServletApplication implements IUserData {

	BasicHtmlTemplate lockSite = new BasicHtmlTemplate("lockapp", "lockedapp.html");
	static volatile ServletStateContainer lockLogin = null;

	public LoginApplication(DispatchServlet servlet, HttpSession s) {
		super(servlet, s);
		addState( new LoginState( this, this));
		addState( new RegisterState( this, this));
		addState( new UserAdminState( this, this));
		addState( new UsersState( this, this));
		addState( new RememberState( this, this));
		addState( new EditUserState( this, this));
		addState( new NewUserState( this, this));
		
		setCurrentState("login");
	}

	/**
	 * Create a generalized LoginApplication;
	 * variant: you might supply the specific implementation states; if you supply <code>null</code>
	 * the according state will not be added.
	 * This method with specific Sub.States i.e. allows a different structure on registrate and
	 * useradministration states.
	 */
	public LoginApplication(DispatchServlet servlet, HttpSession s, LoginState ls, RegisterState rs, UserAdminState us,
			UsersState uss, RememberState remember, EditUserState euser) {
		super(servlet, s);
		if (ls != null)
			addState(ls);
		if (rs != null)
			addState(rs);
		if (us != null)
			addState(us);
		if (uss != null)
			addState(uss);
		if (remember != null)
			addState(remember);
		if (euser != null)
			addState(euser);
		setCurrentState("login");
	}
	
	/**
	 * set the statescontainer that has the current session in it
	 * @param ssc
	 */
	public void setLockLogin( ServletStateContainer ssc) {
		synchronized (LoginApplication.class) {
			lockLogin = ssc;
		}
	}
	
	public ServletStateContainer getLockLogin() { return lockLogin; }
	
	public void sessionHasBeenTerminated() {
		System.out.println("**** Session terminated ****");
		synchronized (LoginApplication.class) {
			if ( getLockLogin() == this ) {
				setLockLogin( null);
			}
		}
		super.sessionHasBeenTerminated();
	}
	
	public void writeTo( String url, ServletOutputStream out, IWriteContext c) throws ServletException, IOException {
		System.out.println("!! lock:" + getLockLogin());
		if ( getCurrentState().getId().equals("login") &&
			 getLockLogin() != null &&
		     getLockLogin() != this ) {
			lockSite.writeTo( url, out, c);
		} else {
			super.writeTo( url, out, c);
		}
	}
	/**
	 * do the login, place the User Login record for further inspection under "currentUser"
	 * 
	 * @param name
	 * @param pwd
	 * @return the ServletState to switch to (null if the login failed)
	 */
	public abstract String doLogin(String name, String pwd);

	public abstract IRecord getUserData(String name);

	public abstract IRecord getCurrentUser();

	/**
	 * add a User, do all named password checks
	 * @param rec
	 * @return a non-null error message if failure
	 */
	public abstract String addUser(IRecord rec);

	public abstract IRecord newUserData();

	public abstract IRecord tableUserData();

	public abstract IRecord registerUserMetaData();

	public abstract IRecord editableUserData();

	public abstract void updateUsers(Enumeration userRecords);
	public abstract void deleteUser(IRecord data);
	public abstract INCEnumerateable getUsers();

}
